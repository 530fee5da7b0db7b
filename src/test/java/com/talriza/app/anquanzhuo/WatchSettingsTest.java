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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.userqinqinghao;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.fragment.BaseInfoFragment;
import com.talriza.app.anquanzhuo.fragment.ErroInfoFragment;
import com.talriza.app.anquanzhuo.fragment.GpsFragment;
import com.talriza.app.anquanzhuo.fragment.HRFragment;
import com.talriza.app.anquanzhuo.fragment.MedicineFragment;
import com.talriza.app.anquanzhuo.fragment.SportsFragment;
import com.talriza.app.anquanzhuo.fragment.WifiFragment;
import com.talriza.app.anquanzhuo.fragment.InfoShebeiFragment;
import com.talriza.app.anquanzhuo.fragment.NoInfoShebeiFragment;
import com.talriza.app.anquanzhuo.fragment.RelNumFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import server.Backend;

/**
 * 设备设置：总览、解绑、各个标签页、基础信息、紧急联系人和地址、亲情号，在 App 自己的界面上，对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {
	static final String OTHER = "13900139000";
	MainActivity main;
	int watch;

	@Before
	public void setUp() throws Exception {
		Steps.fresh();
		// 缓存和界面的单例也回到新进程的样子
		MemeryCache.removeCache("");
		for (Field f : new Field[] { InfoShebeiFragment.class.getDeclaredField("me"),
				NoInfoShebeiFragment.class.getDeclaredField("me"), BaseInfoFragment.class.getField("baseFrag"),
				RelNumFragment.class.getField("rnFrag") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
		Backend.store.addAccount(PHONE, PASS);
		watch = (Integer) Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "奶奶").get("userhuiyuanid");
	}

	@Test
	public void overviewShowsTheWatchsSettingsAndEachRowOpensItsTab() {
		Backend.store.addAccount(OTHER, PASS);
		Backend.store.addUser(OTHER, watch, "孙女");
		SetAllInfoActivity all = settings(PHONE);
		assertTrue(screen(all).contains("已被2个用户绑定"));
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
		click(all, R.id.btn_delete);
		sees(str(R.string.wz_zhuanyi)); // 管理员还有别的用户时，要先转让管理员
	}

	@Test
	public void unbindingEndsTheBindingAndHomeNoLongerListsTheWatch() {
		SetAllInfoActivity all = settings(PHONE);
		click(all, R.id.btn_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		sees("解除绑定成功");
		assertTrue(all.isFinishing());
		main.onResume();
		await(() -> !screen(main).contains("张奶奶"), "home without the watch");
		assertNull(Backend.store.watchOf(Backend.store.account(PHONE), watch));
	}

	@Test
	public void eachTabShowsItsFragmentAndTitleAndAdminsGetSave() {
		SetAllInfoActivity all = settings(PHONE);
		userqinqinghao number = new userqinqinghao();
		number.setUserqinqinghaoid(1);
		MemeryCache.setAutoSingleKeyCache("999", number); // 别的手表的亲情号还在缓存里
		click(all, R.id.rl_base);
		SetMainActivity set = next(SetMainActivity.class);
		Object[][] tabs = { { R.id.rbt_base, R.string.app_jichu, BaseInfoFragment.class },
				{ R.id.rbt_rnum, R.string.app_qinqing, ErroInfoFragment.class }, // 还没有亲情号
				{ R.id.rbt_gps, R.string.app_gpsjc, GpsFragment.class },
				{ R.id.rbt_zone, R.string.app_jianhuquyu, ErroInfoFragment.class },
				{ R.id.rbt_hr, R.string.app_xinlvjiance, HRFragment.class },
				{ R.id.rbt_medicine, R.string.app_fuyaotixing, MedicineFragment.class },
				{ R.id.rbt_other, R.string.app_qita, WifiFragment.class },
				{ R.id.rbt_sports, R.string.app_play, SportsFragment.class },
				{ R.id.rbt_base, R.string.app_jichu, BaseInfoFragment.class } };
		for (Object[] tab : tabs) {
			click(set, (Integer) tab[0]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("奶奶" + str((Integer) tab[1]), set.getTop().tv_title.getText().toString());
			assertEquals(tab[2], set.getSupportFragmentManager().findFragmentById(R.id.fm_content).getClass());
		}
		assertEquals(str(R.string.save), set.getTop().tv_right.getText().toString());
		assertTrue(set.findViewById(R.id.et_vip_name).isEnabled());
	}

	@Test
	public void anOverduePackageOrAUserWhoIsNotAdminCannotEdit() {
		Backend.store.addAccount(OTHER, PASS);
		Backend.store.addUser(OTHER, watch, "孙女");
		SetAllInfoActivity all = settings(OTHER);
		fuwu overdue = new fuwu();
		overdue.setIsoverdue(true);
		MemeryCache.setSingleKeyCache("SERVICE", overdue);
		click(all, R.id.rl_base);
		ActivityController<SetMainActivity> set = tabs();
		sees(str(R.string.wz_shebeidaoqi));
		assertFalse(set.get().findViewById(R.id.et_vip_name).isEnabled());
		set.pause().stop().destroy(); // 回到总览

		MemeryCache.setSingleKeyCache("SERVICE", new fuwu());
		click(all, R.id.rl_base);
		SetMainActivity set2 = next(SetMainActivity.class);
		sees(str(R.string.wz_adminnull));
		assertFalse(set2.findViewById(R.id.et_vip_name).isEnabled());
		assertNotEquals(str(R.string.save), set2.getTop().tv_right.getText().toString());
	}

	@Test
	public void holdersProfileWithAddressAndEmergencyContactIsSavedAndComesBack() {
		Backend.store.setCity(watch, "北京市");
		MKSearch.addPlace("北京市", "朝阳区", "望京花园", new GeoPoint(39990000, 116470000));
		SetAllInfoActivity all = settings(PHONE);
		click(all, R.id.rl_base);
		ActivityController<SetMainActivity> set = tabs();
		type(set.get(), R.id.et_vip_age, "78");
		type(set.get(), R.id.et_vip_imphone, "13700137000");
		touch(set.get(), R.id.et_vip_sex);
		choose(str(R.string.wz_nv));
		touch(set.get(), R.id.et_vip_relation);
		choose("奶奶");
		touch(set.get(), R.id.et_vip_address);
		ChoosePlaceMapActivity map = next(ChoosePlaceMapActivity.class);
		click(map, R.id.btn_sure);
		sees(str(R.string.wz_addinfo)); // 还没有选地址
		type(map, R.id.et_keywords, "望京");
		ListView places = (ListView) map.findViewById(R.id.list_suggestion);
		await(() -> places.getVisibility() == View.VISIBLE, "the suggestions");
		places.performItemClick(null, 0, 0);
		await(() -> map.isok == 1, "the address of the place");
		click(map, R.id.btn_sure);
		answer(set.get(), map);
		touch(set.get(), R.id.et_vip_calla);
		SetLinkActivity link = next(SetLinkActivity.class);
		type(link, R.id.et_mingcheng, "李明");
		click(link, R.id.tv_right);
		sees(str(R.string.wz_phone));
		type(link, R.id.et_number, "13600136000");
		click(link, R.id.tv_right);
		answer(set.get(), link);
		click(set.get(), R.id.tv_right);
		await(() -> Backend.store.usercanshu(watch).get("nsos"), "user/mo8_savesos");
		Map<String, Object> w = Backend.store.watchOf(Backend.store.account(PHONE), watch);
		assertEquals("[张奶奶, 女, 78, 13700137000, 北京市朝阳区望京花园, 李明, 13600136000, 奶奶]", "" + Arrays.asList(w.get("xingming"),
				w.get("sex"), w.get("age"), w.get("dianhua"), w.get("address"), w.get("lianxiren1"), w.get("dianhua1"), w.get("guanxi")));
		assertEquals("13600136000", Backend.store.usercanshu(watch).get("nsos"));
		set.pause().stop().destroy();

		BaseInfoFragment.baseFrag = null; // 下次打开 App
		click(all, R.id.rl_base); // 再打开：存过的都在，只改年龄，联系人和 SOS 号码不丢
		SetMainActivity again = tabs().get();
		assertEquals("李明", ((TextView) again.findViewById(R.id.et_vip_calla)).getText().toString());
		assertEquals("北京市朝阳区望京花园", ((TextView) again.findViewById(R.id.et_vip_address)).getText().toString());
		type(again, R.id.et_vip_age, "79");
		click(again, R.id.tv_right);
		await(() -> "79".equals(Backend.store.watchOf(Backend.store.account(PHONE), watch).get("age")), "the new age");
		assertEquals("李明", Backend.store.watchOf(Backend.store.account(PHONE), watch).get("lianxiren1"));
		sees(str(R.string.wz_infoOk));
		assertEquals("13600136000", Backend.store.usercanshu(watch).get("nsos"));
	}

	/** 像 Android 那样把 from 的结果交回 to */
	private static void answer(Activity to, Activity from) {
		shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** 手指在输入框上抬起 */
	private static void touch(Activity a, int id) {
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** 在选择对话框里点这一项 */
	private static void choose(String item) {
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		d.clickOnItem(Arrays.asList(d.getItems()).indexOf(item));
	}

	/** 总览里点的那一行打开的设置页 */
	private static ActivityController<SetMainActivity> tabs() {
		return Robolectric.buildActivity(SetMainActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	/** 登录，再像主页卡片的设置按钮那样打开设备设置 */
	private SetAllInfoActivity settings(String phone) {
		main = logIn(phone, PASS);
		await(() -> MApplication.getGuanxi(2), "the relations");
		userhuiyuan h = (userhuiyuan) await(() -> MemeryCache.getCache("CACHE_HUIYUAN_STRING"), "the watch of user/huiyuan");
		MemeryCache.setSingleKeyCache("SERVICE", new fuwu());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SetAllInfoActivity.class);
		i.putExtra(userhuiyuan.getserialVersionUID(), h);
		SetAllInfoActivity all = Robolectric.buildActivity(SetAllInfoActivity.class, i).setup().get();
		await(() -> screen(all).contains("个用户绑定"), "the overview of app/shezhidetail");
		return all;
	}
}
