/*
 * Hosts a settings screen with a left RadioGroup of tabs. Each tab places a fragment into
 * fm_content, highlights one of nine line ImageViews and sets the title to huiyuan.getGuanxi()
 * followed by a tab label. intiData re-reads huiyuan, canshu and the cached lists from MemeryCache
 * and MApplication on create and on every resume. It also publishes this instance in the static
 * setActivity, which getSingle hands out. A receiver registered in onCreate and unregistered in
 * onDestroy parses "JPUSH_WIFI" broadcasts into WifiDate and pushes them to WifiFragment. goNext
 * and goLast step through the tag-keyed fragments map and check the matching radio button.
 */
package com.talriza.app.anquanzhuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.JPushData;
import com.talriza.app.anquanzhuo.bean.WifiDate;
import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.usercanshu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.userjianhuquyu;
import com.talriza.app.anquanzhuo.bean.userqinqinghao;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.cache.MemeryListCache;
import com.talriza.app.anquanzhuo.fragment.BaseInfoFragment;
import com.talriza.app.anquanzhuo.fragment.ErroInfoFragment;
import com.talriza.app.anquanzhuo.fragment.GpsFragment;
import com.talriza.app.anquanzhuo.fragment.HRFragment;
import com.talriza.app.anquanzhuo.fragment.MedicineFragment;
import com.talriza.app.anquanzhuo.fragment.RelNumFragment;
import com.talriza.app.anquanzhuo.fragment.SOSMO5Fragment;
import com.talriza.app.anquanzhuo.fragment.SportsFragment;
import com.talriza.app.anquanzhuo.fragment.WifiFragment;
import com.talriza.app.anquanzhuo.fragment.ZoneFragment;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.ui.BaseFragmentActivity;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.Out;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

/*
 * 设置主界面
 */
public class SetMainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Assigned in intiData and cleared in onDestroy only while it still points at the instance
	 * being destroyed, so a newer instance is not wiped.
	 */
	public static  SetMainActivity setActivity = null;
	RadioGroup rg_left;
	TitleBar tb_top;
	/**
	 * Item i of lines is img_line(i+1), in the order added in onCreate; setLine highlights exactly
	 * one of them.
	 */
	ImageView img_line1, img_line2, img_line3, img_line4, img_line5,img_line6,img_line7,img_line8,img_line9;
	ArrayList<ImageView> lines = new ArrayList<ImageView>();
	/**
	 * Tag-to-fragment table used by goNext and goLast. Keys 0–5, 8 and 9 are always filled, 7 only
	 * for "mo5" devices, and 6 never.
	 */
	TreeMap<Integer,BaseFragment> fragments = new TreeMap<Integer,BaseFragment>();
	private userhuiyuan huiyuan = null;
	private usercanshu canshu = null;
	private fuwu ser = null;
	private  ArrayList<userqinqinghao> info_qinqinghaos = null;
	private  ArrayList<userjianhuquyu> info_jianhuquyu = null;
	private WifiDate wifiDate;
	public static SetMainActivity getSingle(){
		// Returns the instance that intiData registered; only when none is registered does it
		// construct one with new.
		if (setActivity==null) {
			setActivity = new SetMainActivity();
		}
		return setActivity;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_main);
		// Runs before the title bar is built. Because it sets setActivity, getSingle() further
		// down returns this activity.
		intiData();
		tb_top = new TitleBar(this);
		rg_left = (RadioGroup) this.findViewById(R.id.rg_left);
		IntentFilter filter = new IntentFilter("JPUSH_WIFI");
		// Paired with unregisterReceiver in onDestroy.
		this.registerReceiver(orderBroadcastReceiver, filter);
		img_line1 = (ImageView) this.findViewById(R.id.img_line1);
		img_line2 = (ImageView) this.findViewById(R.id.img_line2);
		img_line3 = (ImageView) this.findViewById(R.id.img_line3);
		img_line4 = (ImageView) this.findViewById(R.id.img_line4);
		img_line5 = (ImageView) this.findViewById(R.id.img_line5);
		img_line6 = (ImageView) this.findViewById(R.id.img_line6);
		img_line7 = (ImageView) this.findViewById(R.id.img_line7);
		img_line8 = (ImageView) this.findViewById(R.id.img_line8);
		img_line9 = (ImageView) this.findViewById(R.id.img_line9);
		lines.add(img_line1);
		lines.add(img_line2);
		lines.add(img_line3);
		lines.add(img_line4);
		lines.add(img_line5);
		lines.add(img_line6);
		lines.add(img_line7);
		lines.add(img_line8);
		lines.add(img_line9);
		// The listener must be attached before setRadioGroup, because rg_left.check fires
		// onCheckedChanged when the selection changes, and that places the tab's fragment.
		rg_left.setOnCheckedChangeListener(this);
		// With no FLAG_FRAG extra the tag is 0, and the base fragment is placed explicitly before
		// the radio button is checked.
		int gotag = getIntent().getIntExtra("FLAG_FRAG",0);
		getSingle().getTop().tv_right.setVisibility(View.VISIBLE);
		if (gotag==0) {
			replaceFragment(BaseInfoFragment.getSingle());
		}
		setRadioGroup(gotag);
		
		// A missing "SERVICE" entry shows an info alert and continues. An overdue service shows a
		// confirmation dialog.
		ser = (fuwu) MemeryCache.getCache("SERVICE");
		if (ser == null) {
			Alert.ShowInfo(me, R.string.wz_cannull);
			Out.e("SetActivity", "传入的ser参数为空!");
		}else{
			if (ser.isIsoverdue()) {
				Alert.MakeSureInfo(me, me.getString(R.string.wz_shebeidaoqi));
				getSingle().getTop().tv_right.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	protected void onResume() {
		// Runs before super.onResume so the cached user, parameters and lists are re-read each
		// time the screen returns. The map puts overwrite the same keys.
		intiData();
		super.onResume();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean rst;
		// The menu key is consumed by returning true without dispatching; every other key goes to
		// the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			Out.i("menu拦截");
			rst = true;
		} else {//如果没有, 调用父类处理
			rst = super.dispatchKeyEvent(event);
		}
		return rst;
	}
	/*
	 * 从缓存中获得特定信息
	 */
	private void getInfoFromCache() {
		
		if (huiyuan == null) {
			Alert.ShowInfo(me, R.string.wz_huiyuannull);
			Out.e("SetActivity", "传入的huiyuan参数为空!");
		}
		// canshu gates several tabs in onCheckedChanged; a null here is only logged.
		canshu= MApplication.getInstance().getCanshu();
		if (canshu == null) {
			Out.e("SetActivity", "传入的canshu参数为空!");
		}
		
		// The family-number list is cached per user under userhuiyuanid + "userqinqinghao", while
		// the zone list uses the fixed key "jianhuquyu". A null list is only logged;
		// setRelNumFragment and setZone treat null or empty as no data.
		info_qinqinghaos = MemeryCache.getCacheList(huiyuan.getUserhuiyuanid() + "userqinqinghao", new MemeryListCache<userqinqinghao>());
		Out.d("---------------setMainActivity  get all qingqinghao");
		MemeryCache.logCacheAllKey();
		if (info_qinqinghaos == null) {
			Out.e("SetActivity", "传入的info_qinqinghaos参数为空!");
		}
		info_jianhuquyu = MemeryCache.getCacheList("jianhuquyu", new MemeryListCache<userjianhuquyu>());
		if (info_jianhuquyu == null) {
			Out.e("SetActivity", "传入的info_jianhuquyu参数为空!");
		}
		
	}
	
	/*
	 * 初始化界面数据
	 */
	private void intiData() {
		// Refreshes huiyuan first so getInfoFromCache and the titles use the current cache entry.
		refresHuiyuan();
		setActivity = this;
		fragments.put(0,BaseInfoFragment.getSingle());
		fragments.put(1,RelNumFragment.getSingle());
		fragments.put(2,GpsFragment.getSingle());
		fragments.put(3,ZoneFragment.getSingle());
		fragments.put(4,HRFragment.getSingle());
		fragments.put(5,MedicineFragment.getSingle());
		fragments.put(9,WifiFragment.getSingle());
		fragments.put(8,SportsFragment.getSingle());
		// Appending "" turns a null device type into "null", so toLowerCase cannot throw. The
		// match is a case-insensitive substring: "MO5-A" lowers to "mo5-a" and gains key 7.
		// Locale.ENGLISH keeps the lowering independent of the device locale.
		String shebeileixing = MApplication.getShebeileixing() + "";
		if (shebeileixing.toLowerCase(Locale.ENGLISH).contains("mo5")) {
			fragments.put(7,SOSMO5Fragment.getSingle());
		}
		Out.i("MainTAG", "5");
		
		getInfoFromCache();
	}
	
	

	private void setLine(ImageView img_line_selected) {
		// Compared with equals. The chosen line gets yibantouming and every other gets touming, so
		// a view not in lines clears all nine.
		for (ImageView img_line : lines) {
			if (img_line.equals(img_line_selected)) {
				img_line.setBackgroundResource(R.color.yibantouming);
			} else {
				img_line.setBackgroundResource(R.color.touming);
			}
		}
	}
	/*
	 * 设置添加保护区域
	 */
	public void setAddZone(){
		// Only when getGuanliyuan() is 1 does the right text become an add action. That action
		// opens ZoneMapActivity and finishes this screen; otherwise the right text is hidden.
		if (huiyuan.getGuanliyuan()==1) {
			tb_top.tv_right.setText(R.string.tianjia);
			tb_top.tv_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(me,ZoneMapActivity.class);
					me.startActivity(intent);
					me.finish();
				}
			});
		}else{
			tb_top.tv_right.setVisibility(View.GONE);
		}
	}

	private void refresHuiyuan() {
		huiyuan = (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING");
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Re-reads huiyuan before every switch so each title uses the latest cached relation text.
		refresHuiyuan();
		if (group == rg_left) {
			switch (checkedId) {
			case R.id.rbt_base:
				replaceFragment(BaseInfoFragment.getSingle());
				setLine(img_line1);
				// This calls the base class onResume directly, not this class's override, so
				// intiData is not rerun on a tab switch.
				super.onResume();
				tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_jichu));
				break;
			case R.id.rbt_rnum:
				getSingle().getTop().tv_right.setVisibility(View.VISIBLE);
				setRelNumFragment();
				super.onResume();
				break;
			case R.id.rbt_zone:
				setZone();
				super.onResume();

				break;
			case R.id.rbt_gps:
				getSingle().getTop().tv_right.setVisibility(View.VISIBLE);
				// For the GPS, sports and other tabs, a null canshu leaves the current fragment in
				// place, while the line and title still switch.
				if (canshu!=null) {					
					replaceFragment(GpsFragment.getSingle());
				}
				setLine(img_line3);
				super.onResume();
				tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_gpsjc));
				break;
			case R.id.rbt_hr:

					if (canshu!=null) {
						replaceFragment(HRFragment.getSingle());
					}else{
						// ErroInfoFragment reads its message from this static field, so it is set
						// before the fragment is created and placed.
						ErroInfoFragment.informaiton = me.getString(R.string.wz_xinlvjiancewei);
						replaceFragment(new ErroInfoFragment());
						tb_top.tv_right.setText(R.string.save);
						getSingle().getTop().tv_right.setVisibility(View.VISIBLE);
					}
				setLine(img_line5);
				super.onResume();
				tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_xinlvjiance));
				break;
			case R.id.rbt_medicine:
				
				if (canshu!=null) {
					replaceFragment(MedicineFragment.getSingle());
				}else{					
					ErroInfoFragment.informaiton = me.getString(R.string.app_fuyaotixing);
					replaceFragment(new ErroInfoFragment());
					tb_top.tv_right.setText(R.string.save);
				}
				setLine(img_line6);
				super.onResume();
				tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_fuyaotixing));
				break;
			case R.id.rbt_sports:
				Log.e("resulttt","setMain-----------------"+(canshu==null));
				if (canshu!=null) {
					replaceFragment(SportsFragment.getSingle());
				}
				setLine(img_line9);
				super.onResume();
				tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_play));
				break;
			case R.id.rbt_sos:
				replaceFragment(SOSMO5Fragment.getSingle());
				setLine(img_line7);
				super.onResume();
				tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_sos));
				break;
			case R.id.rbt_other:
				if (canshu!=null) {
					replaceFragment(WifiFragment.getSingle());
				}
				setLine(img_line8);
				super.onResume();
				tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_qita));
				break;

			default:
				break;
			}
		}
	}
	
	/*
	 * 设置亲情号码
	 */
	private void setRelNumFragment() {
		// The list fragment is shown only for a non-empty list. Null or empty shows an error
		// fragment with the wz_tianjiaqq message instead.
		if (info_qinqinghaos != null && info_qinqinghaos.size() > 0) {
			replaceFragment(RelNumFragment.getSingle());
		} else {
			ErroInfoFragment.informaiton = me.getString(R.string.wz_tianjiaqq);
			replaceFragment(new ErroInfoFragment());
		}
		setLine(img_line2);
		// Writes tv_title directly instead of calling tb_top.setTitle.
		tb_top.tv_title.setText(huiyuan.getGuanxi()+me.getString(R.string.app_qinqing));

		if (huiyuan.getGuanliyuan()==1) {
			tb_top.tv_right.setText(R.string.tianjia);
			tb_top.tv_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(me,SetRelNumActivity .class);
					me.startActivity(intent);
					me.finish();
				}
			});
		}else{
			tb_top.tv_right.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 设置保护区域的相关界面
	 */
	private void setZone() {
		// Uses the same non-empty rule as setRelNumFragment, then delegates the right button to
		// setAddZone.
		if (info_jianhuquyu != null && info_jianhuquyu.size() > 0) {
			replaceFragment(ZoneFragment.getSingle());
		} else {
			ErroInfoFragment.informaiton = me.getString(R.string.wz_tianjiajianhu);
			replaceFragment(new ErroInfoFragment());
		}
		setLine(img_line4);
		tb_top.tv_title.setText(huiyuan.getGuanxi()+me.getString(R.string.app_jianhuquyu));

		setAddZone();
	}
	public void setRadioGroup(int ftag) {
		// Maps a tag to its radio button and title: 0 base, 1 family numbers, 2 GPS, 3 zone, 4
		// heart rate, 5 medicine, 7 SOS, 8 sports, 9 other. Tag 6 and any other value do nothing.
		switch (ftag) {
		case 0:
			rg_left.check(R.id.rbt_base);
			tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_jichu));
			break;
		case 1:
			rg_left.check(R.id.rbt_rnum);
			tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_qinqing));
			break;
		case 2:
			rg_left.check(R.id.rbt_gps);
			tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_gpsjc));
			break;
		case 3:
			rg_left.check(R.id.rbt_zone);
			tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_jianhuquyu));
			break;
		case 4:
			rg_left.check(R.id.rbt_hr);
			tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_xinlvjiance));
			break;
		case 5:
			rg_left.check(R.id.rbt_medicine);
			tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_fuyaotixing));
			break;
		case 7:
			rg_left.check(R.id.rbt_sos);
			tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_sos));
			break;
		case 8:
			rg_left.check(R.id.rbt_sports);
			tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_play));
			break;
		case 9:
			rg_left.check(R.id.rbt_other);
			tb_top.setTitle(huiyuan.getGuanxi()+me.getString(R.string.app_qita));
			break;
		default:
			break;
		}
		
	}

	public void replaceFragment(BaseFragment frag) {
		super.placeView(R.id.fm_content,frag);
	}
	public void goNext(int tag){
		// Steps forward only while the new tag is at most 8: tag 4 gives 5 (medicine), while tag 8
		// gives 9 and is ignored.
		int nowTag = tag + 1;
		if(nowTag <= 8){
			replaceFragment(fragments.get(nowTag));
			setRadioGroup(nowTag);
		}
	}
	public void goLast(int tag){
		// Tag 0 gives -1, which is ignored, so stepping back stops at the base tab.
		int nowTag = tag - 1;
		if(nowTag >= 0){
			replaceFragment(fragments.get(nowTag));
			setRadioGroup(nowTag);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst;
		// Back is handled on ACTION_DOWN by finishing directly; all other keys go to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			rst = true;
		}else{

			rst = super.onKeyDown(keyCode, event);
		}
		return rst;
	}
	public TitleBar getTop() {
		return tb_top;
	}
	@Override
	protected void onDestroy() {
		this.unregisterReceiver(orderBroadcastReceiver);
		// Clears the static reference only if it still points here.
		if (setActivity == this) {
			setActivity = null;
		}
		super.onDestroy();
	}
	/*
	 * 极光推送广播接受器-wifi
	 */
	public BroadcastReceiver orderBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter only admits "JPUSH_WIFI", so this check passes for every delivery.
			if (intent.getAction().equals("JPUSH_WIFI")) {
				Bundle bundle = intent.getExtras();
				 // The EXTRA JSON is parsed into JPushData only to read its type; the payload
				 // itself comes from MESSAGE.
				 String extraString = bundle.getString("cn.jpush.android.EXTRA");//额外字段
				 JPushData jpushData = (JPushData) GsonUtils.parseJson(extraString, new TypeToken<JPushData>()
				 {
				 }.getType());
				 jpushData.getHuiyuanid();
				 String type = jpushData.getType();
				 String jpush = bundle.getString("cn.jpush.android.MESSAGE");
					if ("WIFI".equals(type)) {
						// An empty message shows a toast instead of parsing. Otherwise the parsed
						// WifiDate is kept in the field and passed to WifiFragment, with true when
						// getZhuangtai() is "1" and false for any other value.
						if(jpush.length() > 0) {
							wifiDate = (WifiDate) GsonUtils.parseJson(jpush, new TypeToken<WifiDate>() {
							}.getType());
							if("1".equals(wifiDate.getZhuangtai())){
								WifiFragment.getSingle().setAdapter(wifiDate.getWificlasslist(), true, wifiDate);
							}else{
								WifiFragment.getSingle().setAdapter(wifiDate.getWificlasslist(), false, wifiDate);
							}
						}else{
							MToast.show(context,"暂无可用网络！");
						}
					}
				
				
			}
		}
	};

}
