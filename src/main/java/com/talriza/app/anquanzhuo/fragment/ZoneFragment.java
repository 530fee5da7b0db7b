/*
 * Shows the zones held in MemeryCache as a list and, for a member whose guanliyuan is 1 and whose
 * service is not overdue, turns on the host activity's add button and opens ZoneMapActivity for a
 * tapped zone. onCreate registers the instance as the static single and reads the member once to
 * warn if it is missing. Each onResume reloads member, zone list and service from the cache and
 * builds a new adapter. initData relies on list_zone, so onCreateView (through initView) must have
 * run before the first resume.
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
import com.talriza.app.anquanzhuo.ZoneMapActivity;
import com.talriza.app.anquanzhuo.adapter.ZoneListAdapter;
import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.userjianhuquyu;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.cache.MemeryListCache;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;

public class ZoneFragment extends BaseFragment{
	/**
	 * Shared instance behind getSingle. onCreate sets it to the instance the system actually
	 * created, and onDestroy clears it only while it still points at the instance being destroyed.
	 */
	public static ZoneFragment zoneFrag = null;
	private ListView list_zone;
	ZoneListAdapter zoneAdapter;
	@Override
	public void onDestroy() {
		// A newer instance may already have replaced this one in onCreate, so only clear the
		// reference when it is still ours.
		if (zoneFrag == this) {
			zoneFrag = null;
		}
		super.onDestroy();
	}

	/**
	 * Creates a fresh fragment only when none is registered. A new one is not attached to any
	 * activity until a fragment manager adds it.
	 */
	public static ZoneFragment getSingle(){
		if(zoneFrag == null){
			zoneFrag = new ZoneFragment();
		}
		return zoneFrag;
	}
	private Activity activity = null;
	public static final int TAG=3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Also covers instances the system recreates itself, so that getSingle returns the one
		// actually on screen.
		zoneFrag = this; 
		activity = getActivity();
		
		// Read here only to warn early; initData reads the member again on every resume.
		member = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		if (member == null) {
			Alert.ShowInfo(activity, "huiyuan is null");
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zone, container,
				false);
		initView(view);
		
		return view;
	}

	private void initView(View v) {
		list_zone = (ListView) v.findViewById(R.id.list_zone);
		
	}
	userhuiyuan member;
	private fuwu service=null;
	
	private void initData() {
		member = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
		
		ArrayList<userjianhuquyu> jianhuquyu=MemeryCache.getCacheList("jianhuquyu", new MemeryListCache<>());
		
		// A new adapter is built on every resume, so zones changed in the cache appear when the
		// screen becomes visible again.
		zoneAdapter = new ZoneListAdapter(activity, jianhuquyu);
		list_zone.setAdapter(zoneAdapter);
		
		service = (fuwu) MemeryCache.getCache("SERVICE");
		// Without a cached service the list is still shown, but no item click listener is set and
		// the top bar is left unchanged.
		if(service == null){
			Alert.ShowInfo(activity, R.string.wz_cannull);
			Out.e("SetActivity", "传入的ser参数为空!");
		} else {
			// An overdue service falls through silently: no alert, no add button and no item taps.
			if(!service.isIsoverdue()){//不到期
			
			if (member.getGuanliyuan() == 1) {// 管理员才有添加按钮
						
				SetMainActivity.getSingle().getTop().tv_right.setText(R.string.tianjia);
				SetMainActivity.getSingle().setAddZone();

				// Each resume sets a new listener, which replaces the one from the previous
				// resume.
				list_zone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						userjianhuquyu zone = (userjianhuquyu) zoneAdapter.getItem(position);
						Intent intent = new Intent(activity,
								ZoneMapActivity.class);
						// The zone is passed under the key returned by getSerialversionuid, so
						// ZoneMapActivity has to read it back with the same key.
						intent.putExtra(userjianhuquyu.getSerialversionuid(), zone);
						activity.startActivity(intent);
					}
				});
			} else {
				// Members whose guanliyuan is not 1 get an alert, and the right-hand image button
				// of the top bar is hidden.
				Alert.ShowInfo(activity, R.string.wz_adminnull);
				SetMainActivity.getSingle().getTop().imbtn_right.setVisibility(View.GONE);
			}
			}
		}
	}
	
	@Override
		public void onResume() {
			// The data is reloaded before super.onResume, every time the fragment resumes.
			this.initData();
			super.onResume();
		}

}
