/*
 * Shows the static informaiton text in one TextView. initView copies it once while the view is
 * built, so the text must be set before then and later changes are not shown. onCreate stores the
 * instance in hrFrag and the host activity in mc.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.kit.utils.ui.BaseFragment;

/**
 * 功能：错误数据提示界面
 */
public class ErroInfoFragment extends BaseFragment {
    public static final int TAG = 4;
    /**
     * Message to display; read only when the view is built, with "" as the default.
     */
    public static String informaiton = "";
    public static ErroInfoFragment hrFrag = null;
    public Activity mc = null;
    private TextView tv_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hrFrag = this;
        mc = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);
        initView(view);
        return view;
    }

    private void setInfo(String str) {
        tv_info.setText(str);
    }

    /**
     * 初始化控件
     *
     * @param v
     */
    private void initView(View v) {


        tv_info = (TextView) v.findViewById(R.id.tv_infomaition);
        setInfo(informaiton);
    }

}
