/*
 * Covers the paid service and sharing screens reached from the device card: buying a package with
 * Alipay, paying and deleting orders in the history, sharing heart rate or step data to WeChat,
 * the callback screen WeChat answers to, the user circle with its dial action, and the
 * network-error messages when the backend is stopped. setUp seeds one account and watch and resets
 * the stubs' static state: the Alipay shadow's paid flag, the WeChat API level and sent requests,
 * and the IM login refusal. Most tests log in through card, act on the screen it opens, and check
 * toasts with saw and stored orders or shares in the backend.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alipay.AliPayService;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.im.im.ContactActivity;
import com.talriza.kit.utils.util.MDateUtils;
import com.talriza.app.sha.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import server.Backend;

/**
 * 套餐和付款、购买记录、分享到微信、圈子：从登录进来，在 App 自己的界面上，对着后端、支付宝、微信和云旺的替身。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * Stored watch record; its userhuiyuanid is the key for orders, shares and circle users.
	 */
	private Map<String, Object> watch;
	/**
	 * Set by card; the order history test and stepShare click on it again.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		watch = Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "奶奶");
		// These stubs keep static state across tests, so each is reset here.
		Alipay.paid = false;
		WXAPIFactory.setSupportAPI(WXAPIFactory.SUPPORTED_API);
		WXAPIFactory.getSentReqs().clear();
		// Code 0 with no message is the state the other tests expect; aRefusedImLoginIsSaid sets a
		// refusal instead.
		YWIMKit.refuseLogins(0, null);
	}

	/** 用户看到过 text（卡片别的回复后来的提示会盖住最新的那条） */
	private static void saw(String text) {
		// showedToast checks every toast shown so far, not only the latest, so an earlier message
		// is still found.
		await(() -> ShadowToast.showedToast(text), "\"" + text + "\"");
	}

	/** 登录，在主界面的设备卡片上点 id 这个按钮 */
	private void card(int id) {
		main = logIn(PHONE, PASS);
		// Polls MApplication.getEpdata until await accepts it, so the card has its data before the
		// button is clicked.
		await(() -> MApplication.getEpdata(), "the card's app/detail");
		click(main, id);
	}

	/** 续费：经销商的套餐，点“购买”，确定用支付宝付 */
	private BagActivity buy() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 7 by 3 PNG; the unpaid test later finds width 7 on the row's image, which shows the
		// picture came from this package.
		Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Shown on the row as 1 year, original price 300, offer 260 and the description; 260 is
		// what the order stores as its price.
		Backend.store.addPackage(1, "一年套餐", "1", "300", "260", "全年守护", png.toByteArray());
		card(R.id.btn_buy);
		BagActivity bag = next(BagActivity.class);
		ListView list = (ListView) bag.findViewById(R.id.list_taocan);
		// getChildCount counts laid-out rows, so this also waits for the single row to be drawn.
		await(() -> list.getAdapter() != null && list.getChildCount() == 1, "the packages");
		// The screen string is the failure message, so a mismatch shows what was on screen.
		assertTrue(Steps.screen(bag), Steps.screen(bag).contains("[奶奶的服务续费, 套餐：1年, 原价：300, 优惠价：260, 全年守护, 购买]"));
		return buyAgain(bag);
	}

	private static BagActivity buyAgain(BagActivity bag) {
		((ListView) bag.findViewById(R.id.list_taocan)).getChildAt(0).findViewById(R.id.btn_buynow).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		return bag;
	}

	/** 在一行上横着滑，点出来的“删除” */
	private static void swipeAndDelete(ListView list, View row) {
		// Vertical middle of the row in list coordinates, so all three events land on the same
		// row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Moves from x 150 through 100 to 10 over 40 ms, a leftward swipe; the delete popup must
		// be showing afterwards.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, y, 0));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.btn_delete).performClick();
	}

	@Test
	public void aBoughtPackageStaysUnpaidAsAlipayAnswers() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 图片缓存在 SD 卡上
		ListView list = (ListView) buy().findViewById(R.id.list_taocan);
		// The stub's unpaid answer gives wz_fukuanoff followed by its failure text.
		saw(str(R.string.wz_fukuanoff) + "订单支付失败");
		await(() -> ((BitmapDrawable) ((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.img_taocan))
				.getDrawable()).getBitmap().getWidth() == 7, "the package's picture");
		// Orders are keyed by the watch id as a string, hence the "" +.
		Map<String, Object> order = Backend.store.orders("" + watch.get("userhuiyuanid")).get(0);
		assertEquals("260", order.get("youhuijia"));
		// State 0 is unpaid; the paid test expects 1.
		assertEquals(0, order.get("state"));
	}

	@Test
	public void aPaidPackageIsMarkedPaid() {
		// Makes the shadow return its fixed result string, which the app counts as paid.
		Alipay.paid = true;
		buy();
		saw(str(R.string.wz_fukuanok));
		Map<String, Object> order = Backend.store.orders("" + watch.get("userhuiyuanid")).get(0);
		assertEquals(1, order.get("state"));
		// The order info sent to Alipay carries the order id as out_trade_no and a fixed subject.
		assertTrue(Alipay.orderInfo.contains("out_trade_no=\"" + order.get("dingdanid") + "\"&subject=\"安全镯24小时守护服务\""));
	}

	/**
	 * Creates two unpaid orders, tries to pay one from the history, then deletes both by swiping;
	 * the last delete leaves the no-orders message.
	 */
	@Test
	public void theOrderHistoryPaysAndDeletesOrders() {
		BagActivity bag = buy();
		saw(str(R.string.wz_fukuanoff) + "订单支付失败");
		// Buying again on the still-open package screen makes a second order.
		buyAgain(bag);
		await(() -> Backend.store.orders("" + watch.get("userhuiyuanid")).size() == 2, "a second order");
		List<Map<String, Object>> orders = Backend.store.orders("" + watch.get("userhuiyuanid"));
		click(main, R.id.btn_buy_history);
		HistoryBuyActivity history = next(HistoryBuyActivity.class);
		ListView list = (ListView) history.findViewById(R.id.list_taocan);
		await(() -> list.getChildCount() == 2, "the orders");
		assertTrue(Steps.screen(history), Steps.screen(history).contains("套餐：1年, 订单号：" + orders.get(0).get("dingdanid") + ", 实付款：260, "));
		ShadowToast.reset();
		// Row 1 is the second order; the stub still answers unpaid.
		list.getChildAt(1).findViewById(R.id.btn_ispay).performClick(); // 付款：支付宝还是答未付
		saw(str(R.string.wz_fukuanoff) + "订单支付失败");
		swipeAndDelete(list, list.getChildAt(0));
		saw("删除成功");
		// Row 0 showed orders.get(0), as checked above, so after deleting it the list reloads with
		// only the second order.
		await(() -> list.getChildCount() == 1, "the list reloaded");
		assertEquals(orders.get(1).get("dingdanid"), Backend.store.orders("" + watch.get("userhuiyuanid")).get(0).get("dingdanid"));
		assertTrue(Steps.screen(history).contains("订单号：" + orders.get(1).get("dingdanid")));
		swipeAndDelete(list, list.getChildAt(0));
		// Deleting the last order shows wz_wutaocan and leaves no rows.
		saw(str(R.string.wz_wutaocan));
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void noOrdersIsSaid() {
		card(R.id.btn_buy_history);
		next(HistoryBuyActivity.class);
		saw(str(R.string.wz_wutaocan));
	}

	/** 分享界面拿到分享码后，点 button 发给微信；微信收到的那条 */
	private static SendMessageToWX.Req share(SendToWXActivcity send, int button) {
		// Waits until the screen's sharecode field is filled from the backend; only then is the
		// link built.
		await(() -> get(send, "sharecode"), "the share code");
		click(send, button);
		assertTrue(send.isFinishing());
		List<BaseReq> sent = WXAPIFactory.getSentReqs();
		// The last request the WeChat stub received is the one this click sent.
		return (SendMessageToWX.Req) sent.get(sent.size() - 1);
	}

	/** 链接里的分享码，在后端替身里的那次分享 */
	private static Map<String, Object> shared(SendMessageToWX.Req req) {
		String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		assertTrue(url, url.startsWith("http://api.example:8066/share/") && url.endsWith(".htm"));
		assertTrue(req.message.thumbData.length > 0);
		return Backend.store.share(url.substring(30, url.length() - 4));
	}

	private static Object get(Object o, String name) {
		try {
			// Reads a private field declared on the object's own class.
			return Steps.field(o, o.getClass(), name);
		} catch (Exception e) {
			// Rethrows reflection failures unchecked, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/**
	 * Shares today's heart rates to a chat, then opens the callback WeChat starts and checks its
	 * success message.
	 */
	@Test
	public void heartRatesAreSharedToAChatAndWeChatAnswers() {
		card(R.id.btn_hr_info);
		click(next(HeartRateActivity.class), R.id.tv_right);
		SendMessageToWX.Req req = share(next(SendToWXActivcity.class), R.id.send_webpage);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("张奶奶的心率数据", req.message.title);
		Map<String, Object> share = shared(req);
		assertEquals("1", share.get("type"));
		assertEquals("" + watch.get("userhuiyuanid"), share.get("huiyuanid"));
		// A heart-rate share starts at midnight of the day.
		assertTrue(((String) share.get("starttime")).endsWith(" 00:00:00"));
		Intent answer = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "WeChat's answer");
		// WeChat answers to a class in the app's own wxapi package, which the package manager
		// resolves to WXEntryActivity in the sha package as its target activity.
		assertEquals("com.talriza.app.anquanzhuo.wxapi.WXEntryActivity", answer.getComponent().getClassName());
		assertEquals(WXEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(answer, 0).activityInfo.targetActivity);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		saw(str(R.string.errcode_success));
		assertTrue(entry.isFinishing());
	}

	/** 卡片上的步数，计步日历的“分享” */
	private SendToWXActivcity stepShare() {
		click(main, R.id.tv_step);
		click(next(CalenderMainActivity.class), R.id.tv_right);
		return next(SendToWXActivcity.class);
	}

	/**
	 * Shares the day's steps to moments, then with an older WeChat the same button only shows a
	 * message and sends nothing.
	 */
	@Test
	public void stepsAreSharedToMomentsUnlessWeChatIsTooOld() {
		card(R.id.tv_step);
		click(next(CalenderMainActivity.class), R.id.tv_right);
		SendMessageToWX.Req req = share(next(SendToWXActivcity.class), R.id.send_webpage_quan);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("张奶奶的计步数据", req.message.title);
		Map<String, Object> share = shared(req);
		assertEquals("0", share.get("type"));
		// The step share ends on today's date as formatted by MDateUtils.
		assertEquals(MDateUtils.TimeForMatDay(), share.get("endtime"));

		// With this API level the moments button shows wz_upweixin, so the sent count stays at the
		// one request above and the screen stays open.
		WXAPIFactory.setSupportAPI(0x21020000);
		SendToWXActivcity send = stepShare();
		click(send, R.id.send_webpage_quan);
		saw(str(R.string.wz_upweixin));
		assertEquals(1, WXAPIFactory.getSentReqs().size());
		assertFalse(send.isFinishing());
	}

	private static Intent answer(int errCode) {
		// WeChat's reply as the callback receives it, carrying only the error code extra.
		return new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
	}

	/**
	 * Cancel, denied and an unknown code each give their own message while the callback stays
	 * open; its share button then reopens the share screen with the extras of the last share.
	 */
	@Test
	public void weChatsOtherAnswersStayOnTheCallbackWhichSharesAgain() {
		logIn(PHONE, PASS);
		ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
		WXEntryActivity entry = c.get();
		saw(str(R.string.errcode_cancel));
		assertFalse(entry.isFinishing());
		// newIntent delivers a later answer to the same running activity.
		c.newIntent(answer(BaseResp.ErrCode.ERR_AUTH_DENIED));
		saw(str(R.string.errcode_deny));
		c.newIntent(answer(-1));
		// -1 gives errcode_unknown, which also appears in tv_text.
		saw(str(R.string.errcode_unknown));
		assertEquals(str(R.string.errcode_unknown), ((TextView) entry.findViewById(R.id.tv_text)).getText().toString());

		// lastExtras is static on SendToWXActivcity and is reused by the callback's button, so the
		// share's start time is this fixed value.
		SendToWXActivcity.lastExtras = new Intent().putExtra("type", "1").putExtra("huiyuanid", "" + watch.get("userhuiyuanid"))
				.putExtra("start", "2026-12-01 00:00:00").putExtra("end", "2026-12-01 23:59:59").getExtras();
		click(entry, R.id.send_webpage);
		assertEquals("2026-12-01 00:00:00", shared(share(next(SendToWXActivcity.class), R.id.send_webpage)).get("starttime"));
	}

	/**
	 * A second account joined as 儿子 is the circle's only contact; tapping it opens the dialer with
	 * that number.
	 */
	@Test
	public void theCircleListsTheWatchsOtherUsersAndCallsOne() {
		Backend.store.addAccount("13900139000", PASS);
		Backend.store.addUser("13900139000", (Integer) watch.get("userhuiyuanid"), "儿子");
		card(R.id.btn_home_circle);
		ContactActivity circle = next(ContactActivity.class);
		ListView list = (ListView) circle.findViewById(R.id.list_contact);
		await(() -> list.getChildCount() == 1, "the circle");
		assertTrue(Steps.screen(circle), Steps.screen(circle).endsWith("[圈子, 儿子, 13900139000]"));
		// Passes the drawn row view, as a real click would.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13900139000", call.getDataString());
	}

	@Test
	public void aRefusedImLoginIsSaid() {
		// A refusal with code -3 and this message; the message is shown and no circle screen is
		// started.
		YWIMKit.refuseLogins(-3, "云旺登录失败");
		card(R.id.btn_home_circle);
		saw("云旺登录失败");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void withoutTheBackendEachScreenSaysTheNetworkFailed() {
		// Stops the fake backend; each screen opened after this shows net_error.
		Backend.stop();
		userhuiyuan huiyuan = new userhuiyuan();
		huiyuan.setUserhuiyuanid((Integer) watch.get("userhuiyuanid"));
		huiyuan.setGuanxi("奶奶");
		// The screens read the watch from an extra keyed by userhuiyuan.getserialVersionUID(), so
		// the test builds it by hand instead of coming from the card.
		Intent i = new Intent().putExtra(userhuiyuan.getserialVersionUID(), huiyuan);
		BagActivity bag = Robolectric.buildActivity(BagActivity.class, i).setup().get();
		sees(str(R.string.net_error));
		// No adapter is set when the package request fails.
		assertNull(((ListView) bag.findViewById(R.id.list_taocan)).getAdapter());
		// Clearing toasts between screens makes each sees find that screen's own error.
		ShadowToast.reset();
		Robolectric.buildActivity(HistoryBuyActivity.class, i).setup();
		sees(str(R.string.net_error));
		ShadowToast.reset();
		Robolectric.buildActivity(SendToWXActivcity.class, i.putExtra("type", "1").putExtra("huiyuanid", "" + huiyuan.getUserhuiyuanid())).setup();
		sees(str(R.string.net_error));
	}

	/** 支付宝替身总答“未付”；只有测试在这里把它设成“已付”（robolectric.properties 给所有测试装上） */
	@Implements(AliPayService.class)
	public static class Alipay {
		/**
		 * Set per test and reset in setUp; read by the static pay below.
		 */
		static boolean paid;
		/**
		 * The last order info passed to pay, kept for asserts on what the app sent.
		 */
		static String orderInfo;

		@Implementation
		protected static String pay(String info) {
			orderInfo = info;
			// Unless paid is set, the call goes through reflector to the class's own pay,
			// bypassing this shadow, so the stub's usual unpaid answer comes back.
			return paid ? "resultStatus={9000};memo={};result={}" : reflector(Real.class).pay(info);
		}

		@ForType(AliPayService.class)
		interface Real {
			@Static
			@Direct
			String pay(String info);
		}
	}
}
