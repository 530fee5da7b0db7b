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
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.alipay.AliPayService;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.EPdata;
import com.talriza.app.anquanzhuo.bean.appdailishang;
import com.talriza.app.anquanzhuo.fragment.InfoShebeiFragment;
import com.talriza.app.aqz.utils.WeiUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.Field;
import java.util.Map;

import server.Backend;

/**
 * 套餐和付款、购买记录、分享到微信、圈子：从登录进来，在 App 自己的界面上，对着后端、支付宝、微信和云旺的替身。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private Map<String, Object> watch;

	@Before
	public void setUp() throws Exception {
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		watch = Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "奶奶");
		Alipay.paid = false;
		clear(InfoShebeiFragment.class, "me"); // 新进程：卡片和微信的单例都还没有
		clear(WeiUtils.class, "api");
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** 登录，在主界面的设备卡片上点 id 这个按钮 */
	private MainActivity card(int id) {
		MainActivity main = logIn(PHONE, PASS);
		EPdata ep = new EPdata(); // 卡片问 app/detail 得到的（第 10 号问题）
		appdailishang d = new appdailishang();
		d.setAppdailishangid(7);
		ep.setAppdailishang(d);
		MApplication.setEpdata(ep);
		click(main, id);
		return main;
	}

	/** 续费：经销商的套餐，点“购买”，确定用支付宝付 */
	private void buy() {
		Backend.store.addPackage(7, "一年套餐", "1", "300", "260", "全年守护");
		card(R.id.btn_buy);
		BagActivity bag = next(BagActivity.class);
		ListView list = (ListView) bag.findViewById(R.id.list_taocan);
		await(() -> list.getAdapter() != null && list.getChildCount() == 1, "the packages");
		assertTrue(Steps.screen(bag), Steps.screen(bag).contains("[奶奶的服务续费, 套餐：1年, 原价：300, 优惠价：260, 全年守护, 购买]"));
		list.getChildAt(0).findViewById(R.id.btn_buynow).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void aBoughtPackageStaysUnpaidAsAlipayAnswers() {
		buy();
		sees(str(R.string.wz_fukuanoff) + "订单支付失败");
		Map<String, Object> order = Backend.store.orders("" + watch.get("userhuiyuanid")).get(0);
		assertEquals("260", order.get("youhuijia"));
		assertEquals(0, order.get("state"));
	}

	@Test
	public void aPaidPackageIsMarkedPaid() {
		Alipay.paid = true;
		buy();
		sees(str(R.string.wz_fukuanok));
		Map<String, Object> order = Backend.store.orders("" + watch.get("userhuiyuanid")).get(0);
		assertEquals(1, order.get("state"));
		assertTrue(Alipay.orderInfo.contains("out_trade_no=\"" + order.get("dingdanid") + "\"&subject=\"安全镯24小时守护服务\""));
	}

	/** 支付宝替身总答“未付”；只有测试在这里把它设成“已付”（robolectric.properties 给所有测试装上） */
	@Implements(AliPayService.class)
	public static class Alipay {
		static boolean paid;
		static String orderInfo;

		@Implementation
		protected static String pay(String info) {
			orderInfo = info;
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
