package com.talriza.app.anquanzhuo;

import static com.talriza.app.anquanzhuo.Steps.PASS;
import static com.talriza.app.anquanzhuo.Steps.PHONE;
import static com.talriza.app.anquanzhuo.Steps.await;
import static com.talriza.app.anquanzhuo.Steps.logIn;
import static com.talriza.app.anquanzhuo.Steps.str;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.Backend;

/**
 * 登录后的首页：设备列表、首页卡片和它的按钮与操作、没有设备的首页、推送，对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	int id;

	@Before
	public void setUp() {
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		Map<String, Object> w = Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "H4");
		id = (Integer) w.get("userhuiyuanid");
	}

	/** 卡片上的字：等 app/detail 的回复填好它 */
	private static String text(MainActivity main, int viewId) {
		return ((TextView) main.findViewById(viewId)).getText().toString();
	}

	@Test
	public void cardShowsTheWatchFromAppDetail() {
		Map<String, Object> card = Backend.store.card(id);
		card.put("power", "76");
		card.put("shebeileixing", "mo5");
		MainActivity main = logIn(PHONE, PASS);
		await(() -> text(main, R.id.tv_shebeidl).equals("76%"), "the battery of app/detail");
		assertEquals("张奶奶(mo5)", text(main, R.id.tv_name_huiyuan));
		assertEquals("H4", text(main, R.id.tv_guanxi));
		assertEquals(str(R.string.wz_fuwunei), text(main, R.id.tv_isover));
	}
}
