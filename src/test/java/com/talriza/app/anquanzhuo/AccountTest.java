/*
 * Robolectric tests that drive the settings screen and the screens it opens, checking both what
 * the app shows and what reaches Backend.store. Each test logs in through Steps.logIn, then clicks
 * views, types into fields and presses dialog buttons, and checks shown text with Steps.sees or
 * waits with Steps.await. The helpers build on each other: settings reaches ChooseActivity,
 * profile needs that ChooseActivity, and press always acts on the latest AlertDialog and then
 * idles the main looper so work posted by the click runs before the next check.
 */
package com.talriza.app.anquanzhuo;

import static com.talriza.app.anquanzhuo.Steps.PASS;
import static com.talriza.app.anquanzhuo.Steps.PHONE;
import static com.talriza.app.anquanzhuo.Steps.await;
import static com.talriza.app.anquanzhuo.Steps.click;
import static com.talriza.app.anquanzhuo.Steps.logIn;
import static com.talriza.app.anquanzhuo.Steps.next;
import static com.talriza.app.anquanzhuo.Steps.sees;
import static com.talriza.app.anquanzhuo.Steps.str;
import static com.talriza.app.anquanzhuo.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.useryonghu;
import com.talriza.app.anquanzhuo.service.HoldSessionService;
import com.talriza.kit.utils.util.MCryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import server.Backend;

/**
 * 设置菜单和它打开的界面：个人资料和头像、修改密码、意见反馈、检查更新、关于、帮助、清除缓存、退出，对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		// Every test logs in as PHONE with PASS, so that account is registered after fresh and
		// before each test.
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 手机的 SD 卡，头像缓存在上面
	}

	/** 登录，主界面上点设置 */
	private static ChooseActivity settings() {
		// logIn returns the MainActivity; its btn_choose opens settings, and next returns the
		// ChooseActivity it started.
		click(logIn(PHONE, PASS), R.id.btn_choose);
		return next(ChooseActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 最新对话框的一个按钮 */
	private static void press(int button) {
		// Idling the main looper after the click runs the handlers the click posted, so later
		// assertions see their effects.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static UserInfoActivity profile(ChooseActivity choose) {
		click(choose, R.id.btn_userinfo);
		UserInfoActivity info = next(UserInfoActivity.class);
		// et_phone is filled only after the account request answers, so callers get a screen whose
		// fields are loaded.
		await(() -> text(info, R.id.et_phone).equals(PHONE), "the account of user/yonghu");
		return info;
	}

	@Test
	public void settingsMenuShowsTheDealerAndOpensEachScreen() throws Exception {
		// The card's appdailishang map gets the dealer name and intro before login, so the
		// app/detail data MApplication holds afterwards carries them.
		Map<String, Object> w = Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "H4");
		@SuppressWarnings("unchecked")
		Map<String, Object> dealer = (Map<String, Object>) Backend.store.card((Integer) w.get("userhuiyuanid")).get("appdailishang");
		dealer.put("mingcheng", "康乐养老");
		dealer.put("jianjie", "康乐养老，照护到家");
		// The settings header reads the dealer from MApplication.getEpdata, so the test waits for
		// that data before opening settings.
		MainActivity main = logIn(PHONE, PASS);
		await(() -> MApplication.getEpdata() != null && "康乐养老".equals(MApplication.getEpdata().getAppdailishang().getMingcheng()),
				"the dealer of app/detail");
		click(main, R.id.btn_choose);
		ChooseActivity choose = next(ChooseActivity.class);
		assertEquals("康乐养老", text(choose, R.id.tv_company));
		click(choose, R.id.btn_about);
		AboutActivity about = next(AboutActivity.class);
		WebView web = (WebView) about.findViewById(R.id.webpage);
		ShadowWebView page = shadowOf(web);
		assertEquals("file:///android_asset/about2.html", page.getLastLoadedUrl());
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl()); // 页面加载完：填简介和版本
		// Once the page has finished, the intro is read from AboutActivity's private field, and
		// the last load is the setupVersion script call rather than the asset page.
		assertEquals("康乐养老，照护到家", Steps.field(about, AboutActivity.class, "intro"));
		assertEquals("javascript:setupVersion('1.0');", page.getLastLoadedUrl());
		// ChooseActivity stays open behind each screen it starts, so the remaining buttons are
		// clicked on it without going back.
		click(choose, R.id.btn_chpass);
		next(ModifyPwdActivity.class);
		click(choose, R.id.btn_newer);
		next(FirstActivity.class);
		click(choose, R.id.btn_opinion);
		// The feedback screen gets the user object as a serializable extra keyed by
		// getSerialversionuid, and it must carry the logged-in phone.
		assertEquals(PHONE, ((useryonghu) next(OpinionActivity.class).getIntent()
				.getSerializableExtra(useryonghu.getSerialversionuid())).getShouji());
	}

	@Test
	public void exitAsksThenLogsOutStopsTheSessionServiceAndClosesTheScreens() {
		MainActivity main = logIn(PHONE, PASS);
		click(main, R.id.btn_choose);
		ChooseActivity choose = next(ChooseActivity.class);
		click(choose, R.id.btn_exit);
		// Exit first shows a confirmation; nothing is logged out until a button on it is pressed.
		sees(str(R.string.wz_tuichutishi));
		// 真机上进程在此结束；这里拦下 System.exit，好看退出之后
		System.setSecurityManager(new SecurityManager() {
			// checkPermission is overridden empty so that installing this manager and resetting it
			// to null later are not refused.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The status goes into the message so the catch can check that the app exited with
				// 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// If the click returns normally, System.exit was never reached, and the AssertionError
			// fails the test.
			press(AlertDialog.BUTTON_NEGATIVE);
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The manager is removed in finally so the rest of the run is not blocked from
			// exiting.
			System.setSecurityManager(null);
		}
		// Logout is checked on Backend.store through await, as the request may finish after the
		// click.
		await(() -> !Backend.store.loggedIn(PHONE), "user/exit");
		// The first service the application shadow recorded as stopped must be HoldSessionService.
		assertEquals(HoldSessionService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(choose.isFinishing());
	}

	@Test
	public void updateCheckOffersANewerVersionElseSaysItIsTheLatest() {
		// Version 2 is offered with a file position that contains a space and a note whose <br/>
		// the dialog shows as a newline.
		Backend.store.banben.put("versionnum", "2");
		Backend.store.banben.put("fileposition", "apk/anquanzhuo 2.apk");
		Backend.store.banben.put("beizhu", "定位更准<br/>更省电");
		ChooseActivity choose = settings();
		click(choose, R.id.btn_jiance);
		sees(str(R.string.wz_banbenUp) + "定位更准\n更省电");
		press(AlertDialog.BUTTON_NEGATIVE); // 立即更新
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The download URL is the server address joined with fileposition, with the space encoded
		// as %20.
		assertEquals("http://app.example:8066/apk/anquanzhuo%202.apk", open.getDataString());

		// With versionnum 1 the same button shows wz_upgrade, and with the server stopped it shows
		// wz_errorintent.
		Backend.store.banben.put("versionnum", "1");
		click(choose, R.id.btn_jiance);
		sees(str(R.string.wz_upgrade));
		Backend.stop();
		click(choose, R.id.btn_jiance);
		sees(str(R.string.wz_errorintent));
	}

	@Test
	public void helpIsTheDealersPageAndDialsItsNumbers() {
		ChooseActivity choose = settings();
		click(choose, R.id.btn_help);
		WebView help = (WebView) next(HelpActivity.class).findViewById(R.id.webpage);
		// The help page is the service doc page with id=1.
		assertEquals("http://service.example:8066/doc/index?id=1", shadowOf(help).getLastLoadedUrl());
		// A true return from shouldOverrideUrlLoading means the WebView does not load the tel:
		// link; the app starts an ACTION_DIAL intent for the number instead.
		assertTrue(shadowOf(help).getWebViewClient().shouldOverrideUrlLoading(help, "tel:4008000000"));
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008000000", dial.getDataString());
	}

	@Test
	public void passwordIsChangedAndTheRememberedOneLogsIn() {
		click(settings(), R.id.btn_chpass);
		ModifyPwdActivity m = next(ModifyPwdActivity.class);
		// Each rejected submit leaves one problem for the next step to fix: empty fields, a
		// three-letter new password, a confirmation that differs, and a wrong old password, each
		// with its own string.
		click(m, R.id.btn_sure);
		sees(str(R.string.wz_infonok));
		type(m, R.id.et_oldpass, "wrong1");
		type(m, R.id.et_newpass, "abc");
		type(m, R.id.et_cp_surepass, "abc");
		click(m, R.id.btn_sure);
		sees(str(R.string.wz_xiaoyu6));
		type(m, R.id.et_newpass, "newpass1");
		click(m, R.id.btn_sure);
		sees(str(R.string.wz_buyizhi));
		type(m, R.id.et_cp_surepass, "newpass1");
		click(m, R.id.btn_sure);
		sees(str(R.string.wz_mimano));
		type(m, R.id.et_oldpass, PASS);
		// With the right old password the form is first sent to a stopped server, which gives
		// net_error; after Backend.start the same form succeeds and the screen finishes.
		Backend.stop();
		click(m, R.id.btn_sure);
		sees(str(R.string.net_error));
		Backend.start();
		click(m, R.id.btn_sure);
		sees(str(R.string.wz_mimaOk));
		assertTrue(m.isFinishing());

		// The server stores the MD5 of the new password, compared without regard to hex letter
		// case.
		assertTrue(MCryptoUtils.md5("newpass1").equalsIgnoreCase((String) Backend.store.account(PHONE).get("mima")));

		Steps.fresh(); // 下次打开 App：记住的是新密码，倒计时后自动登录
		// The account is registered again with the new password so the automatic login can succeed
		// against Backend.store.
		Backend.store.addAccount(PHONE, "newpass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("newpass1", text(login, R.id.et_password));
		// idleFor moves the main looper's clock forward by five seconds instead of sleeping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		next(MainActivity.class);
	}

	@Test
	public void feedbackIsSentWithTheAccountAndClosesTheScreen() {
		click(settings(), R.id.btn_opinion);
		OpinionActivity o = next(OpinionActivity.class);
		// The feedback screen shows a dialog while it loads the account, and the clicks start only
		// once that dialog is gone.
		await(() -> !ShadowDialog.getLatestDialog().isShowing(), "the account of user/yonghu");
		click(o, R.id.tv_right);
		// Sending with empty text only shows wz_jianyi; the first stored opinion checked below is
		// the later one.
		sees(str(R.string.wz_jianyi));
		type(o, R.id.et_opinion, "希望能看一周的步数");
		click(o, R.id.tv_right);
		sees(str(R.string.wz_fankuiok));
		assertTrue(o.isFinishing());
		// The stored opinion carries the text, the phone, and the account's useryonghuid as a
		// string.
		Map<String, String> sent = Backend.store.opinions().get(0);
		assertEquals("希望能看一周的步数", sent.get("neirong"));
		assertEquals(PHONE, sent.get("phone"));
		assertEquals("" + Backend.store.account(PHONE).get("useryonghuid"), sent.get("yonghuid"));
	}

	@Test
	public void profileIsEditedAndSaved() {
		UserInfoActivity info = profile(settings());
		assertEquals(PHONE.substring(0, 5), text(info, R.id.et_nickname)); // 昵称最多 5 个字
		click(info, R.id.imbtn_right); // 改
		click(info, R.id.imbtn_right); // 存：什么都没改
		sees(str(R.string.wz_nogenggai));
		click(info, R.id.imbtn_right);
		// The six-character nickname is cut to its first five characters on save, and the address
		// xiaoming is rejected with wz_emailno.
		type(info, R.id.et_nickname, "小明同学你好");
		type(info, R.id.et_mail, "xiaoming");
		type(info, R.id.et_sex, "男");
		type(info, R.id.et_age, "30");
		click(info, R.id.imbtn_right);
		sees(str(R.string.wz_emailno));
		// imbtn_right is pressed again to go back into editing before the corrected address is
		// typed.
		click(info, R.id.imbtn_right);
		type(info, R.id.et_mail, "xm@example.com");
		click(info, R.id.imbtn_right);
		sees("修改成功");
		Map<String, Object> a = Backend.store.account(PHONE);
		assertEquals("小明同学你", a.get("nicheng"));
		assertEquals("xm@example.com", a.get("mail"));
		assertEquals("男", a.get("sex"));
		assertEquals("30", a.get("age"));
		// With the server stopped, a further edit of the age to 31 fails with net_error.
		Backend.stop();
		click(info, R.id.imbtn_right);
		type(info, R.id.et_age, "31");
		click(info, R.id.imbtn_right);
		sees(str(R.string.net_error));
	}

	@Test
	public void cancelledCameraStartsNoCropAndUploadsNoPhoto() {
		UserInfoActivity info = profile(settings());
		click(info, R.id.imbtn_right);
		click(info, R.id.img_icon);
		press(AlertDialog.BUTTON_POSITIVE); // 拍照
		Intent capture = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(info).receiveResult(capture, Activity.RESULT_CANCELED, null); // 没拍就返回：没有照片文件
		ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
		// The next started intent may be null, so the check passes both when nothing started and
		// when the started intent has no action.
		assertNull(next == null ? null : next.intent.getAction()); // 不去裁剪不存在的照片
		type(info, R.id.et_mail, "xm@example.com");
		click(info, R.id.imbtn_right);
		sees("修改成功");
		// Saving after the cancelled capture leaves touxiang empty on the server.
		assertEquals("", Backend.store.account(PHONE).get("touxiang"));
	}

	@Test
	public void photoGoesUpAndComesBackFromTheServerAfterTheCacheIsCleared() throws Exception {
		// A real 300x300 JPEG is written under DCIM so the gallery result points at a file that
		// exists.
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/p.jpg");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ChooseActivity choose = settings();
		UserInfoActivity info = profile(choose);
		click(info, R.id.imbtn_right);
		click(info, R.id.img_icon);
		press(AlertDialog.BUTTON_NEGATIVE); // 图库
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picked file Uri leads the screen to start the crop action on that picture.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result is a 100x100 red bitmap, unlike the 300x300 original, so a width of 100
		// later shows it was the cropped image that was saved and uploaded.
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		String copy = new File(picture.getParent(), "p" + str(R.string.fuben) + ".jpg").getPath(); // 裁剪后的图写进副本，再上传它
		((Thread) Steps.field(info, UserInfoActivity.class, "saveThread")).join(10000); // App 在自己的线程上写副本，等它写完
		await(() -> BitmapFactory.decodeFile(copy) != null && BitmapFactory.decodeFile(copy).getWidth() == 100, "the cropped photo");
		type(info, R.id.et_mail, "xm@example.com");
		click(info, R.id.imbtn_right);
		sees("修改成功");

		// The wait passes once the cache directory holds a first file that is non-empty and no
		// longer ends in .part.
		File cache = new File(Environment.getExternalStorageDirectory(), "talriza/imagecache");
		await(() -> cache.isDirectory() && cache.list().length > 0 && cache.listFiles()[0].length() > 0
				&& !cache.listFiles()[0].getName().endsWith(".part"), "the photo in the image cache"); // App 在自己的线程上写，等它写完
		click(choose, R.id.btn_clean);
		// The cache has just been filled, so the confirmation message must not contain 0k.
		assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("0k"));
		press(AlertDialog.BUTTON_NEGATIVE); // 确定
		sees(str(R.string.wz_qingchu));
		// With the local cache cleared, the 100-wide bitmap the reopened profile shows comes back
		// from style/touxiang/userimage.
		UserInfoActivity again = profile(choose);
		ImageView icon = (ImageView) again.findViewById(R.id.img_icon);
		// The lambda yields the bitmap once the condition holds and null before that, and await
		// returns what it yields.
		Bitmap shown = await(() -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 100
						? ((BitmapDrawable) icon.getDrawable()).getBitmap() : null, "the photo from style/touxiang/userimage");
		assertNotNull(shown);
	}
}
