/*
 * Robolectric tests that start the app the way a launcher does and follow where the splash screen
 * leads. launch checks that the manifest Application is MApplication, resolves the package's
 * launch intent and builds the activity it names, so no test names SplashActivity to start it.
 * Each test varies what the start sees: whether APPLICATIONUESD is stored in MSPUtils, and whether
 * Backend.store offers a newer version, whose dialog cancelTheDialog dismisses.
 */
package com.talriza.app.anquanzhuo;

import static com.talriza.app.anquanzhuo.Steps.click;
import static com.talriza.app.anquanzhuo.Steps.next;
import static com.talriza.app.anquanzhuo.Steps.screen;
import static com.talriza.app.anquanzhuo.Steps.sees;
import static com.talriza.app.anquanzhuo.Steps.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.kit.utils.util.MSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Backend;

/**
 * Android 的启动：清单里的 Application，启动器的 Intent 打开闪屏，闪屏问过 user/getalldata 后
 * 第一次进引导页再到登录，以后直接到登录。README 的启动命令就是它，打印到达的界面。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() {
		Steps.fresh();
		// The relation tables are held statically on MApplication, so they are cleared before each
		// test to show the splash loads them again.
		MApplication.setHYGuanxi(null);
		MApplication.setRNGuanxi(null);
	}

	private Activity launch() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talriza.app.anquanzhuo");
		// The class named by the launch intent's component is loaded by reflection; asSubclass
		// throws if it is not an Activity.
		Class<? extends Activity> c = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, launch).setup().get();
	}

	@Test
	public void firstRunGoesThroughTheGuideToLogin() throws Exception {
		Activity splash = launch();
		System.out.println("start: " + screen(splash));
		assertEquals(SplashActivity.class, splash.getClass());
		FirstActivity first = next(FirstActivity.class);
		System.out.println("start: " + screen(first));
		// 闪屏存下了关系表，选关系的对话框读它
		assertTrue(MApplication.getGuanxi(1).containsValue("爸爸"));
		assertTrue(MApplication.getGuanxi(2).containsValue("老伴"));
		assertTrue(new MSPUtils(first).getString("MSDCARDDATA_CITY").contains("北京市"));

		ViewPager pages = (ViewPager) first.findViewById(R.id.viewPager);
		// btn_start is pressed from the last guide page, index count minus one.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		click(first, R.id.btn_start);
		System.out.println("start: " + screen(next(LoginActivity.class)));
	}

	@Test
	public void declinedUpdateGoesOnAsWithoutOne() throws Exception {
		offerUpdate();
		Activity splash = launch();
		sees(str(R.string.wz_updatea));
		cancelTheDialog();
		next(FirstActivity.class); // 第一次照样进引导页
		assertTrue(splash.isFinishing());
		assertTrue(MApplication.getGuanxi(1).containsValue("爸爸"));
	}

	@Test
	public void splashOpenedAgainStillAsksAboutTheUpdate() throws Exception {
		launch();
		next(FirstActivity.class);
		offerUpdate(); // 同一进程里再打开闪屏，这时有了新版本
		Activity splash = launch();
		sees(str(R.string.wz_updatea));
		assertNull("no screen before the answer", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		cancelTheDialog();
		// After cancelling, this second launch goes to LoginActivity, not to the guide the first
		// launch showed.
		next(LoginActivity.class);
	}

	/** 后端有可选的新版本 */
	private static void offerUpdate() {
		// Version 99 is the newer version these tests rely on to make the splash ask about an
		// update.
		Backend.store.appVersion = 99;
		Backend.store.appUrl = "http://server.example:8066/anquanzhuo.apk";
		Backend.store.upgradeInfo = "修复问题";
	}

	/** 更新对话框里点取消 */
	private static void cancelTheDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel is the positive button of this dialog; its label is checked first so the click
		// cannot hit the update action.
		assertEquals(str(R.string.s_cancel), d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void laterRunsGoStraightToLogin() throws Exception {
		// APPLICATIONUESD is stored under its own name to mark an earlier run, so the splash goes
		// to login without the guide.
		new MSPUtils(RuntimeEnvironment.getApplication()).setString("APPLICATIONUESD", "APPLICATIONUESD");
		System.out.println("start: " + screen(launch()));
		System.out.println("start: " + screen(next(LoginActivity.class)));
	}
}
