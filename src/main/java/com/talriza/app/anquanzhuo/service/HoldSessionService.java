/*
 * Keeps the server session alive with a periodic heartbeat request and sends the user back to
 * login when the server stops accepting it. onStart stores the running instance in the static me,
 * reads the current user, creates the handler, and schedules the heartbeat once on a daemon Timer.
 * Each response goes as a message to MyHandler on the thread that called onStart. A JSON reply
 * fires and clears the pending OnLoginListener, and any other reply is treated as an expired
 * session. The static me, hander and logindo are shared by the request builder and the handler, so
 * onStart must run before the first heartbeat.
 */
package com.talriza.app.anquanzhuo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talriza.app.anquanzhuo.LoginActivity;
import com.talriza.app.anquanzhuo.MainActivity;
import com.talriza.app.anquanzhuo.R;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.AppUser;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.util.Out;

import java.util.Timer;
import java.util.TimerTask;

public class HoldSessionService extends Service {
	String returnStr;
	private static final String Tag="HoldSessionService";
	private static HoldSessionService me;
	public static AppUser user;
	private static Handler hander;
	private static boolean isAc=false;
	private Timer timer = null;
	private TimerTask task = new TimerTask() {
		public void run() {		
			
			// Runs on the Timer thread; the response comes back through the listener and is posted
			// to hander.
			CommMethod.request(HoldSession());
		}
	};
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public static HoldSessionService getSingle()
	{
		if(me==null)
		{
			me=new HoldSessionService();
		}
		return me;
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		Out.d(Tag," onStart");
		me=this;
		Out.d(Tag,"Service user is:"+MApplication.getInstance().getUser_2());
		user=((MApplication)me.getApplication()).getUser_2();
		hander=new MyHandler();
		if (timer == null){
			timer = new Timer(true);
			// First heartbeat after 5 minutes (1000*60*5 = 300000 ms), then one every hour
			// (3600000 ms); the null check stops repeated onStart calls from scheduling it again.
			timer.schedule(task, 1000*60*5,1000 * 60 * 60);
		}
		
	}
	private static WebRequest HoldSession()
	{
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://session.example:8066/user/heartthrob");
		wr.setRequestType(WebRequest.RequestType.httpClientGet);
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg=new Message();
				msg.obj=page;
				// A status of -1 counts as a network failure, and any other status goes on to the
				// session check.
				if(page.getStatus()==-1)
				{
					msg.what=MS.net_2.error;
				}else
				{
					msg.what=MS.Login.reGet;
				}			
				hander.sendMessage(msg);
				
			}
			
		});
		
		return wr;
	}
	@Override
	public void onDestroy() {
		
		if (timer != null) {
			timer.cancel();	
		}
		super.onDestroy();
	}
	@Override
	public void onCreate() {
		me=this;
		super.onCreate();
	}
	@Override
	public boolean onUnbind(Intent intent) {
		Out.d("s", "onUnbind");
		return super.onUnbind(intent);
	}
	/**
	 * Static listener set through setLogindo and consumed by the first valid heartbeat reply.
	 */
	private static OnLoginListener logindo=null;
	static class MyHandler extends Handler
	{
		public void handleMessage(Message msg) {
		
			 WebPage page=(WebPage)msg.obj;
			if(msg.what==MS.Login.reGet)
			{

				 JS.Dson dson=new JS().AJS(me, page);
				 Out.e("json", dson.getJsondata());
				 // A reply that parses as JSON means the session is still valid; the waiting
				 // listener runs once and is then cleared.
				 if(dson.isJson())
				 {
					 if(logindo!=null)
					 {
						 logindo.onDo();
						
						 logindo=null;
					 }
				
				 }else
				 {

					 // Otherwise the login screen opens as a new task with isrestart=yes, and the
					 // main activity is finished.
					 Out.e(Tag, "服务器检测到您的登陆已过期，请重新登陆");
						Alert.ShowInfo(me, R.string.wz_fuwuguoqi);
						Intent intent = new Intent();
						intent.setClass(me, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                intent.putExtra("isrestart", "yes");
		                me.startActivity(intent);
		    			MainActivity.getSingle().finish();
				 }
				
			}else if(msg.what==MS.net_2.error)
			{
				Out.e("service error",page.getStatusInfoMaition());
				
			}
			
		}
	}

	public OnLoginListener getLogindo() {
		return logindo;
	}

	public void setLogindo(OnLoginListener logindos) {
		HoldSessionService.logindo = logindos;
	}

	public static interface OnLoginListener
	{
		public void onDo();
	}
	
}
