/*
 * Base activity that registers each instance with the application under its simple class name. It
 * also listens for a broadcast whose action is that same name, so close can finish any activity by
 * name. It also offers a network check that may finish the screen, and fragment adding. It keeps
 * per-key "used" flags in shared preferences, consumes MENU key presses and forwards resume/pause
 * to JPush. onDestroy undoes the registrations.
 */
package com.talriza.app.anquanzhuo.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.fragment.InfoShebeiFragment;
import com.talriza.kit.utils.ui.BaseFragment;
import com.talriza.kit.utils.ui.BaseFragmentActivity;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;
import com.networkbench.agent.impl.NBSAppAgent;

public class RootActivity extends BaseFragmentActivity {
	public Activity activity=this;
	boolean interceptMenuKey = true;
	protected Context Mcontext=this;
	MSPUtils mSPUtils=null;
	/**
	 * The simple class name serves as both the registry key and the broadcast action. All live
	 * instances of one class therefore share it, and one broadcast reaches each of them.
	 */
	String name = this.getClass().getSimpleName();
	public MApplication app = MApplication.getInstance();
	/**
	 * 网络检查
	 */
	public void funNetWork() {
		funNetWork(true);
	}

	/**
	 * Returns the connectivity state; when offline it shows a toast and finishes only if bl is
	 * true.
	 */
	public boolean funNetWork(boolean bl) {
		boolean isHaveNet = MSysUtils.isNetworkConnected(context);
		if (!isHaveNet) {
			MToast.show(context,context.getString(R.string.wz_Networkanomaly));
			if (bl){
				finish();
			}
		}
		return isHaveNet;
	}

	/**
	 * ADD VIEW
	 * 
	 * @param Rid
	 * @param bf
	 */
	public void putView(int Rid, BaseFragment bf) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(Rid, bf);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commitAllowingStateLoss();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this);
		app.addActivity(name, activity);
		app.addActivityName(name);
		registerBoradcastReceiver();
	}
	
	
	
	public void setUsed(String key,String info)
	{
		mSPUtils=new MSPUtils(Mcontext);
		mSPUtils.setString(key, info);
	}

	/**
	 * True only when a non-empty string is stored under key; a missing or empty value gives false.
	 */
	public boolean isUsed(String key)
	{
		mSPUtils=new MSPUtils(Mcontext);
		String isuser=mSPUtils.getString(key);
		if(isuser!=null&&!MTextUtils.isEmpty(isuser)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Marks this activity as used by storing "userd" under its local class name; isUsed() checks
	 * the same key.
	 */
	public void setUsed()
	{
		Out.d(getLocalClassName(),"userd");
		setUsed(getLocalClassName(), "userd");
	}
	
	public boolean isUsed()
	{
		Out.d(getLocalClassName(),"userd");
		return isUsed(getLocalClassName());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		InfoShebeiFragment.isgetData=true;
		app.removeActivity(name);
		try {
			unregisterReceiver(mBroadcastReceiver); 
		} catch (Exception e) {
			 }
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isHandler = false;
		// While interceptMenuKey is true, MENU key events are consumed and never reach the
		// superclass.
		if (interceptMenuKey && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			Out.i("menu拦截");
			isHandler = true;
		} else {
			isHandler = super.dispatchKeyEvent(event);
		}
		return isHandler;
	}
	
	
	
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(name);
		//注册广播
		this.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 當注冊的Activity接收到廣播的時候,就會執行onReceive方法
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(name)) {
				Out.i("收到死亡广播" + action);
				activity.unregisterReceiver(mBroadcastReceiver); 
			    activity. finish();
				
			}
		}
	};
	
	/**
	 * Sends a broadcast with action name; every live RootActivity whose simple class name equals
	 * it finishes.
	 */
	public void close(String name) 
	{
		Intent mIntent = new Intent(name);
		sendBroadcast(mIntent);
	}

	public static void close(Context mcontext, String name) 
	{
		Intent mIntent = new Intent(name);
		mcontext.sendBroadcast(mIntent);
	}
	
}
