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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.fuwu;
import com.talriza.app.anquanzhuo.bean.usercanshu;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.fragment.GpsFragment;
import com.talriza.app.anquanzhuo.fragment.HRFragment;
import com.talriza.app.anquanzhuo.fragment.MedicineFragment;
import com.talriza.app.anquanzhuo.fragment.SportsFragment;
import com.talriza.app.anquanzhuo.fragment.WifiFragment;
import com.talriza.kit.util.datahelp.GsonUtils;
import com.talriza.kit.utils.ui.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import host.PhoneProvider;
import server.Backend;

/**
 * 设置页的定位、心率、服药提醒、运动、SOS 和 WIFI 各页：读和存都走 user/sevecanshu（WIFI 列表走推送），对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class ParamTest {
	private int id;

	@Before
	public void setUp() {
		Steps.fresh();
		MApplication.setShebeileixing("");
		Backend.store.addAccount(PHONE, PASS);
		id = (Integer) Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "H4").get("userhuiyuanid");
		logIn(PHONE, PASS);
		await(() -> MemeryCache.getCache("CACHE_HUIYUAN_STRING"), "the watch of user/huiyuan");
	}

	/** 像设置总览那样：缓存服务和参数，按它的 goN 带 FLAG_FRAG 打开设置页 */
	private SetMainActivity settings(int tab) throws Exception {
		// 各页是单例；上一个设置页已经关了，它们回到新建的样子
		for (String f : new String[] { "GpsFragment.gpsFrag", "HRFragment.hrFrag", "MedicineFragment.medfrag",
				"SportsFragment.sportsfrag", "WifiFragment.wififrag", "SOSMO5Fragment.sosfrag" }) {
			Field s = Class.forName("com.talriza.app.anquanzhuo.fragment." + f.split("\\.")[0])
					.getDeclaredField(f.split("\\.")[1]);
			s.setAccessible(true);
			s.set(null, null);
		}
		MemeryCache.setSingleKeyCache("SERVICE", new fuwu());
		MApplication.getInstance().setCanshu((usercanshu) GsonUtils.parseJson(
				new Gson().toJson(Backend.store.usercanshu(id)), new TypeToken<usercanshu>() {
				}.getType()));
		MApplication.getInstance().setHuiyuan((userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING"));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SetMainActivity.class)
				.putExtra(SetAllInfoActivity.FLAG_FRAG, tab);
		return Robolectric.buildActivity(SetMainActivity.class, i).setup().get();
	}

	private static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void type(View v, int id, String text) {
		((TextView) v.findViewById(id)).setText(text);
	}

	/** 在最新的时间对话框里勾上开启，转两个轮子，确定 */
	private static void wheels(int first, int second, int a, int b) {
		Dialog d = ShadowDialog.getLatestDialog();
		((CheckBox) d.findViewById(R.id.chb_isclose)).setChecked(true);
		((WheelView) d.findViewById(first)).setCurrentItem(a);
		((WheelView) d.findViewById(second)).setCurrentItem(b);
		d.findViewById(R.id.btn_sure).performClick();
	}

	/** 在最新的对话框上按“确定” */
	private static void sure() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			if (d.getButton(b).getText().toString().equals(str(com.talriza.kit.R.string.s_sure))) {
				d.getButton(b).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Object saved(String key) {
		return Backend.store.usercanshu(id).get(key);
	}

	@Test
	public void gpsIsSwitchedOnWithAutoIntervalAndOffPeriodThenOffAfterAsking() throws Exception {
		SetMainActivity set = settings(GpsFragment.TAG);
		View v = GpsFragment.getSingle().getView();
		CheckBox on = (CheckBox) v.findViewById(R.id.chb_gps);
		assertFalse(on.isChecked());
		assertEquals(View.GONE, v.findViewById(R.id.tv_tishi).getVisibility());
		assertEquals(str(R.string.txNoguan), text(v, R.id.tv_shiduan));
		on.performClick();
		((Spinner) v.findViewById(R.id.sp_jiange)).setSelection(4);
		v.findViewById(R.id.tv_shiduan).performClick();
		wheels(R.id.starttime, R.id.endtime, 22, 6);
		click(set, R.id.tv_right);
		sees(str(R.string.wz_setOk));
		assertEquals("1", saved("ngpsstatus"));
		assertEquals("255", saved("ngpsinterval"));
		assertEquals("22-06", saved("ngpsoff"));

		set = settings(GpsFragment.TAG); // 再打开：待手表生效
		v = GpsFragment.getSingle().getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_tishi).getVisibility());
		assertEquals(4, ((Spinner) v.findViewById(R.id.sp_jiange)).getSelectedItemPosition());
		assertEquals("22:00-06:00", text(v, R.id.tv_shiduan));
		v.findViewById(R.id.chb_gps).performClick();
		sees(str(R.string.wz_offGps));
		sure();
		sees(str(R.string.wz_setOk));
		assertEquals("0", saved("ngpsstatus"));
	}
}
