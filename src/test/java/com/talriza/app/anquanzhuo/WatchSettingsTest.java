package com.talriza.app.anquanzhuo;

import static com.talriza.app.anquanzhuo.Steps.PASS;
import static com.talriza.app.anquanzhuo.Steps.PHONE;
import static com.talriza.app.anquanzhuo.Steps.await;
import static com.talriza.app.anquanzhuo.Steps.click;
import static com.talriza.app.anquanzhuo.Steps.logIn;
import static com.talriza.app.anquanzhuo.Steps.screen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/**
 * 设备设置：总览、解绑、各个标签页、基础信息、紧急联系人和地址、亲情号，在 App 自己的界面上，对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {

	@Before
	public void setUp() {
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "奶奶");
	}

	@Test
	public void overviewShowsTheWatchsSettingsAndEachRowOpensItsTab() {
		SetAllInfoActivity all = settings();
		await(() -> screen(all).contains("已被1个用户绑定"), "the overview of app/shezhidetail");
		assertEquals(true, screen(all).contains("已设置0个亲情号"));
		int[] rows = { R.id.rl_base, R.id.rl_relnum, R.id.rl_gps, R.id.rl_zone, R.id.rl_hr, R.id.rl_list_medicine };
		for (int n = 0; n < rows.length; n++) {
			click(all, rows[n]);
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(SetMainActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(n, i.getIntExtra("FLAG_FRAG", -1));
		}
		click(all, R.id.rl_list_yonghu);
		assertEquals(UserControlActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** 登录，再像主页卡片的设置按钮那样打开设备设置 */
	private SetAllInfoActivity settings() {
		logIn(PHONE, PASS);
		MemeryCache.setSingleKeyCache("SERVICE", new fuwu());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SetAllInfoActivity.class);
		i.putExtra(userhuiyuan.getserialVersionUID(), (userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING"));
		return Robolectric.buildActivity(SetAllInfoActivity.class, i).setup().get();
	}
}
