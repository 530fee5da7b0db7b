/*
 * Robolectric tests of binding a watch to an account and of what follows: typing or scanning the
 * IMEI, filling in the new watch's details, asking an existing admin to join, the admin's
 * messages, and the admin's user list with SMS-code actions. State lives in Backend.store: each
 * test adds accounts and watches there, drives the app's screens, and reads the results back from
 * the screens or the store. The helpers build on one another: fromCard logs in and opens a screen
 * from the home watch card, users uses it to reach the user list, and withCode drives a
 * confirmation, the SMS code dialog and its answer in that order.
 */
package com.talriza.app.anquanzhuo;

import static com.talriza.app.anquanzhuo.Steps.PASS;
import static com.talriza.app.anquanzhuo.Steps.PHONE;
import static com.talriza.app.anquanzhuo.Steps.await;
import static com.talriza.app.anquanzhuo.Steps.click;
import static com.talriza.app.anquanzhuo.Steps.logIn;
import static com.talriza.app.anquanzhuo.Steps.next;
import static com.talriza.app.anquanzhuo.Steps.screen;
import static com.talriza.app.anquanzhuo.Steps.sees;
import static com.talriza.app.anquanzhuo.Steps.str;
import static com.talriza.app.anquanzhuo.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talriza.app.anquanzhuo.bean.usermessages;
import com.talriza.app.anquanzhuo.fragment.InfoShebeiFragment;
import com.talriza.app.anquanzhuo.fragment.NoInfoShebeiFragment;
import com.talriza.app.anquanzhuo.qrscan.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import host.PhoneProvider;
import server.Backend;

/**
 * 绑定手表（输入 IMEI、扫二维码、向管理员申请）、消息、手表的用户，在 App 自己的界面上，对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
	/**
	 * IMEI has 15 digits, while the four-digit 8600 in another test is rejected; OTHER is a second
	 * account, used either as the admin or as another user.
	 */
	static final String IMEI = "860000000000001", OTHER = "13900139000";

	@Before
	public void setUp() {
		Steps.fresh();
	}

	@Test
	public void bindsANewWatchByImeiAndBecomesItsAdmin() throws Exception {
		Backend.store.addAccount(PHONE, PASS);
		MainActivity main = logIn(PHONE, PASS);
		// The add button exists only once the no-watch home has loaded, so it is awaited before
		// the click.
		await(() -> main.findViewById(R.id.btn_add_shebei), "the no-watch home");
		click(main, R.id.btn_add_shebei);
		click(next(BindInputTypeActivity.class), R.id.btn_start_input);
		SearchActivity search = next(SearchActivity.class);
		// The search is tried empty, then with chb_search unticked, each showing its own message;
		// ticking it again lets the search go on.
		click(search, R.id.btn_serach_sure);
		sees(str(R.string.wz_Imei));
		type(search, R.id.et_imei, IMEI);
		((CheckBox) search.findViewById(R.id.chb_search)).setChecked(false);
		click(search, R.id.btn_serach_sure);
		sees(str(R.string.wz_ftp));
		click(search, R.id.tv_getdo);
		assertTrue(screen(search).contains(str(R.string.wz_imei)));
		click(search, R.id.tv_infomation);
		WebView agreement = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webpage);
		assertEquals("http://service.example:8066//doc/protocol.html", shadowOf(agreement).getLastLoadedUrl());
		// The agreement URL is fetched from the server to check that it serves the page with the
		// agreement heading.
		assertTrue(new String(new URL(shadowOf(agreement).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8").contains("绑定协议"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		((CheckBox) search.findViewById(R.id.chb_search)).setChecked(true);
		click(search, R.id.btn_serach_sure);

		ImFirstActivity first = next(ImFirstActivity.class);
		assertTrue(screen(first).contains("该设备尚未绑定"));
		click(first, R.id.btn_first_next);
		VipBindActivity vip = next(VipBindActivity.class);
		click(vip, R.id.btn_vip_bind);
		sees(str(R.string.wz_vipinfo));
		type(vip, R.id.et_vip_name, "张奶奶");
		// PhoneProvider is registered under the contacts authority so the inserts in fromContacts
		// and the picked Uris resolve.
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		fromContacts(vip, R.id.btn_tong, "奶奶", "13700137000");
		assertEquals("13700137000", ((TextView) vip.findViewById(R.id.et_vip_imphone)).getText().toString());
		pick(vip, R.id.et_vip_relation, "奶奶");
		type(vip, R.id.et_jianhuren, "张三");
		fromContacts(vip, R.id.btn_tongxun, "张三", PHONE);
		pick(vip, R.id.et_jianhumode, "老人模式");
		click(vip, R.id.btn_vip_bind);
		sees(str(R.string.wz_bandOk));
		// A successful bind finishes both the bind form and the search screen behind it.
		assertTrue(vip.isFinishing() && search.isFinishing());
		// onResume is called directly so the home screen reloads its watch list.
		main.onResume();
		await(() -> screen(main).contains("张奶奶"), "the new watch at home");
	}

	@Test
	public void searchShowsWhatTheServerSaysAndBackLeaves() {
		Backend.store.addAccount(PHONE, PASS);
		logIn(PHONE, PASS);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		type(search, R.id.et_imei, "8600");
		click(search, R.id.btn_serach_sure);
		// The server's message for a short IMEI is shown as it stands.
		sees("IMEI号应为15位数字");
		Backend.stop();
		type(search, R.id.et_imei, IMEI);
		click(search, R.id.btn_serach_sure);
		sees(str(R.string.net_error));
		// A back key down and up pair finishes the search screen even after a failed request.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(search.isFinishing());
	}

	@Test
	public void asksTheAdminToJoinAWatchThatHasOne() {
		Backend.store.addAccount(OTHER, PASS);
		Backend.store.addWatch(OTHER, IMEI, "张奶奶", "儿子");
		Backend.store.addAccount(PHONE, PASS);
		MainActivity main = logIn(PHONE, PASS);
		await(() -> main.findViewById(R.id.btn_add_shebei), "the no-watch home");
		click(main, R.id.btn_add_shebei);
		click(next(BindInputTypeActivity.class), R.id.btn_start_input);
		SearchActivity search = next(SearchActivity.class);
		type(search, R.id.et_imei, IMEI);
		click(search, R.id.btn_serach_sure);
		ApplyActivity apply = next(ApplyActivity.class);
		assertTrue(screen(apply).contains("该设备已有管理员"));
		click(apply, R.id.btn_apply);
		sees(str(R.string.wz_buwanzheng));
		pick(apply, R.id.et_apply_relation, "女儿");
		type(apply, R.id.et_apply, "我是她女儿");
		click(apply, R.id.btn_apply);
		press(str(R.string.s_sure));
		sees(str(R.string.wz_bandok));
		assertTrue(apply.isFinishing());
		// The requester still has no watch card, so the messages button is reached through the
		// no-watch fragment's singleton.
		NoInfoShebeiFragment.getSingle().getView().findViewById(R.id.imbtn_right).performClick(); // 主界面的消息按钮
		MsgActivity mine = next(MsgActivity.class);
		await(() -> screen(mine).contains(str(R.string.wz_chack)), "the request at the requester's");

		MsgActivity msgs = fromCard(OTHER, R.id.imbtn_right, MsgActivity.class); // 管理员看到申请
		await(() -> screen(msgs).contains(PHONE + "申请以“女儿”的身份绑定张奶奶的手表"), "the request at the admin's");
		assertTrue(screen(msgs).contains(str(R.string.wz_weichuli)));
	}

	@Test
	public void scansTheImeiFromAQrCode() throws Exception {
		Backend.store.addAccount(PHONE, PASS);
		MainActivity main = logIn(PHONE, PASS);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		await(() -> main.findViewById(R.id.btn_add_shebei), "the no-watch home");
		click(main, R.id.btn_add_shebei);
		BindInputTypeActivity type = next(BindInputTypeActivity.class);
		click(type, R.id.btn_start_scan);
		MipcaActivityCapture scan = next(MipcaActivityCapture.class);
		// The fake holder's surface callbacks are called by hand so the capture screen opens its
		// camera.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		Camera camera = (Camera) Steps.field(scan, MipcaActivityCapture.class, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV 4:2:0 frame is width*height luma bytes plus half as many chroma bytes; for example
		// 640x480 gives 307200 * 3 / 2 = 460800.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255); // 一帧白，没有二维码
		shadowOf(camera).invokePreviewCallback(frame);
		frame = frame.clone(); // 下一帧是另一块内存：解码线程可能还在读上一帧
		BitMatrix qr = new QRCodeWriter().encode(IMEI, BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luma plane is written: dark modules become 0 and light ones 255, and
				// the chroma bytes keep the 255 fill.
				frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame); // 这一帧是画面里的二维码
		SearchActivity search = next(SearchActivity.class);
		assertEquals(IMEI, ((TextView) search.findViewById(R.id.et_imei)).getText().toString());
		// Decoding the code finishes the scanner and the method chooser and opens the search
		// screen with the IMEI filled in.
		assertTrue(scan.isFinishing() && type.isFinishing());
		click(search, R.id.btn_serach_sure);
		next(ImFirstActivity.class);
	}

	@Test
	public void adminAgreesToARequestAndTheRequesterGetsTheWatch() {
		request();
		// request writes the application straight into Backend.store, so the admin sees one
		// message without the requester using the app.
		MsgActivity msgs = fromCard(OTHER, R.id.imbtn_right, MsgActivity.class);
		ListView list = (ListView) msgs.findViewById(R.id.list_msg);
		rows(list, 1);
		filter(msgs, R.id.rbt_apply); // 管理员自己没有申请
		rows(list, 0);
		filter(msgs, R.id.rbt_bind);
		rows(list, 1);
		// performItemClick with a null view at position 0 opens the first row's message.
		list.performItemClick(null, 0, 0);
		MsgGoActivity go = next(MsgGoActivity.class);
		// Agree and refuse become visible only after the message details load.
		await(() -> go.findViewById(R.id.btn_agree) != null && go.findViewById(R.id.btn_agree).isShown(), "agree and refuse");
		assertTrue(screen(go).contains("我是她女儿"));
		click(go, R.id.btn_agree);
		await(() -> screen(go).contains(str(R.string.wz_yiok)), "the request agreed");

		MsgActivity mine = fromCard(PHONE, R.id.imbtn_right, MsgActivity.class); // 申请人的主界面有了这块手表
		filter(mine, R.id.rbt_apply);
		await(() -> screen(mine).contains(str(R.string.wz_pass)), "the answer at the requester's");
		((ListView) mine.findViewById(R.id.list_msg)).performItemClick(null, 0, 0);
		MsgGoActivity answer = next(MsgGoActivity.class);
		await(() -> screen(answer).contains("管理员已同意您的绑定申请"), "the admin's answer");
	}

	@Test
	public void adminRefusesARequestThenDeletesIt() {
		request();
		MsgActivity msgs = fromCard(OTHER, R.id.imbtn_right, MsgActivity.class);
		ListView list = (ListView) msgs.findViewById(R.id.list_msg);
		rows(list, 1);
		list.performItemClick(null, 0, 0);
		MsgGoActivity go = next(MsgGoActivity.class);
		await(() -> go.findViewById(R.id.btn_refuse) != null && go.findViewById(R.id.btn_refuse).isShown(), "agree and refuse");
		click(go, R.id.btn_refuse);
		await(() -> screen(go).contains(str(R.string.wz_yioff)), "the request refused");
		msgs.onResume(); // 回到消息列表
		await(() -> screen(msgs).contains(str(R.string.wz_yioff)), "the refused request in the list");
		View row = list.getChildAt(0);
		Drawable icon = ((TextView) row.findViewById(R.id.tv_msg)).getCompoundDrawables()[0];
		assertEquals(R.drawable.icon_msg_bind, shadowOf(icon).getCreatedFromResId()); // 点开过，已读
		long t = SystemClock.uptimeMillis();
		// A left swipe across the row's vertical centre: down at x 300, move to 200, up at 20,
		// with each event time 10 ms after the one before.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 20 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, e[0], e[1], row.getTop() + row.getHeight() / 2f, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // 滑动不打开消息
		// The swipe leaves a popup whose delete button is taken from the application's latest
		// popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete).performClick();
		sees("删除成功");
		rows(list, 0);
	}

	@Test
	public void messagesShowANetworkError() {
		// Both screens load when created, so with the server stopped each shows net_error; the
		// toasts are reset between them so the second check cannot match the first toast.
		Backend.stop();
		Robolectric.buildActivity(MsgActivity.class).setup();
		sees(str(R.string.net_error));
		ShadowToast.reset();
		Robolectric.buildActivity(MsgGoActivity.class,
				new Intent().putExtra("usermessages", new usermessages(0, 0, "", 0, 0, 0, "", 0, 0, 0))).setup();
		sees(str(R.string.net_error));
	}

	@Test
	public void adminRemovesAUserWithTheSmsCode() {
		watchWith(OTHER);
		UserControlActivity users = users(PHONE);
		// The list shows the admin's row and then OTHER's row with its call and two action
		// buttons.
		assertTrue(screen(users).contains(", 关系：儿子, 管理员, 13800138000, 呼叫, 关系：女儿, 13900139000, 呼叫, 解除, 转让]"));
		((ListView) users.findViewById(R.id.list_user)).getChildAt(1).findViewById(R.id.btn_user_call).performClick();
		assertEquals("tel:" + OTHER, shadowOf(users).getNextStartedActivity().getDataString());
		// The wrong code 000000 is refused first; null then types the code Backend.store sent to
		// the admin.
		withCode(users, 1, R.id.btn_user_cancel, PHONE, "000000");
		sees("验证码错误");
		withCode(users, 1, R.id.btn_user_cancel, PHONE, null);
		sees("解除绑定成功");
		assertTrue(users.isFinishing());
		// users logs in again and opens a fresh list, which holds one row after the removal.
		await(() -> ((ListView) users(PHONE).findViewById(R.id.list_user)).getChildCount() == 1, "one user left");
	}

	@Test
	public void adminHandsAdminOverAndTheNewAdminGetsTheSmsCodeThoughItsRowIsOffTheScreen() {
		watchWith("13500135001", "13500135002", "13500135003", "13500135004", "13500135005", "13500135006", "13500135007", OTHER);
		UserControlActivity users = users(PHONE);
		ListView list = (ListView) users.findViewById(R.id.list_user);
		// The admin plus eight other users make nine rows, and OTHER is the last, at position 8.
		list.setSelection(8);
		await(() -> list.getLastVisiblePosition() == 8, "the last row");
		// getChildAt counts only drawn rows, so position 8 becomes a child index by subtracting
		// the first visible position; first visible 3 gives child 5.
		withCode(users, 8 - list.getFirstVisiblePosition(), R.id.btn_user_shift, PHONE, null);
		sees("管理员转让成功");
		assertTrue(users.isFinishing() && SetAllInfoActivity.getSingle().isFinishing());
		ListView theirs = (ListView) users(OTHER).findViewById(R.id.list_user); // OTHER 那一行在屏幕外，还没画
		assertTrue(theirs.getLastVisiblePosition() < 8);
		// The SMS code goes to OTHER, the new admin, even though OTHER's own row has not been
		// drawn.
		withCode((UserControlActivity) theirs.getContext(), 1, R.id.btn_user_cancel, OTHER, null);
		sees("解除绑定成功");
	}

	/** PHONE 管理张奶奶的手表，others 也绑定了它 */
	private static void watchWith(String... others) {
		Backend.store.addAccount(PHONE, PASS);
		// addWatch makes PHONE the admin; the returned userhuiyuanid is the watch each other
		// account is then added to with the given relation.
		int id = (Integer) Backend.store.addWatch(PHONE, IMEI, "张奶奶", "儿子").get("userhuiyuanid");
		for (String other : others) {
			Backend.store.addAccount(other, PASS);
			Backend.store.addUser(other, id, "女儿");
		}
	}

	/** phone 登录，从设备设置打开手表的用户列表 */
	private static UserControlActivity users(String phone) {
		click(fromCard(phone, R.id.btn_setting, SetAllInfoActivity.class), R.id.rl_list_yonghu);
		UserControlActivity users = next(UserControlActivity.class);
		// Waiting for a drawn child, not only for adapter data, lets callers use getChildAt right
		// away.
		await(() -> ((ListView) users.findViewById(R.id.list_user)).getChildCount() > 0, "the watch's users");
		return users;
	}

	/** 在第 row 行点 button，确认，等短信验证码发到管理员手机 admin，填上 code（null：它收到的那个），确定 */
	private static void withCode(UserControlActivity users, int row, int button, String admin, String code) {
		((ListView) users.findViewById(R.id.list_user)).getChildAt(row).findViewById(button).performClick();
		// The action's confirmation comes first; the code dialog and the send-result dialog follow
		// it.
		press(str(R.string.s_sure));
		// The confirmation is kept so the wait below can tell a newer AlertDialog from it.
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(Looper.getMainLooper()).idle();
		// The code dialog is the last shown dialog that is still showing and has an et_idcode
		// field; get throws if there is none.
		Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.et_idcode) != null)
				.reduce((a, b) -> b).get();
		// The code is read from Backend.store only after the send result reports success, so it is
		// the code just sent to the admin.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != asked && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getMessage().toString().contains("验证码发送成功"), "the answer of user/smscode");
		((TextView) dialog.findViewById(R.id.et_idcode)).setText(code != null ? code : Backend.store.smsCode(admin));
		dialog.findViewById(R.id.btn_sure).performClick();
	}

	/** 登录，等主界面的手表卡片有了 app/detail 的内容（电量），点卡片上的 id，到下一个界面 */
	private static <T extends Activity> T fromCard(String phone, int id, Class<T> next) {
		MainActivity main = logIn(phone, PASS);
		// tv_shebeidl has text only after the app/detail data has arrived, so the card's buttons
		// act on a loaded watch.
		await(() -> main.findViewById(R.id.tv_shebeidl) != null
				&& ((TextView) main.findViewById(R.id.tv_shebeidl)).getText().length() > 0, "the home card");
		InfoShebeiFragment.getSingle().getView().findViewById(id).performClick();
		return next(next);
	}

	/** 账号 PHONE 向 OTHER 管理的手表申请绑定 */
	private static void request() {
		Backend.store.addAccount(OTHER, PASS);
		Backend.store.addWatch(OTHER, IMEI, "张奶奶", "儿子");
		Backend.store.addAccount(PHONE, PASS);
		Backend.store.apply(PHONE, IMEI, "女儿", "我是她女儿");
	}

	private static void rows(ListView list, int n) {
		// Both the adapter count and the drawn children must equal n, so the rows are on screen
		// before any click or getChildAt.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n, n + " rows");
	}

	/** 点标题，在下拉里选一类消息 */
	private static void filter(MsgActivity msgs, int type) {
		click(msgs, R.id.tv_title);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(type).performClick();
	}

	/** 点 button 打开手机通讯录，选上这个联系人（先放进通讯录），等号码填进去 */
	private static void fromContacts(Activity a, int button, String name, String number) {
		ContentValues row = new ContentValues();
		row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
		row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
		// The contact is inserted first, and its returned Uri is what the picker result hands
		// back.
		Uri picked = a.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
		click(a, button);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// The picker must be asked for phone rows, not for whole contacts.
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		await(() -> screen(a).contains(number), "the picked number");
	}

	/** 在最新的对话框上点写着 label 的按钮 */
	private static void press(String label) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only the positive and negative buttons are checked, and the first whose text equals
		// label is clicked.
		for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			if (label.equals(d.getButton(b).getText().toString())) {
				d.getButton(b).performClick();
				return;
			}
		}
		fail("no button " + label);
	}

	/** 点一下输入框，等选择列表出来（关系表、服务模式可能还在下载），点 item 那一项 */
	private static void pick(Activity a, int field, String item) {
		// The touch is sent again on each try, since the list may open only once its data has
		// downloaded.
		AlertDialog d = await(() -> {
			a.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			AlertDialog l = ShadowAlertDialog.getLatestAlertDialog();
			return l != null && l.isShowing() && l.getListView() != null ? l : null;
		}, "the list for " + item);
		ListAdapter items = d.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(items.getItem(i).toString())) {
				// After the item is clicked, the field must show that item's text.
				shadowOf(d).clickOnItem(i);
				assertEquals(item, ((TextView) a.findViewById(field)).getText().toString());
				return;
			}
		}
		fail("no " + item + " in the list");
	}
}
