/*
 * Login screen that restores saved credentials, auto-submits them after a short countdown, and
 * hands the signed-in user to MainActivity. onCreate sets the shared instance me, builds the views
 * in intiVIew, starts HoldSessionService, and may run an auto-login. If both fields are filled
 * once intiVIew has run, a five-second TimeCount starts. Any touch on the fields or screen, and
 * any button or back press, stops it through onTimeCancel. A login, whether by button or timer,
 * goes through CheckOut and then Logining. The HTTP callback posts to hander, which saves the user
 * in preferences and in MApplication and starts MainActivity.
 */
package com.talriza.app.anquanzhuo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.adapter.UserNameAdapter;
import com.talriza.app.anquanzhuo.adapter.myclass.UserInfo;
import com.talriza.app.anquanzhuo.base.AppConfig;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.RootActivity;
import com.talriza.app.anquanzhuo.base.TitleBar;
import com.talriza.app.anquanzhuo.bean.AppUser;
import com.talriza.app.anquanzhuo.bean.UIData;
import com.talriza.app.anquanzhuo.bean.appdailishang;
import com.talriza.app.anquanzhuo.bean.useryonghu;
import com.talriza.app.anquanzhuo.fragment.InfoShebeiFragment;
import com.talriza.app.anquanzhuo.service.HoldSessionService;
import com.talriza.app.aqz.utils.CommMethod;
import com.talriza.app.aqz.utils.JS;
import com.talriza.app.aqz.utils.MS;
import com.talriza.app.jpush.PushSettingUtils;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.http.HttpListener;
import com.talriza.kit.utils.http.WebPage;
import com.talriza.kit.utils.http.WebRequest;
import com.talriza.kit.utils.media.AnimotionView;
import com.talriza.kit.utils.type.AlertT;
import com.talriza.kit.utils.ui.Alert;
import com.talriza.kit.utils.ui.BasePanel;
import com.talriza.kit.utils.ui.MToast;
import com.talriza.kit.utils.util.CommUtils;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MSPUtils;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends RootActivity implements View.OnClickListener,
		View.OnTouchListener {
	private Button btn_register, btn_login, btn_fpass;
	TextView textView1;
	private TextView tv_company, tv_english;
	private AutoCompleteTextView et_username;
	EditText et_password;
	TitleBar tb;
	/**
	 * Static so that onClick, TimeCount.onFinish, hander and onDestroy all share the same progress
	 * dialog.
	 */
	private static Dialog loading;
	/**
	 * str_username and str_password are filled by CheckOut and read later by Logining and hander;
	 * pass is the password of the user passed in the intent.
	 */
	private static String pass, str_username, str_password;
	/**
	 * True when the password from the last CheckOut differs from the intent user's password;
	 * intiVIew then clears the password field.
	 */
	private static boolean ischange = true;
	private static useryonghu yonghu;
	/**
	 * Set in onCreate and used as the Context for dialogs, intents and preferences everywhere in
	 * this class.
	 */
	public static LoginActivity me;
	private CheckBox chb_rename;
	private UserNameAdapter adpter;
	public static MSPUtils msp;
	/**
	 * When true during onCreate, goLogin submits username_auto and password_auto and then resets
	 * this flag to false.
	 */
	public static boolean isAutoLogin = false;
	public static String username_auto, password_auto;
	private BasePanel p;
	appdailishang dailishang = null;
	/**
	 * Sent as the jiekounum request parameter and also passed to CommMethod.request.
	 */
	public final String JieKouVersion = "1";

	/**
	 * Returns the instance stored in me by onCreate; when none exists yet, it constructs one
	 * directly.
	 */
	public static LoginActivity getSingle() {// 单例模式
		if (me == null) {
			me = new LoginActivity();
		}
		return me;
	}

	/**
	 * 启动service
	 */
	private void startCustomService() {
		Out.d("MainActivity", "startCustomService");
		Out.d("MainActivity", "user is null ? "
				+ (MApplication.getStaticUser() == null));
		// Uses me as the Context, so this can run only after onCreate has assigned it.
		Intent intent = new Intent(me, HoldSessionService.class);
		LoginActivity.this.startService(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout(R.layout.activity_logint);
		// Assigned before spUtils and intiVIew because both rely on me.
		me = this;
		spUtils = new MSPUtils(me);
		tb = new TitleBar(this);
		// 初始化界面
		intiVIew();
		tb.imbtn_left.setVisibility(View.GONE);
		me.startCustomService();
		// Runs after intiVIew, so the fields and btn_login already exist when goLogin fills them
		// and clicks.
		if (isAutoLogin) {
			goLogin(username_auto, password_auto);
		}
		 onResume();
		// 提前加载该页面
		InfoShebeiFragment.getSingle();

		if ("http://192.168.0.16:8082/".equals("http://api.example:8066/")) {
			MToast.show(me, "内网");
		}
	}

	public void intiVIew() {
		p = new BasePanel(this);
		tv_company = p.loadText(R.id.tv_company);
		tv_english = p.loadText(R.id.tv_english);

		// Saved company and title texts are applied first; agent names from MApplication, when
		// present, overwrite the two company labels further down.
		String cm1 = spUtils.getString("SP_COM_KEY");
		String cm2 = spUtils.getString("SP_COM2_KEY");
		String jc = spUtils.getString("SP_JC_KEY");
		String sysname = spUtils.getString("SP_SYSNAME_KEY");
		if (MTextUtils.notEmpty(cm1)) {
			tv_company.setText(cm1 + "");
		}
		if (MTextUtils.notEmpty(cm2)) {
			tv_english.setText(cm2 + "");
		}
		if (MTextUtils.notEmpty(jc) && MTextUtils.notEmpty(sysname)) {
			tb.setTitle(jc + "●" + sysname);
		} else {
			tb.setTitle(getString(R.string.app_name));
		}

		btn_register = p.loadButton(R.id.btn_register);
		btn_login = p.loadButton(R.id.btn_login);
		btn_fpass = p.loadButton(R.id.btn_fpass);
		textView1 = (TextView) findViewById(R.id.textView1);
		et_username = (AutoCompleteTextView) findViewById(R.id.et_username);
		chb_rename = (CheckBox) findViewById(R.id.chb_rename);
		anim_btn_login = (AnimotionView) findViewById(R.id.anim_btn_login);
		rl_login_bg = (RelativeLayout) findViewById(R.id.rl_login_bg);

		pushSettingUtils = new PushSettingUtils(me);

		AnimotionView.setPictureAnimotion(rl_login_bg,
				R.anim.anim_login_button);

		et_password = p.loadEdit(R.id.et_password);

		// Static and reassigned on each creation; GetUsers just below and GetUser further down
		// both read it, so it must be set first.
		msp = new MSPUtils(me.getApplicationContext());

		users = GetUsers();

		adpter = new UserNameAdapter(me, users);

		btn_register.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_fpass.setOnClickListener(this);

		et_username.setOnTouchListener(this);
		et_password.setOnTouchListener(this);
		// The user object arrives in the intent, keyed by the string from
		// useryonghu.getSerialversionuid().
		yonghu = (useryonghu) getIntent().getSerializableExtra(
				useryonghu.getSerialversionuid());

		if (yonghu != null) {
			pass = yonghu.getMima();
		}
		// TextUtils.equals treats two nulls as equal, so on a first launch with no CheckOut yet
		// and no intent user, ischange is false.
		ischange = !TextUtils.equals(str_password, pass);

		if (MApplication.getEpdata() != null) {
			dailishang = MApplication.getEpdata().getAppdailishang();
			Out.w("dailishang", dailishang + "");
			if (dailishang != null) {
				tv_company.setText(dailishang.getMingcheng());
				tv_english.setText(dailishang.getMingchenger());
			}
		} else {
			Out.w("dailishang", "app is null");
		}

		// Both branches restore the last saved user; the changed case then empties the password
		// field. The TextWatcher is not attached yet, so setUser here does not clear the password.
		if (ischange) {
			setUser(GetUser());
			et_password.setText("");
		} else {
			setUser(GetUser());
		}

		et_username.setAdapter(adpter);
		// Suggestions from the saved-user adapter appear after a single typed character.
		et_username.setThreshold(1);
		et_username.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				UserInfo user = (UserInfo) LoginActivity.this.adpter
						.getItem(position);
				LoginActivity.this.setUser(user);
			}
		});
		et_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the username empties the password, so a saved password is never left
				// next to a different account name.
				et_password.setText("");
			}
		});
		// Runs 5000 ms in total with a tick every 1000 ms; onTick shows whole seconds left, for
		// example 3999 ms shows 3.
		time = new TimeCount(5000, 1000);// 构造CountDownTimer对象

		// The countdown starts only when a password was restored along with the username, that is
		// when remember-password was on.
		if (!MTextUtils.isEmpty(et_username.getText().toString())
				&& !MTextUtils.isEmpty(et_password.getText().toString())) {
			time.start();
		}

		// An intent extra isrestart equal to "yes" suppresses auto-login: the password is cleared
		// and the countdown is stopped.
		if (getIntent().getStringExtra("isrestart") != null
				&& !(getIntent().getStringExtra("isrestart").equals(""))
				&& getIntent().getStringExtra("isrestart").equals("yes")) {
			et_password.setText("");
			onTimeCancel();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN on any part of the screen not consumed by a child view stops the countdown;
		// true is returned for every event.
		int Action = event.getAction();
		switch (Action) {
		case MotionEvent.ACTION_DOWN:
			onTimeCancel();
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return true;
	}

	/**
	 * Each failing rule shows its own alert, so an empty username and an empty password produce
	 * two alerts. A password is accepted only with a length from 6 to 18; for example, length 5
	 * fails with wz_mima.
	 */
	protected boolean CheckOut() {
		boolean isRight = true;
		// Stored in the static fields so that Logining and the success handler can use the same
		// values later.
		str_username = et_username.getText().toString();
		str_password = et_password.getText().toString();
		if (MTextUtils.isEmpty(str_username)) {
			isRight = false;
			Alert.ShowInfo(me, R.string.username_e);
		}
		if (MTextUtils.isEmpty(str_password)) {
			isRight = false;
			Alert.ShowInfo(me, R.string.password_e);
		} else {
			if (str_password.length() < 1) {
				isRight = false;
				Alert.ShowInfo(me, R.string.password_e2);
			} else {
				if (str_password.length() > 18 || str_password.length() < 6) {
					isRight = false;
					Alert.ShowInfo(me, R.string.wz_mima);
				}
			}

		}
		return isRight;
	}

	/**
	 * Goes through performClick, so auto-login passes the same CheckOut validation as a manual
	 * tap.
	 */
	public void goLogin(String username, String password) {
		et_username.setText(username);
		et_password.setText(password);
		btn_login.performClick();
		isAutoLogin = false;
	}

	/**
	 * Only the MD5 of the password is sent, along with the app version code, device info and
	 * JieKouVersion.
	 */
	private WebRequest Logining(String str_username, String str_password) {
		WebRequest wr = new WebRequest();
		wr.setContext(this);
		wr.setUrl("http://api.example:8066/user/login2");
		wr.setRequestType(AppConfig.getInstance().getHTTP_TYPE());
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("shouji", str_username);
		param.put("mima", MCryptoUtils.md5(str_password));
		param.put("appnum", CommUtils.gerVersionCode(me) + "");
		param.put("mobinfo", MSysUtils.CollectCrashDeviceInfo(me).toString());
		param.put("jiekounum", this.JieKouVersion);
		wr.setParam(param);
		wr.setListener(new HttpListener() {

			@Override
			public void onWebPageSuccess(WebPage page) {
				// The callback only builds a Message; all UI work happens in hander. A status of
				// -1 becomes a network-error message with no page attached.
				Message msg = new Message();
				if (page.getStatus() == -1)
					msg.what = MS.net_2.error;
				else {
					msg.what = MS.Login.Get;
					msg.obj = page;
				}
				hander.sendMessage(msg);
			}
		});
		return wr;
	}

	/**
	 * Handles both the login result and the network error, then always dismisses the loading
	 * dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == MS.Login.Get) {
				WebPage page = (WebPage) msg.obj;
				JS.Dson dson = new JS().AJS(me, page);
				Out.d("login user json", dson.getJsondata());
				if (dson.isJson()) {
					// Cookies are stored only when the response is valid JSON, before the body is
					// parsed.
					MApplication.setCookies(page.getCookies());
					Out.i(">>>11");
					// 保存登陆用的数据
					if (chb_rename.isChecked()) {
						SaveUser(str_username, str_password);
					} else {
						SaveUser(str_username, "");
					}
					try {
						UIData data = (UIData) GsonUtils.parseJson(dson.getJsondata(),
								new TypeToken<UIData>() {
								}.getType());
						// If parsing gives no data or no user, nothing happens beyond dismissing
						// the dialog, and the screen stays open.
						if (data != null) {
							yonghu = data.getYonghu();
							if (yonghu != null) {
								Intent intent = new Intent(me,
										MainActivity.class);
								intent.putExtra(
										useryonghu.getSerialversionuid(),
										yonghu);
								intent.putExtra("ISAPPLY", data.getIsapply());
								MApplication.setYonghu(yonghu);
								MApplication.getInstance().setDevicelist(
										data.getDevicelist());
								// The push alias is the user's numeric id written as a string.
								pushSettingUtils.setAlias("" + data.getYonghu().getUseryonghuid());
								me.startActivity(intent);
								me.finish();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						Alert.ShowInfo(me, R.string.wz_yichang1);
					}
				} else {
					// For a response that is not JSON, the raw text is shown as the message and
					// the password field is emptied.
					Alert.ShowInfo(me, dson.getJsondata());
					et_password.setText("");
				}
			} else if (msg.what == MS.net_2.error) {
				Alert.ShowInfo(me, R.string.net_error, AlertT.Show_Worn_Short);
			}

			if (loading != null) {
				loading.dismiss();
			}
		}
	};

	/**
	 * When remember is checked, the user is written under a per-user key (the MD5 of "USERNAME",
	 * an underscore, then the name) and as the last-used pair. When unchecked, the last password
	 * and this user's stored password are blanked, and the last username is kept. The AppUser gets
	 * the hash of the password argument, which is the blank string when remember is off.
	 */
	private void SaveUser(String username, String password) {
		if (chb_rename.isChecked()) {
			msp.setString(MCryptoUtils.md5("USERNAME") + "_" + username,
					password);
			msp.setString("nUSERNAME", username);
			msp.setString("nPASSWORD", password);
		} else {
			msp.setString("nPASSWORD", "");
			String key = MCryptoUtils.md5("USERNAME") + "_" + username;
			Map<String, ?> map = msp.getAll();
			if (map != null && map.containsKey(key)) {
				msp.setString(key, "");
			}
		}

		MApplication.getInstance().setUser(
				new AppUser(username, MCryptoUtils.md5(password)));
		Out.d("login", MApplication.getInstance().getUser_2().toString());

	}

	/**
	 * Reads the last-used pair written by SaveUser; GetUsers is what feeds the dropdown list
	 * instead.
	 */
	private UserInfo GetUser() {
		String username = msp.getString("nUSERNAME");
		String password = msp.getString("nPASSWORD");
		return new UserInfo(username, password);
	}

	/**
	 * Static and uses the static msp, so it needs an instance to have run intiVIew first.
	 */
	public static void removeUser(UserInfo user) {
		msp.remove(MCryptoUtils.md5("USERNAME") + "_" + user.getUsername());
	}

	private ArrayList<UserInfo> users;

	/**
	 * Scans every preference entry and keeps those whose key has the per-user prefix. For example,
	 * the key made of the prefix and "alice" yields UserInfo("alice", stored value).
	 */
	private ArrayList<UserInfo> GetUsers() {
		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		Map<String, ?> map = msp.getAll();
		if (map != null && !map.isEmpty()) {
			Set<String> key = map.keySet();
			Iterator<String> it = key.iterator();

			while (it.hasNext()) {
				String name = it.next();

				if (name.startsWith(MCryptoUtils.md5("USERNAME") + "_")) {
					String usern = name
							.replace(MCryptoUtils.md5("USERNAME") + "_", "");
					String pass = map.get(name) + "";
					users.add(new UserInfo(usern, pass));
				}
			}
		}
		return users;
	}

	/**
	 * Username is set before password because the username watcher clears the password; the other
	 * order would leave an empty password when a suggestion is picked.
	 */
	private void setUser(UserInfo user) {
		if (user != null) {
			et_username.setText(user.getUsername());
			et_password.setText(user.getPassword());
		}
	}

	@Override
	public void onClick(View v) {

		// The countdown is cancelled before sending, so TimeCount.onFinish cannot send a second
		// request.
		if (v == btn_login) {
			if (CheckOut()) {
				onTimeCancel();
				loading = Alert.CreateDialog(me, R.string.loading);
				loading.show();
				CommMethod.request(Logining(str_username, str_password), JieKouVersion);
			}
		} else if (v == btn_register) {
			// Stops the countdown so auto-login does not fire while the registration or
			// password-recovery screen is open.
			onTimeCancel();
			Intent intent = new Intent(me, RegisterActivity.class);
			me.startActivity(intent);
		} else if (v == btn_fpass) {
			onTimeCancel();
			Intent intent = new Intent(me, ReFindPass.class);
			me.startActivity(intent);
		}
	}

	@Override
	protected void onRestart() {
		Out.w("loginactivity ", "onRestart");
		super.onRestart();
	}
	

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		Out.d("loginactivity ", "onPause");
		super.onPause();
	}

	@Override
	protected void onStart() {
		Out.d("loginactivity", " onStart");

		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the timer so onFinish does not touch views or show dialogs after destruction.
		onTimeCancel();
		if (loading != null) {
			loading.dismiss();
		}

		Out.e("loginactivity", " onDestroy");
	}

	int hahi = 10;

	/**
	 * Counter that limits popNewInfomation to the first time the window gains focus.
	 */
	int hasPoped = 0;// 保证只执行一次

	private void popNewInfomation() {
		if (!isUsed()) {
			setUsed();
		}
		hasPoped++;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can be gained many times over the activity's life; the counter keeps this to once
		// per instance.
		if (hasFocus && hasPoped == 0) {
			popNewInfomation();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the countdown, resets the button and sends the user to the home screen
		// instead of finishing. Returning true blocks the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			time.cancel();
			btn_login.setText(app.getString(R.string.app_login));
			btn_login.setTextSize(20);

			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			me.startActivity(mHomeIntent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Restores the normal button label, colour, size and clickability that onTick changed. It
	 * checks time for null so it can be called before the timer is built.
	 */
	public void onTimeCancel() {
		btn_login.setText(app.getString(R.string.app_login));
		btn_login.setTextColor(Color.WHITE);
		btn_login.setTextSize(20);
		btn_login.setClickable(true);
		if (time != null)
			time.cancel();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stops the countdown when a finger lifts off either field. Returning false lets the field
		// still handle the touch for focus and typing.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v == et_password || v == et_username)
				onTimeCancel();
		}
		return false;
	}

	AnimotionView anim_btn_login;
	RelativeLayout rl_login_bg;
	TimeCount time;					// 计时器的成员变量
	/*****************计时器*********************/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_login.setText(app.getString(R.string.app_login));
			btn_login.setTextColor(Color.WHITE);
			btn_login.setClickable(true);
			if (CheckOut()) {
				loading = Alert.CreateDialog(me, R.string.loading);
				loading.show();
				CommMethod.request(Logining(str_username, str_password), JieKouVersion);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Runs every second; the login button keeps a smaller 14-point text until onTimeCancel
			// sets it back to 20.
			btn_login.setClickable(true);
			btn_login.setText(millisUntilFinished / 1000 + app.getString(R.string.wz_login));
			btn_login.setTextSize(14);
			btn_login.setTextColor(Color.WHITE);
		}
	}

	private PushSettingUtils pushSettingUtils = null;

	MSPUtils spUtils = null;

}
