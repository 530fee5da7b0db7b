/*
 * Lists the current member's cached relation numbers and opens SetRelNumActivity to add or edit
 * one. onCreate reads the cached member. initView sets up the top bar from the service's overdue
 * flag, the admin flag and the device type. onResume calls initData, which rebuilds the adapter
 * from the cache each time, so changes made in the edit screen show on return. rnFrag holds the
 * most recently created instance for getSingle.
 */
package com.talriza.app.anquanzhuo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.SetMainActivity;
import com.talriza.app.anquanzhuo.SetRelNumActivity;
import com.talriza.app.anquanzhuo.adapter.RelationListAdapter;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.userqinqinghao;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.cache.MemeryListCache;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;

public class RelNumFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	public static final int TAG = 1;
	private ListView List_relnum;
	private Activity mc = null;
	userhuiyuan huiyuan;
	public RelationListAdapter adapter = null;
	private fuwu ser = null;
	/**
	 * Set once at construction and again in onCreate, so the device type read when the fragment is
	 * created is used.
	 */
	String shebeileixingString = "" + MApplication.getShebeileixing();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rnFrag= this;
		shebeileixingString = "" + MApplication.getShebeileixing();
		mc = getActivity();
		huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		if (huiyuan == null) {
			Alert.ShowInfo(mc, "huiyuan is null");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_relnum, container, false);
		initView(view);
		return view;
	}

	public static RelNumFragment rnFrag=  null;
	@Override
	public void onDestroy() {
		// Clears the static reference only when it still points here, so a newer instance stays
		// registered.
		if (rnFrag == this) {
			rnFrag = null;
		}
		super.onDestroy();
	}

	public static RelNumFragment getSingle(){
		if(rnFrag==null){
			rnFrag = new RelNumFragment();
		}
		return rnFrag;
	}
	/**
	 * 页面view初始化
	 * 
	 * @param v
	 */
	private void initView(View v) {
		List_relnum = (ListView) v.findViewById(R.id.List_relnum);
		ser = (fuwu) MemeryCache.getCache("SERVICE");
		if (ser == null) {
			Alert.ShowInfo(mc, R.string.wz_cannull);
			Out.e("SetActivity", "传入的ser参数为空!");
		} else {
			// 服务到期
			if (ser.isIsoverdue()) {
				List_relnum.setEnabled(false);
				SetMainActivity.getSingle().getTop().tv_right.setVisibility(View.VISIBLE);
			} else {
				if (huiyuan.getGuanliyuan() == 1) {
					// For device type "MO5" the right button is only made visible; it gets no add
					// text or listener.
					if(shebeileixingString.equals("MO5")){
						SetMainActivity.getSingle().getTop().tv_right.setVisibility(View.VISIBLE);
					}else{
						SetMainActivity.getSingle().getTop().tv_right.setText(R.string.tianjia);
						SetMainActivity.getSingle().getTop().setRightListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mc, SetRelNumActivity.class);
								intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
								// Passes -1 instead of a list index; onItemClick passes the tapped
								// row's index for an existing entry.
								intent.putExtra("position", -1);
								mc.startActivity(intent);
							}
						});
					}
				}else{
					Alert.ShowInfo(mc, R.string.wz_adminnull);
					SetMainActivity.getSingle().getTop().tv_right.setVisibility(View.GONE);
					List_relnum.setEnabled(false);
				}
			}
		}
	}

	
	
	/**
	 *  初始化数据
	 */
	private void initData() {
		huiyuan= (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
	 // The list is shown only when MApplication.getGuanxi(2) is non-empty. The rows themselves
	 // come from the memory cache under the member id followed by "userqinqinghao".
	 if (MApplication.getGuanxi(2) != null && MApplication.getGuanxi(2).size() > 0) {
		 ArrayList<userqinqinghao> qingqinghao = MemeryCache.getCacheList(huiyuan.getUserhuiyuanid() +"userqinqinghao",new MemeryListCache<userqinqinghao>());
	     Out.d("---------------RelNumFragment  get all qingqinghao"); 
	     MemeryCache.logCacheAllKey();
	     adapter = new RelationListAdapter(mc, qingqinghao);
		 List_relnum.setAdapter(adapter);
		 // Rows open the editor only for admins; for others the list is read-only.
		 if (huiyuan.getGuanliyuan() == 1) {
			List_relnum.setOnItemClickListener(this);
		 }
	 } else {
		 Alert.ShowInfo(mc, R.string.wz_duqu2);
	 }
	}
	@Override
	public void onResume() {

		initData();
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes the entry from the adapter at the tapped position and passes it with the member
		// and that index to the edit screen.
		userqinqinghao qinqinghao = (userqinqinghao) adapter.getItem(position);
		Intent intent = new Intent(mc, SetRelNumActivity.class);
		intent.putExtra(userqinqinghao.getSerialVersionUID(), qinqinghao);
		intent.putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
		intent.putExtra("position", position);
		mc.startActivity(intent);
	}
}
