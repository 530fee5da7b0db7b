/*
 * A message row view with a coloured left line, info text, message text, times, an optional
 * system-message block and an agree or refuse button bar. setText fills the texts and picks
 * colours by selection state. The three visibility setters switch the row between layouts by
 * toggling overlapping views, so when two are called, the later call decides shared views such as
 * tv_msginfo. setAgree and setDisagree turn the bar into a disabled result label. The buttons and
 * bars are public so the owner attaches its own click handlers.
 */
package com.talriza.app.anquanzhuo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.MApplication;

@SuppressWarnings("unused")
public class MsgBindLayout extends LinearLayout {
    private Context context;
    TextView tv_left_line;
    TextView tv_info;
    TextView tv_msginfo;
    TextView tv_time;
    TextView tv_sys_time;
    public RelativeLayout rl_sys_msg;
    /**
     * Hidden in InitView until setDealLayoutVisiable(true).
     */
    public LinearLayout ll_deal = null;
    public Button btn_agree;
    public Button btn_refuse;

    public MsgBindLayout(Context context) {
        super(context);
        InitView(context);
    }

    public MsgBindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    public MsgBindLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitView(context);
    }

    /**
     * All three constructors route here; inflating with this as root adds the layout's children to
     * this LinearLayout.
     */
    private void InitView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.baseui_msgbind, this);
        ll_deal = (LinearLayout) findViewById(R.id.ll_deal);
        ll_deal.setVisibility(View.GONE);
        rl_sys_msg = (RelativeLayout) findViewById(R.id.rl_sys_msg);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        tv_left_line = (TextView) findViewById(R.id.tv_left_line);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_msginfo = (TextView) findViewById(R.id.tv_msginfo);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_sys_time = (TextView) findViewById(R.id.tv_sys_time);
    }

    /**
     * Selected rows colour both texts and the time in grapp with a green left line, otherwise
     * black texts, msg_gray time and a grey line; tv_sys_time gets the same time but keeps its own
     * colour.
     */
    public void setText(String info, String msginfo, String time, boolean isSelected) {
        int color = getResources().getColor(R.color.black);
        int color_time = getResources().getColor(R.color.msg_gray);
        if (isSelected) {
            color = getResources().getColor(R.color.grapp);
            color_time = color;
            tv_left_line.setBackgroundResource(R.drawable.icon_msg_lefline_green);
        } else {
            tv_left_line.setBackgroundResource(R.drawable.icon_msg_lefline_grey);
        }
        tv_info.setTextColor(color);
        tv_info.setText(info);

        tv_msginfo.setTextColor(color);
        tv_msginfo.setText(msginfo);

        tv_time.setTextColor(color_time);
        tv_time.setText(time);

        tv_sys_time.setText(time);
    }

    public void setText(String info, String msginfo, String time) {
        // Draws the row as not selected.
        setText(info, msginfo, time, false);
    }

    /**
     * Shows or hides the button bar and the message text together.
     */
    public void setDealLayoutVisiable(boolean isVisable) {
        if (isVisable) {
            ll_deal.setVisibility(View.VISIBLE);
            tv_msginfo.setVisibility(View.VISIBLE);
        } else {
            ll_deal.setVisibility(View.GONE);
            tv_msginfo.setVisibility(View.GONE);
        }
    }

    /**
     * System mode shows rl_sys_msg and hides the time, left line and message text; turning it off
     * restores those three and hides the block.
     */
    public void setSysLayoutVisiable(boolean isVisable) {
        if (isVisable) {
            rl_sys_msg.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
            tv_left_line.setVisibility(View.GONE);
            tv_msginfo.setVisibility(View.GONE);
        } else {
            tv_left_line.setVisibility(View.VISIBLE);
            rl_sys_msg.setVisibility(View.GONE);
            tv_time.setVisibility(View.VISIBLE);
            tv_msginfo.setVisibility(View.VISIBLE);
        }
    }

    public void setYzLayoutVisiable(boolean isVisable) {
        if (isVisable) {
            tv_msginfo.setVisibility(View.GONE);
        } else {
            tv_msginfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The refuse button becomes a disabled result label; INVISIBLE keeps the agree button's space
     * so the row does not shift.
     */
    public void setAgree() {
        btn_refuse.setText(MApplication.getInstance().getString(R.string.wz_yiok));
        btn_refuse.setEnabled(false);
        btn_agree.setVisibility(View.INVISIBLE);
    }

    public void setDisagree() {
        btn_refuse.setText(MApplication.getInstance().getString(R.string.wz_yioff));
        btn_refuse.setEnabled(false);
        btn_agree.setVisibility(View.INVISIBLE);
    }
}
