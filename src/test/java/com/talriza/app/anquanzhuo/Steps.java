/*
 * Gives the tests one way to start clean, act like a user and wait for network replies. fresh
 * drains work left by the previous test, restarts and empties Backend, clears static login and app
 * fields, and then calls newProcess; logIn calls newProcess again before it builds the login
 * screen. Replies arrive on HttpHolder's worker pool, so waiting means idling the main Looper in a
 * loop for up to 10 seconds: quiet waits until that pool has no active threads, and await waits
 * until a check returns a value. Reflection helpers reach private static fields.
 */
package com.talriza.app.anquanzhuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.aqz.utils.WeiUtils;
import com.talriza.kit.utils.http.HttpHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

import server.Backend;

/**
 * 测试共用：后端替身，测试之间留在静态字段里的状态，等网络回复，像用户一样填写、点击、看屏幕。
 */
final class Steps {
	static final String PHONE = "13800138000", PASS = "abc123";

	/** 替身在跑且是空的；静态字段回到新进程的样子（SharedPreferences 每个测试本来就是新的） */
	static void fresh() {
		// Settling runs before Backend.store.reset, so replies to the previous test's requests are
		// handled against that test's data rather than the emptied store.
		settle();
		Backend.start();
		Backend.store.reset();
		SplashActivity.progress = 0;
		LoginActivity.isAutoLogin = false;
		setStatic(LoginActivity.class, "str_password", null);
		setStatic(LoginActivity.class, "pass", null);
		MApplication.setCookies(null);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // 像真机：空的图片文件解不出图
		newProcess();
	}

	/**
	 * 单例界面、内存缓存和微信的单例回到新进程的样子（真机上退出就结束进程；这里前面的界面没有销毁，还占着它们）。
	 * 每次登录前也这样。
	 */
	static void newProcess() {
		quiet(); // 旧界面还在路上的回复先处理掉，不落到清空了的 me 上
		MainActivity.me = null;
		// Each name is "Class.field" for a class in the fragment package, and forget sets that
		// static field to null.
		forget("InfoShebeiFragment.me", "NoInfoShebeiFragment.me", "BaseInfoFragment.baseFrag", "RelNumFragment.rnFrag",
				"ZoneFragment.zoneFrag", "GpsFragment.gpsFrag", "HRFragment.hrFrag", "MedicineFragment.medfrag",
				"SportsFragment.sportsfrag", "WifiFragment.wififrag", "SOSMO5Fragment.sosfrag");
		MemeryCache.removeCache("");
		MApplication.setShebeileixing(null);
		setStatic(MApplication.class, "epdata", null);
		setStatic(WeiUtils.class, "api", null);
	}

	/** 在路上的请求都回来，回复都处理掉（有的界面打开时同一问发两次，回复一样，等不出区别） */
	static void quiet() {
		try {
			// The pool is read reflectively; a missing field or a failed cast surfaces as the
			// AssertionError below.
			ThreadPoolExecutor pool = (ThreadPoolExecutor) field(null, HttpHolder.class, "workPool");
			// Polls every 20 ms. If the pool never drains within 10 seconds, the loop simply ends
			// and the method returns without failing.
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
				if (pool.getActiveCount() == 0) {
					shadowOf(Looper.getMainLooper()).idle(); // 回复又发出的请求再等一轮
					// Idling the looper can run reply handlers that start new requests, so the
					// pool is checked a second time before returning.
					if (pool.getActiveCount() == 0) {
						return;
					}
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** 这些单例 Fragment（"类名.字段"）回到还没建的样子 */
	static void forget(String... fields) {
		for (String f : fields) {
			try {
				// For example, "RelNumFragment.rnFrag" splits into the class RelNumFragment and
				// the field rnFrag.
				setStatic(Class.forName("com.talriza.app.anquanzhuo.fragment." + f.split("\\.")[0]), f.split("\\.")[1], null);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** 上一个测试还在路上的请求先对着它的数据走完，回复在这里处理掉，不落进这个测试（提示、对话框、打开的界面） */
	private static void settle() {
		quiet();
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		// Empties the queue of started-activity Intents, so that next() in this test cannot pick
		// up a screen opened earlier.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// 丢掉
		}
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** 跑主线程的 looper，直到 check 有结果（回复在 HttpHolder 的线程上到来），最多 10 秒 */
	static <T> T await(Supplier<T> check, String what) {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = check.get();
			// A result counts once it is non-null and not Boolean.FALSE. A Boolean check therefore
			// waits for true, while any other check, such as one returning an Intent, waits for a
			// non-null value.
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// The failure message includes the current toast and dialog text, to show what the user
		// saw instead.
		throw new AssertionError("no " + what + "; shown: " + shown());
	}

	/** 用户看到 text：在最新的提示或对话框里 */
	static void sees(String text) {
		await(() -> shown().contains(text), "\"" + text + "\"");
	}

	static String shown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The result looks like "toast text | dialog message", so sees() matches text in either
		// one.
		return ShadowToast.getTextOfLatestToast() + " | " + (d == null ? "" : shadowOf(d).getMessage());
	}

	/** 接着打开的界面：等它的 Intent，再像 Android 那样建起来 */
	static <T extends Activity> T next(Class<T> cls) {
		Intent i = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
				cls.getSimpleName());
		// Fails at once if a different screen was opened. setup() takes the activity through
		// create, start and resume.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** 从登录界面登录，到主界面 */
	static MainActivity logIn(String phone, String password) {
		newProcess();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, password);
		click(login, R.id.btn_login);
		return next(MainActivity.class);
	}

	/** 界面：类名和它显示的文字 */
	static String screen(Activity a) {
		List<String> texts = new ArrayList<String>();
		// Collects text from the decor view downward, in depth-first order.
		texts(a.getWindow().getDecorView(), texts);
		return a.getClass().getName() + " " + texts;
	}

	private static void texts(View v, List<String> out) {
		// A view that is not VISIBLE hides its whole subtree, even children that are themselves
		// visible.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		// The instanceof test in the loop condition makes this loop run zero times for a leaf
		// view.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/**
	 * Pass null for o to read a static field.
	 */
	static Object field(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Any reflection failure is rethrown as an AssertionError, so a renamed field fails the test
	 * instead of being skipped.
	 */
	private static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
