package com.talriza.app.anquanzhuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talriza.app.anquanzhuo.base.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Android 的启动：清单里的 Application，然后启动器的 Intent 打开闪屏。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensSplashUnderTheManifestsApplication() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.talriza.app.anquanzhuo");
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(splash.getWindow().getDecorView().isShown());
	}
}
