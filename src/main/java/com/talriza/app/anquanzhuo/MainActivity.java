/*
 * Shows the member list in a sliding side panel and the chosen member's details in the main frame.
 * On create it loads the cached device list, starts HoldSessionService, and registers an
 * image-download listener and a JPUSH_RELOAD receiver. Each resume requests the member list from
 * the server. Network callbacks post to the handler, which replaces the list adapter, stores the
 * list in MApplication, caches the first member under CACHE_HUIYUAN_STRING and switches the main
 * frame between the info and no-info fragments. The static me, list_user and adapter are shared by
 * the handler, the callbacks and other screens.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.UserListAdapter;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.bean.JPushData;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.useryonghu;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.fragment.InfoShebeiFragment;
import com.talriza.app.anquanzhuo.fragment.NoInfoShebeiFragment;
import com.talriza.app.anquanzhuo.service.HoldSessionService;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.app.jpush.MyReceiver;
import com.talriza.kit.Talriza;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.file.ImageContextDownloadListener;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.ui.SlideHolder;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;

public class MainActivity extends RootActivity implements
		SlideHolder.OnSlideListener, View.OnClickListener {
	/**
	 * Set in onCreate and used as the context by the listeners, the handler and other classes that
	 * reach this screen through getSingle.
	 */
	public static MainActivity me;
	Button btn_choose;
	public SlideHolder mSlideHolder;

	/**
	 * The adapter is null until isHavaEp finds a cached non-empty list or the first member-list
	 * response arrives. Each successful response replaces it.
	 */
	private static ListView list_user;
	/**
	 * Time of the last back press that showed the exit hint. A second press within 2000 ms of it
	 * exits the app.
	 */
	private long exitTime = 0;
	final String tag = "MainActivity";
	private static UserListAdapter adapter;


	/**
	 * Returns the instance recorded by onCreate. It constructs a new one only when none has been
	 * recorded.
	 */
	public static MainActivity getSingle() {
		if (me == null) {
			me = new MainActivity();
		}
		return me;
	}

	/**
	 * Filled from MApplication in isHavaEp. The handler parses responses into its own local list
	 * instead.
	 */
	ArrayList<userhuiyuan> huiyuans = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		me = this;
		mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
		mSlideHolder.setDispatchTouchWhenOpened(false);
		mSlideHolder.setOnSlideListener(this);

		btn_choose = (Button) findViewById(R.id.btn_choose);
		btn_choose.setOnClickListener(this);

		list_user = (ListView) findViewById(R.id.list_user);
		list_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// An entry whose canshuid is -100 opens BindInputTypeActivity. Any other entry is
				// shown through intiInfomation.
				userhuiyuan userhuiyuan1 = (userhuiyuan) adapter.getItem(position);
				if (adapter != null && userhuiyuan1.getCanshuid() == -100) {
					Intent intent = new Intent(me, BindInputTypeActivity.class);
					me.startActivity(intent);

				} else if (adapter != null) {
					intiInfomation(userhuiyuan1);
				}
			}
		});

		// The user comes either from an extra keyed by useryonghu's serial-version-uid string or
		// from MApplication. With neither, an alert is shown, LoginActivity is started and this
		// screen finishes.
		useryonghu yonghu = (useryonghu) getIntent()
				.getSerializableExtra(useryonghu.getSerialversionuid());
		if (yonghu != null) {
			isHavaEp();
		} else {// 已经获取用户，使用用户资料
			if (MApplication.getYonghu() != null) {
				yonghu = MApplication.getYonghu();
				isHavaEp();
			} else {
				// 用户信息异常，丢到登陆界面
				Alert.MakeSureInfo(me, app.getString(R.string.wz_yichang));
				Intent intent = new Intent(me, LoginActivity.class);
				me.startActivity(intent);
				me.finish();
			}

		}
		me.startCustomService();

		// When an image finishes downloading, MS.Comm.notify is posted with the file name. The
		// handler then refreshes the list rows on the main thread.
		Talriza.getInstance().file.putImageContextListener(me,
				new ImageContextDownloadListener() {
					@Override
					public void onImageComplete(boolean isSuccess, String name) {
						Out.d("onImageComplete", "isSuccess:" + isSuccess);
						Out.i("onImageComplete", "name:" + name);
						Message msg = new Message();
						msg.what = MS.Comm.notify;
						msg.obj = name;
						hander.sendMessage(msg);
					}
				});

		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired.
		IntentFilter intentFilter = new IntentFilter("JPUSH_RELOAD");

		registerReceiver(orderBroadcastReceiver, intentFilter);
		onResume();

	}

	/**
	 * Closes the panel, caches the member and loads its info. It does not save the sort order or
	 * resort the list.
	 */
	private void intiInfomation(userhuiyuan userhuiyuan, Drawable drawable) {
		Toggle();
		MemeryCache.setSingleKeyCache("CACHE_HUIYUAN_STRING",
				userhuiyuan);
		InfoShebeiFragment.getSingle().getHuiyuanInfomation(userhuiyuan);
	}

	/**
	 * The chosen member is saved through CommMethod.saveSort and the adapter is resorted. Then it
	 * is cached under CACHE_HUIYUAN_STRING, which MedicineActivity reads, before the info fragment
	 * loads it.
	 */
	private void intiInfomation(userhuiyuan userhuiyuan) {
		Toggle();
		CommMethod.saveSort(MainActivity.this, userhuiyuan);
		adapter.Sort();
		MemeryCache.setSingleKeyCache("CACHE_HUIYUAN_STRING",
				userhuiyuan);
		InfoShebeiFragment.getSingle().getHuiyuanInfomation(userhuiyuan);
	}

	/**
	 * Shows the cached device list when it is non-empty. Otherwise, when the ISAPPLY extra is "1",
	 * it places the no-info fragment.
	 */
	private void isHavaEp() {
		huiyuans = MApplication.getInstance().getDevicelist();
		String isApply = getIntent().getStringExtra("ISAPPLY");
		if (huiyuans != null && !huiyuans.isEmpty()) {
			adapter = new UserListAdapter(me, huiyuans);
			list_user.setAdapter(adapter);
		} else if (isApply.equals("1")) {
			replaceView(false);
		}
	}

	/**
	 * 启动服务
	 */
	private void startCustomService() {
		Out.d(tag, "startCustomService");
		Out.d(tag, "user is null ? " + (MApplication.getStaticUser() == null));
		// Runs on every onCreate. On Android, starting a service that is already running only
		// delivers another start command to it.
		Intent intent = new Intent(me, HoldSessionService.class);
		startService(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The member list is fetched again on every resume, so returning from the bind or choose
		// screens refreshes it.
		CommMethod.request(getAdpter());
	}

	/**
	 * Starts LoginActivity in a new task with isrestart set to "yes", then finishes the instance
	 * returned by getSingle.
	 */
	public void test(){
		Intent intent = new Intent();
		intent.setClass(me, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isrestart", "yes");
		me.startActivity(intent);
		MainActivity.getSingle().finish();
	}

	/**
	 * Builds the member-list request. A page status of -1 is posted as MS.net_2.error; any other
	 * page is posted with the page as MS.huiyuan.Getall, so all UI work runs in the handler.
	 */
	private WebRequest getAdpter() {
		WebRequest wr = new WebRequest();
		wr.setContext(me);
		wr.setUrl("http://server.example:8066/user/huiyuan");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		wr.setCookies(MApplication.getCookies());
		wr.setListener(new HttpListener() {
			@Override
			public void onWebPageSuccess(WebPage page) {
				Message msg = new Message();
				if (page.getStatus() == -1) {
					msg.what = MS.net_2.error;
				} else {
					msg.what = MS.huiyuan.Getall;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	/**
	 * Goes from 0 to 1 the first time the info fragment is placed, and stays there.
	 */
	int hasPoped = 0;

	/**
	 * When true, sets the isnewuser and isgetData flags and places the info fragment in fl_main.
	 * When false, clears isgetData and places the no-info fragment.
	 */
	private void replaceView(boolean ishave) {
		if (ishave) {
			InfoShebeiFragment.getSingle();
			InfoShebeiFragment.isnewuser = true;
			InfoShebeiFragment.isgetData = true;
			placeView(R.id.fl_main, InfoShebeiFragment.getSingle());
			if (hasPoped == 0) {
				hasPoped++;
			}
		} else {
			InfoShebeiFragment.isgetData = false;
			placeView(R.id.fl_main, NoInfoShebeiFragment.getSingle());

		}

	}

	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MS.huiyuan.Getall) {
				WebPage page = (WebPage) msg.obj;

				// JS.AJS wraps the page. isJson decides whether the text is member data or a
				// message to show.
				JS.Dson dson = new JS().AJS(me, page);
				String listjson = dson.getJsondata();

				if (dson.isJson()) {
					try {
						boolean ishave = false;
						ArrayList<userhuiyuan> huiyuans = GsonUtils
								.parseJsonList(
										listjson,
										new TypeToken<ArrayList<userhuiyuan>>() {
										}.getType());

						// A null or empty parse becomes an empty list, so the adapter and
						// MApplication never get null. ishave records whether any member exists.
						if (huiyuans == null || huiyuans.isEmpty()) {
							huiyuans = new ArrayList<userhuiyuan>();
						} else {
							ishave = true;
						}
						adapter = new UserListAdapter(me, huiyuans);
						MApplication.getInstance().setDevicelist(huiyuans);

						// 卡片还显示着别的表（如刚解绑的）时，放回同一个卡片不会重读：换成列表的第一块
						if (ishave && InfoShebeiFragment.getSingle().isResumed()
								&& InfoShebeiFragment.getSingle().getHuiyuan().getUserhuiyuanid() != huiyuans.get(0).getUserhuiyuanid()) {
							InfoShebeiFragment.getSingle().getHuiyuanInfomation(huiyuans.get(0));
						}
						// an empty list has no first member to cache
						if (ishave) {
							MemeryCache.setSingleKeyCache(
									"CACHE_HUIYUAN_STRING",
									huiyuans.get(0));
						}
						// The list is attached before replaceView, so the new entries show
						// whichever fragment is placed.
						list_user.setAdapter(adapter);

						replaceView(ishave);
					} catch (Exception e) {
						e.printStackTrace();
						Out.e(e.getMessage() + ".......Exception");
						Alert.ShowInfo(me, e.getMessage());
					}
				} else {
					// The response was not JSON, so its text is shown as a short warning.
					Alert.ShowInfo(me, listjson, AlertT.Show_Worn_Short);
					
				}

			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			} else if (msg.what == MS.Comm.notify) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Example: with exitTime 0, a press at 10000 shows the hint and stores 10000. A press
			// at 11500, 1500 ms later, calls CommMethod.Exit. A press at 12500 instead would show
			// the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				// The hint toast is skipped when the device-info text contains the checked
				// substring, but exitTime is still updated.
				if (!MSysUtils.CollectCrashDeviceInfo(me).toString()
						.contains("coolpad")) {
					MToast.show(me, app.getString(R.string.wz_tuichu2));
				}
				exitTime = System.currentTimeMillis();
			} else {

				CommMethod.Exit(me);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			Toggle();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;// 不执行系统处理
	}

	public void Toggle() {
		mSlideHolder.toggle();
	}

	@Override
	public void onSlideCompleted(boolean opened) {
	}

	@Override
	public void onClick(View v) {
		if (v == btn_choose) {
			Intent intent = new Intent(me, ChooseActivity.class);
			me.startActivity(intent);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(orderBroadcastReceiver);
	}

	MyReceiver my11;

	public BroadcastReceiver orderBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The JSON in the cn.jpush.android.EXTRA extra is parsed into JPushData. Only type
			// HEART reloads the info fragment for the pushed huiyuan id.
			if (intent.getAction().equals("JPUSH_RELOAD")) {
				Bundle bundle = intent.getExtras();
				bundle.getString("cn.jpush.android.ALERT");
				String jsonData = bundle.getString("cn.jpush.android.EXTRA");
				JPushData pushData = (JPushData) GsonUtils.parseJson(jsonData,
						new TypeToken<JPushData>() {
						}.getType());
				String userid = pushData.getHuiyuanid();
				String type = pushData.getType();
				if ("HEART".equals(type))
					InfoShebeiFragment.getSingle().getHuiyuanInfomation(userid);

			}
		}
	};
}
