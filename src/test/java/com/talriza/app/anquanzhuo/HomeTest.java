/*
 * Exercises the logged-in home screen of MainActivity in Robolectric against the in-process
 * Backend store. setUp gives every test one account with one watch, whose id the opens helper
 * later checks. Most tests seed card fields, readings or commands in Backend.store, reach the home
 * through home(), act on card buttons or dialogs, then check view text, started intents or what
 * the store recorded. Dialogs are confirmed with sure, and pushes are fed in through
 * JPushInterface.deliver. Tests that need a different start call Steps.fresh again or build the
 * activities step by step.
 */
package com.talriza.app.anquanzhuo;

import static com.talriza.app.anquanzhuo.Steps.PASS;
import static com.talriza.app.anquanzhuo.Steps.PHONE;
import static com.talriza.app.anquanzhuo.Steps.await;
import static com.talriza.app.anquanzhuo.Steps.click;
import static com.talriza.app.anquanzhuo.Steps.logIn;
import static com.talriza.app.anquanzhuo.Steps.sees;
import static com.talriza.app.anquanzhuo.Steps.str;
import static com.talriza.app.anquanzhuo.Steps.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.bean.userhuiyuan;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import server.Backend;

/**
 * 登录后的首页：设备列表、首页卡片和它的按钮与操作、没有设备的首页、推送，对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * userhuiyuanid of the watch from setUp; opens compares started intents against it, and a test
	 * may point it at another watch.
	 */
	int id;

	@Before
	public void setUp() {
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		id = (Integer) Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "H4").get("userhuiyuanid");
	}

	private static String text(MainActivity main, int viewId) {
		TextView v = (TextView) main.findViewById(viewId);
		// A missing view reads as "", so awaits can poll before the card has been inflated.
		return v == null ? "" : v.getText().toString();
	}

	/** 登录，等卡片显示 app/detail 的回复 */
	private static MainActivity home() {
		MainActivity main = logIn(PHONE, PASS);
		// The power field gets its "%" only once the app/detail reply has been shown.
		await(() -> text(main, R.id.tv_shebeidl).endsWith("%"), "the card of app/detail");
		Steps.quiet(); // 卡片和手表列表各问两次
		return main;
	}

	/** 点卡片上的按钮，打开的界面带着这块手表 */
	private Intent opens(MainActivity main, int viewId, Class<?> screen) {
		click(main, viewId);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		// The watch travels as a Serializable userhuiyuan keyed by getserialVersionUID(); its id
		// must match the field id, not a fixed value.
		assertEquals(id, ((userhuiyuan) i.getSerializableExtra(userhuiyuan.getserialVersionUID())).getUserhuiyuanid());
		return i;
	}

	/** 对话框里点“确定” */
	private static void sure() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// In these dialogs the confirm button is the negative one; idling the main looper then
		// runs the work the click posted.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void watchListShowsEachWatchWithItsPhotoAndTheTappedOneComesFirst() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An 8×8 red JPEG at quality 90 becomes the second watch's photo, so its row can be told
		// from the default image.
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		int second = (Integer) Backend.store.addWatch(PHONE, "860000000000002", "李爷爷", "H3").get("userhuiyuanid");
		Backend.store.setAvatar(second, jpeg.toByteArray());
		MainActivity main = home();
		ListView list = (ListView) main.findViewById(R.id.list_user);
		// Two watch rows plus one row for adding a watch.
		assertEquals(3, list.getAdapter().getCount()); // 两块表和“添加”
		assertEquals("张奶奶", ((userhuiyuan) list.getAdapter().getItem(0)).getXingming());
		await(() -> {
			View row = list.getAdapter().getView(1, null, list);
			Bitmap b = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_list_touxiang)).getDrawable()).getBitmap();
			int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
			// JPEG is lossy, so the centre pixel is tested against loose bounds rather than exact
			// red.
			return Color.red(c) > 200 && Color.green(c) < 60; // 红色的 JPEG
		}, "the photo from style/touxiang/image/" + second + ".jpg");

		// Tapping row 1 loads that watch's card and moves it to the head of the list.
		list.performItemClick(null, 1, 0);
		await(() -> text(main, R.id.tv_name_huiyuan).startsWith("李爷爷"), "the card of the tapped watch");
		assertEquals("李爷爷", ((userhuiyuan) list.getAdapter().getItem(0)).getXingming());
		// Row 2 is the add row.
		list.performItemClick(null, 2, 0);
		assertEquals(BindInputTypeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// onResume is called directly, as when returning to the home, and the list is read again
		// with the last tapped watch first.
		main.onResume(); // 下次回到首页，它在最前面
		await(() -> list.getAdapter().getCount() == 3 && "李爷爷".equals(((userhuiyuan) list.getAdapter().getItem(0)).getXingming()),
				"the watch tapped last first");
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity main = home();
		// The first back press only shows wz_tuichu2 and leaves the activity running.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		sees(str(R.string.wz_tuichu2));
		assertFalse(main.isFinishing());
		// checkPermission accepts everything, so only exit is refused; that lets the finally block
		// remove this manager again. Exit throws SecurityException, and the catch sees that finish
		// ran before the exit.
		System.setSecurityManager(new SecurityManager() { // CommMethod.Exit 最后 System.exit：这里拦下，测试进程继续
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("no exit");
		} catch (SecurityException e) {
			assertTrue(main.isFinishing());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void cardShowsTheWatchFromAppDetailAndTheUnreadMessages() {
		// The card map is changed in place: power 76, type mo5.
		Map<String, Object> card = Backend.store.card(id);
		card.put("power", "76");
		card.put("shebeileixing", "mo5");
		long now = System.currentTimeMillis();
		// One flagged heart reading, one location alarm and one step record, all within the last
		// minutes, so today's counts are 1 and 1200 steps.
		Backend.store.addHeartRate(id, now - 60000, 128, 1);
		Backend.store.addPoint(id, now - 30000, 39.9, 116.4, "北京市东城区", "1");
		Backend.store.addSteps(id, now - 90000, now - 80000, 1200, "50");
		Backend.store.watchRuns(id, "heartstatus", "1");
		// A second account applies for the same IMEI, which gives the one unread message awaited
		// below.
		Backend.store.addAccount("13900139000", PASS);
		Backend.store.apply("13900139000", "860000000000001", "H7", "我是孙子");
		MainActivity main = home();
		// The name is followed by the device type in parentheses; the H4 given to addWatch shows
		// in tv_guanxi.
		assertEquals("张奶奶(mo5)", text(main, R.id.tv_name_huiyuan));
		assertEquals("H4", text(main, R.id.tv_guanxi));
		assertEquals(str(R.string.open), text(main, R.id.tv_hrjiance_state));
		assertEquals(str(R.string.wz_off), text(main, R.id.tv_seat_state));
		// 128 with flag 1 shows as wz_piangao.
		assertEquals("128" + str(R.string.wz_fenzhong), text(main, R.id.tv_hr_data));
		assertEquals(str(R.string.wz_piangao), text(main, R.id.tv_hr_state));
		assertEquals("北京市东城区", text(main, R.id.tv_place_rt));
		assertTrue(text(main, R.id.tv_hrring).contains("1" + str(R.string.wz_ci)));
		assertTrue(text(main, R.id.tv_plring).contains("1" + str(R.string.wz_ci)));
		assertTrue(text(main, R.id.tv_step).contains("1200" + str(R.string.wz_bu)));
		assertEquals(str(R.string.wz_fuwunei), text(main, R.id.tv_isover));
		await(() -> text(main, R.id.tv_msg_count).equals("1"), "the unread count");
	}

	@Test
	public void overduePackageShowsAndStopsLocateNow() {
		// endtime one day (86,400,000 ms) in the past makes the package overdue.
		Backend.store.card(id).put("endtime", System.currentTimeMillis() - 86400000L);
		MainActivity main = home();
		assertEquals(str(R.string.wz_guoqi), text(main, R.id.tv_isover));
		click(main, R.id.btn_place_rt);
		assertEquals(str(R.string.wz_shebeidaoqi), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The overdue dialog takes the place of the command, so the store records nothing.
		assertTrue(Backend.store.commands(id).isEmpty());
	}

	@Test
	public void cardButtonsOpenTheirScreensWithTheWatch() {
		MainActivity main = home();
		// The TIME extra is the card's date text with its line break replaced by a space.
		assertEquals(text(main, R.id.tv_hr_date).replace("\n", " "),
				opens(main, R.id.btn_hr_info, HeartRateActivity.class).getStringExtra("TIME"));
		// The DATAEYPE extra tells the one calendar screen which kind of data to show.
		assertEquals("TYPE_HR", opens(main, R.id.tv_hrring, CalenderMainActivity.class).getStringExtra("DATAEYPE"));
		assertEquals("TYPE_LOCATION", opens(main, R.id.tv_plring, CalenderMainActivity.class).getStringExtra("DATAEYPE"));
		assertEquals("TYPE_STEP", opens(main, R.id.tv_step, CalenderMainActivity.class).getStringExtra("DATAEYPE"));
		opens(main, R.id.btn_place_his, LocationMapActivity.class);
		opens(main, R.id.btn_setting, SetAllInfoActivity.class);
		opens(main, R.id.btn_health, HealthReportActivity.class);
		opens(main, R.id.btn_buy, BagActivity.class);
		opens(main, R.id.btn_buy_history, HistoryBuyActivity.class);
		click(main, R.id.imbtn_right);
		assertEquals(MsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void locateAndMeasureNowAskTheWatchOrTextItOnAnSmsWatch() {
		Backend.store.watchRuns(id, "heartstatus", "1");
		MainActivity main = home();
		click(main, R.id.btn_place_rt);
		// Each action asks first; sure confirms it.
		sure();
		sees("指令发送成功");
		click(main, R.id.btn_hr_rt);
		sure();
		await(() -> Backend.store.commands(id).size() == 2, "the measure-now command");
		// Commands are recorded in the order sent: gps for locate, then hr for measure.
		assertEquals(Arrays.asList("gps", "hr"), Backend.store.commands(id));

		// shebeibanben "1" together with a phone number for the watch; tapping its row makes the
		// card read both again.
		Backend.store.card(id).put("shebeibanben", "1");
		Backend.store.updateWatch(Backend.store.account(PHONE), id, Map.of("dianhua", "13700137000"));
		((ListView) main.findViewById(R.id.list_user)).performItemClick(null, 0, 0); // 点设备列表里的它，卡片重新读
		await(() -> text(main, R.id.tv_phone_huiyuan).equals("13700137000"), "the card read again");
		click(main, R.id.btn_place_rt);
		// On this watch, locate asks with wz_fasongGPS and then opens an SMS to the watch's number
		// with body "wz" instead of sending a command.
		assertEquals(str(R.string.wz_fasongGPS), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		sure();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("smsto:13700137000", i.getDataString());
		assertEquals("wz", i.getStringExtra("sms_body"));
	}

	@Test
	public void locateAndMeasureNowBeforeTheCardArrivesDoNothing() throws Exception {
		// The login and home activities are built by hand here so the test controls when the main
		// looper runs.
		Steps.newProcess();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_username, PHONE);
		type(login, R.id.et_password, PASS);
		click(login, R.id.btn_login);
		Intent home = await(() -> shadowOf(login).getNextStartedActivity(), "the home");
		MainActivity main;
		// Backend.store's monitor is held for the whole of MainActivity's setup.
		synchronized (Backend.store) { // 网络慢：主界面建好时后端还没答设备列表
			main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		}
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Main-looper tasks run one at a time for up to 10 seconds and stop as soon as the card's
		// buttons exist; when the looper is idle, a 20 ms sleep lets background replies post.
		for (long end = System.currentTimeMillis() + 10000; main.findViewById(R.id.btn_hr_rt) == null
				&& System.currentTimeMillis() < end;) { // 一件一件处理，卡片一放上就停：app/detail 的回复还没处理
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
		}
		// Power is still empty, so the app/detail reply has not been handled when both buttons are
		// tapped.
		assertEquals("", text(main, R.id.tv_shebeidl));
		click(main, R.id.btn_hr_rt);
		click(main, R.id.btn_place_rt);
		await(() -> text(main, R.id.tv_shebeidl).endsWith("%"), "the card of app/detail");
		// Even after the card arrives, nothing was sent for the early taps.
		assertTrue(Backend.store.commands(id).isEmpty());
	}

	@Test
	public void powerSaveIsSavedAndShownAndRefusedOnAnotherType() {
		// moshi "1" shows as 省电模式; choosing item 0 saves "0" to the card.
		Backend.store.card(id).put("moshi", "1");
		MainActivity main = home();
		assertEquals("省电模式", text(main, R.id.btn_shengdian));
		click(main, R.id.btn_shengdian);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		sees("修改成功");
		assertEquals("0", Backend.store.card(id).get("moshi"));

		// After the type becomes g5, item 1 is refused with 该设备不支持省电模式, and moshi stays "0".
		Backend.store.card(id).put("shebeileixing", "g5");
		click(main, R.id.btn_shengdian);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		sees("该设备不支持省电模式");
		assertEquals("0", Backend.store.card(id).get("moshi"));
	}

	@Test
	public void callTheHolder() {
		// updateWatch is given the owner's account, and the card shows the new number.
		Backend.store.updateWatch(Backend.store.account(PHONE), id, Map.of("dianhua", "13700137000"));
		MainActivity main = home();
		assertEquals("13700137000", text(main, R.id.tv_phone_huiyuan));
		click(main, R.id.tv_phone_huiyuan);
		Intent i = shadowOf(main).getNextStartedActivity();
		// Tapping the number opens the dialer with a tel: URI rather than calling.
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:13700137000", i.getDataString());
	}

	@Test
	public void adminTakesTheWatchsPhoto() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = home();
		// The account that added the watch may change its photo.
		assertTrue(main.findViewById(R.id.img_touxiang).isEnabled());
		click(main, R.id.img_touxiang);
		// The photo popup offers capture; the camera result carries no data, and the screen then
		// asks for a crop.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_capture).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(main).receiveResult(camera, android.app.Activity.RESULT_OK, null);
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		// The crop returns a 100×100 blue bitmap in "data", and that is what is uploaded.
		shadowOf(main).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
		sees("头像上传成功");
		// Upload stores a non-empty touxiang value on the watch.
		assertTrue(Backend.store.watchOf(Backend.store.account(PHONE), id).get("touxiang").toString().length() > 0);

	}

	@Test
	public void adminPicksTheWatchsPhotoFromTheGalleryAndThePickedPictureStaysAsItWas() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A file in the gallery folder stands as the user's picture; its bytes are compared after
		// the upload.
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0001.jpg"); // 用户相册里的照片
		picked.getParentFile().mkdirs();
		byte[] mine = "用户自己的照片".getBytes(StandardCharsets.UTF_8);
		Files.write(picked.toPath(), mine);
		MainActivity main = home();
		click(main, R.id.img_touxiang);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_grally).performClick();
		Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(main).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		// The crop is handed the picked file's Uri as its data.
		assertEquals(Uri.fromFile(picked), crop.getData());
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(main).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().putExtra("data", photo));
		sees("头像上传成功");
		// Crop and upload must leave the picked file byte for byte as it was.
		assertArrayEquals(mine, Files.readAllBytes(picked.toPath()));
	}

	@Test
	public void nonAdminCannotChangeThePhoto() {
		Backend.store.addAccount("13900139000", PASS);
		// The second account joins the watch only as a user with relation H7.
		Backend.store.addUser("13900139000", id, "H7");
		MainActivity other = logIn("13900139000", PASS);
		await(() -> text(other, R.id.tv_shebeidl).endsWith("%"), "the card of app/detail");
		assertFalse(other.findViewById(R.id.img_touxiang).isEnabled());
	}

	@Test
	public void noWatchHomeAddsOrBindsATrialWatch() {
		// setUp already added a watch, so the store is started again with an account that has
		// none.
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		MainActivity main = logIn(PHONE, PASS);
		await(() -> main.findViewById(R.id.btn_try) != null, "the no-watch home");
		// The add button opens the same bind screen as the list's add row.
		click(main, R.id.btn_add_shebei);
		assertEquals(BindInputTypeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.btn_try);
		// The trial button binds a watch, and the card then shows it under the name 体验设备.
		sees(str(R.string.wz_tiyanbandok));
		await(() -> text(main, R.id.tv_name_huiyuan).startsWith("体验设备"), "the trial watch's card");
	}

	@Test
	public void heartPushReloadsTheCardOfItsWatchAndOpeningANotificationOpensTheApp() {
		int second = (Integer) Backend.store.addWatch(PHONE, "860000000000002", "李爷爷", "H3").get("userhuiyuanid");
		MainActivity main = home();
		// The second watch gets a reading of 52 with flag 2 after the home is up; the push names
		// it by huiyuanid with type HEART.
		Backend.store.addHeartRate(second, System.currentTimeMillis(), 52, 2);
		JPushInterface.deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "心率偏低",
				"{\"huiyuanid\":\"" + second + "\",\"type\":\"HEART\"}");
		// A HEART push switches the card to the named watch and reloads it, so the new 52 shows.
		await(() -> text(main, R.id.tv_name_huiyuan).startsWith("李爷爷"), "the card of the pushed watch");
		assertEquals("52" + str(R.string.wz_fenzhong), text(main, R.id.tv_hr_data));

		// Opening a notification starts the app at SplashActivity.
		JPushInterface.deliver(JPushInterface.ACTION_NOTIFICATION_OPENED, "心率偏低", null, null);
		Steps.next(SplashActivity.class);
	}

	@Test
	public void theCardActsOnThePushedWatchItShows() {
		int second = (Integer) Backend.store.addWatch(PHONE, "860000000000002", "李爷爷", "H3").get("userhuiyuanid");
		// Only the pushed watch has this number, so the dial intent shows which watch the card
		// acts for.
		Backend.store.updateWatch(Backend.store.account(PHONE), second, Map.of("dianhua", "13600136000"));
		MainActivity main = home();
		JPushInterface.deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, null, "心率偏低",
				"{\"huiyuanid\":\"" + second + "\",\"type\":\"HEART\"}");
		await(() -> text(main, R.id.tv_name_huiyuan).startsWith("李爷爷"), "the card of the pushed watch");
		click(main, R.id.tv_phone_huiyuan);
		assertEquals("tel:13600136000", shadowOf(main).getNextStartedActivity().getDataString());
		// opens compares against the field id, so pointing it at the pushed watch checks the
		// intent carries that watch.
		id = second;
		opens(main, R.id.btn_place_his, LocationMapActivity.class);
	}

	@Test
	public void cardWithoutTheBackendShowsANetworkError() {
		MainActivity main = home();
		// The backend stops after the card has loaded, so only the locate request fails and shows
		// net_error.
		Backend.stop();
		click(main, R.id.btn_place_rt);
		sure();
		sees(str(R.string.net_error));
	}
}
