/*
 * Drives the device settings pages for GPS, heart rate, pill reminders, steps, SOS numbers and
 * Wi-Fi through the real screens against the fake backend, and checks what lands in the stored
 * parameters. Each test seeds the backend, logs in with home, opens the overview and one page with
 * settings, changes widgets, presses the title bar's right button, then reads the stored value
 * with saved. The page fragments are singletons, so settings clears them before each opening and
 * getSingle returns the page just shown. The dialog helpers act on the latest dialog Robolectric
 * recorded, so they must be called right after the action that opens it.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.fragment.GpsFragment;
import com.talriza.app.anquanzhuo.fragment.HRFragment;
import com.talriza.app.anquanzhuo.fragment.MedicineFragment;
import com.talriza.app.anquanzhuo.fragment.SOSMO5Fragment;
import com.talriza.app.anquanzhuo.fragment.SportsFragment;
import com.talriza.app.anquanzhuo.fragment.WifiFragment;
import com.talriza.kit.utils.ui.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import host.PhoneProvider;
import server.Backend;

/**
 * 设置页的定位、心率、服药提醒、运动、SOS 和 WIFI 各页：读和存都走 user/sevecanshu（WIFI 列表走推送），对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class ParamTest {
	/**
	 * Backend id of the seeded watch, used by saved and by the seeding calls.
	 */
	private int id;
	/**
	 * Home screen of the latest login; settings clicks its settings button.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		id = (Integer) Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "奶奶").get("userhuiyuanid");
	}

	/** 登录，等主页卡片读完 app/detail */
	private void home(String phone) throws Exception {
		main = logIn(phone, PASS);
		// Polls MApplication.getShebeileixing until await accepts it, so the device type is known
		// before a page is opened; the GPS test shows a g5 getting fewer interval choices.
		await(() -> MApplication.getShebeileixing(), "the card of app/detail");
	}

	/** 卡片的设置按钮打开设备设置总览，等它读完 app/shezhidetail，点这一页的那一行 */
	private SetMainActivity settings(int row) throws Exception {
		// 各页是单例；上一个界面已经关了，它们回到新建的样子
		Steps.forget("GpsFragment.gpsFrag", "HRFragment.hrFrag", "MedicineFragment.medfrag", "SportsFragment.sportsfrag",
				"WifiFragment.wififrag", "SOSMO5Fragment.sosfrag");
		click(main, R.id.btn_setting);
		SetAllInfoActivity all = next(SetAllInfoActivity.class);
		// Waiting for 个用户绑定 keeps the row click from happening before the overview has its reply.
		await(() -> Steps.screen(all).contains("个用户绑定"), "the overview of app/shezhidetail");
		click(all, row);
		// The page opens as SetMainActivity showing the fragment for the clicked row.
		return next(SetMainActivity.class);
	}

	private static void touch(View v) {
		// Sends only an ACTION_UP at (0, 0) with zero times; the tests use it on fields that open
		// their picker on touch rather than on click.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text straight on a view found under v, for fields inside a fragment or dialog,
	 * where Steps.type takes an activity.
	 */
	private static void type(View v, int id, String text) {
		((TextView) v.findViewById(id)).setText(text);
	}

	/** 在最新的时间对话框里勾上开启，转两个轮子，确定 */
	private static void wheels(int first, int second, int a, int b) {
		// The time dialog must be the latest one shown, so this has to follow the click that opens
		// it.
		Dialog d = ShadowDialog.getLatestDialog();
		((CheckBox) d.findViewById(R.id.chb_isclose)).setChecked(true);
		((WheelView) d.findViewById(first)).setCurrentItem(a);
		((WheelView) d.findViewById(second)).setCurrentItem(b);
		// a and b are wheel indices that equal the hour and minute values in these tests, e.g. 22
		// and 6 stored as "22-06".
		d.findViewById(R.id.btn_sure).performClick();
	}

	/** 在最新的对话框上按“确定” */
	private static void sure() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The confirm button may be either the positive or the negative one, so both are compared
		// with the kit's s_sure label and only the matching one is clicked.
		for (int b : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			if (d.getButton(b).getText().toString().equals(str(com.talriza.kit.R.string.s_sure))) {
				d.getButton(b).performClick();
			}
		}
		// Runs the work the click posted before the caller checks toasts or stored values.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等这一问的回复：它的“加载中”关了 */
	private static void replied() {
		// The latest dialog is the loading dialog of the request; once it is closed, the reply has
		// come back.
		await(() -> !ShadowDialog.getLatestDialog().isShowing(), "the reply");
	}

	private Object saved(String key) {
		// One key of the watch's stored parameter map, as written by the user/sevecanshu saves.
		return Backend.store.usercanshu(id).get(key);
	}

	/**
	 * Switches GPS on with the fifth interval and an off period, checks the saved values and the
	 * pending tip on reopening, switches off after confirming, and finally checks that a g5 offers
	 * four intervals.
	 */
	@Test
	public void gpsIsSwitchedOnWithAutoIntervalAndOffPeriodThenOffAfterAsking() throws Exception {
		home(PHONE);
		SetMainActivity set = settings(R.id.rl_gps);
		View v = GpsFragment.getSingle().getView();
		CheckBox on = (CheckBox) v.findViewById(R.id.chb_gps);
		assertFalse(on.isChecked());
		assertEquals(View.GONE, v.findViewById(R.id.tv_tishi).getVisibility());
		// Before any save, the off period shows txNoguan and the pending tip is hidden.
		assertEquals(str(R.string.txNoguan), text(v, R.id.tv_shiduan));
		on.performClick();
		((Spinner) v.findViewById(R.id.sp_jiange)).setSelection(4);
		v.findViewById(R.id.tv_shiduan).performClick();
		// Off from 22 to 6 o'clock, stored as "22-06" and shown back as "22:00-06:00".
		wheels(R.id.starttime, R.id.endtime, 22, 6);
		click(set, R.id.tv_right);
		sees(str(R.string.wz_setOk));
		assertEquals("1", saved("ngpsstatus"));
		assertEquals("255", saved("ngpsinterval"));
		assertEquals("22-06", saved("ngpsoff"));

		set = settings(R.id.rl_gps); // 再打开：待手表生效
		v = GpsFragment.getSingle().getView();
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_tishi).getVisibility());
		assertEquals(4, ((Spinner) v.findViewById(R.id.sp_jiange)).getSelectedItemPosition());
		assertEquals("22:00-06:00", text(v, R.id.tv_shiduan));
		// Unticking asks first with wz_offGps; only after sure is the status saved as "0".
		v.findViewById(R.id.chb_gps).performClick();
		sees(str(R.string.wz_offGps));
		sure();
		sees(str(R.string.wz_setOk));
		assertEquals("0", saved("ngpsstatus"));

		Backend.store.card(id).put("shebeileixing", "g5"); // g5 没有自动间隔
		home(PHONE);
		settings(R.id.rl_gps);
		// Four entries, so the position 4 used above does not exist on a g5.
		assertEquals(4, ((Spinner) GpsFragment.getSingle().getView().findViewById(R.id.sp_jiange)).getCount());
	}

	/**
	 * A second account linked to the same watch as a plain user gets the no-admin message and a
	 * disabled heart rate switch.
	 */
	@Test
	public void aUserWhoIsNotAdminCannotChangeTheHeartRate() throws Exception {
		Backend.store.addAccount("13800138001", PASS);
		Backend.store.addUser("13800138001", id, "孙女");
		home("13800138001");
		settings(R.id.rl_hr);
		sees(str(R.string.wz_adminnull));
		assertFalse(HRFragment.getSingle().getView().findViewById(R.id.chb_hr).isEnabled());
	}

	/**
	 * Saves heart rate with interval, limits and off period, then clears each limit in turn to get
	 * that limit's own message.
	 */
	@Test
	public void heartRateIsSavedWithItsLimitsAndEmptyLimitsGiveTheirMessage() throws Exception {
		home(PHONE);
		SetMainActivity set = settings(R.id.rl_hr);
		View v = HRFragment.getSingle().getView();
		v.findViewById(R.id.chb_hr).performClick();
		((Spinner) v.findViewById(R.id.sp_jiange)).setSelection(1);
		touch(v.findViewById(R.id.et_hru));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 120
		touch(v.findViewById(R.id.et_hrd));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 50
		v.findViewById(R.id.tv_shiduan).performClick();
		wheels(R.id.starttime, R.id.endtime, 23, 7);
		click(set, R.id.tv_right);
		sees(str(R.string.wz_setok));
		Map<String, Object> c = Backend.store.usercanshu(id);
		// Status, interval, upper, lower and off period joined with "/", giving
		// "1/60/120/50/23-07".
		assertEquals("1/60/120/50/23-07", c.get("nheartstatus") + "/" + c.get("nheartinterval") + "/"
				+ c.get("nxinlvshangxian") + "/" + c.get("nxinlvxiaxian") + "/" + c.get("nheartoff"));

		// The page stays open after saving, so the same fields are edited again without reopening.
		type(v, R.id.et_hru, "");
		click(set, R.id.tv_right);
		sees(str(R.string.wz_xinlvup1));
		type(v, R.id.et_hru, "120");
		type(v, R.id.et_hrd, "");
		click(set, R.id.tv_right);
		// The lower-limit message quotes the allowed range of 50 to 70.
		sees("请填写正确的心率下限50 - 70");
	}

	/**
	 * Reads alarm 1 from the watch, changes it to 09:05, then opens the unset alarm 3 and saves it
	 * as off.
	 */
	@Test
	public void pillReminderTimeIsSavedAndAClosedOneReopensAsOff() throws Exception {
		// The watch reports only alarm 1, at 08:00; the alarms it does not report are shown as
		// off.
		Backend.store.watchRuns(id, "alm1", "08:00");
		home(PHONE);
		settings(R.id.rl_list_medicine);
		View v = MedicineFragment.getSingle().getView();
		await(() -> text(v, R.id.tv_time1).equals("08:00"), "alarm 1 of user/sevecanshu");
		assertEquals(str(R.string.wz_off2), text(v, R.id.tv_time3)); // 手表上没有的提醒是关着的
		touch(v.findViewById(R.id.tv_time1));
		// Touching a time opens MedicineActivity with that alarm's time in et_time.
		MedicineActivity med = next(MedicineActivity.class);
		assertEquals("08:00", text(med.getWindow().getDecorView(), R.id.et_time));
		touch(med.findViewById(R.id.et_time));
		// Hour 9 and minute 5 give "09:05".
		wheels(R.id.hour, R.id.minute, 9, 5);
		click(med, R.id.tv_right);
		sees(str(R.string.wz_setok));
		// After the success toast a confirm dialog follows; sure closes it and the activity
		// finishes.
		sure();
		assertTrue(med.isFinishing());
		assertEquals("09:05", saved("nalm1"));

		settings(R.id.rl_list_medicine);
		View w = MedicineFragment.getSingle().getView();
		await(() -> text(w, R.id.tv_time1).equals("09:05"), "the saved alarm 1");
		// The label is wz_fuyaoTIME followed by the time.
		assertEquals(str(R.string.wz_fuyaoTIME) + "09:05", text(w, R.id.tv_t1));
		touch(w.findViewById(R.id.tv_time3));
		med = next(MedicineActivity.class);
		assertTrue(((CompoundButton) med.findViewById(R.id.rbt_off)).isChecked());
		click(med, R.id.tv_right);
		// An alarm saved while off is stored as "25:00", not as an empty value.
		await(() -> "25:00".equals(saved("nalm3")), "alarm 3 saved as off");
	}

	/**
	 * Refuses an empty height, then a maximum not above the minimum, and saves once both are
	 * valid; the height reappears on reopening.
	 */
	@Test
	public void stepGoalsAreSavedWhenFilledAndMaxExceedsMin() throws Exception {
		// Minimum 1000 and maximum 5000 come from the watch, and the page fills et_minstep when
		// the reply arrives.
		Backend.store.watchRuns(id, "bushuxiaxian", "1000", "bushushangxian", "5000");
		home(PHONE);
		SetMainActivity set = settings(R.id.rl_list_sports);
		View v = SportsFragment.getSingle().getView();
		await(() -> text(v, R.id.et_minstep).equals("1000"), "the step goals of user/sevecanshu");
		Steps.quiet(); // 这一页打开时问两次
		type(v, R.id.et_height_count, "");
		click(set, R.id.tv_right);
		sees(str(R.string.wz_infonok));
		type(v, R.id.et_height_count, "160");
		type(v, R.id.et_weight_count, "52");
		type(v, R.id.et_maxstep, "1000");
		click(set, R.id.tv_right);
		// A maximum of 1000, equal to the minimum of 1000, is refused with wz_busxiy.
		sees(str(R.string.wz_busxiy));
		type(v, R.id.et_maxstep, "8000");
		click(set, R.id.tv_right);
		sees(str(R.string.wz_setOk));
		assertEquals("1000-8000", saved("bushuxiaxian") + "-" + saved("bushushangxian"));
		settings(R.id.rl_list_sports);
		View w = SportsFragment.getSingle().getView();
		// Height is read back from the watch's profile, not from the step parameters.
		await(() -> text(w, R.id.et_height_count).equals("160"), "the saved height, on the watch's profile");
	}

	/**
	 * On an mo5 watch the red number is typed and the green one picked from the contacts; both are
	 * saved and are shown as pending on reopening.
	 */
	@Test
	public void sosNumbersOfAnMo5WatchAreTypedOrPickedSavedAndShownAsPending() throws Exception {
		Backend.store.card(id).put("shebeileixing", "mo5");
		Backend.store.watchRuns(id, "sos", "13900000009");
		home(PHONE);
		// Registers PhoneProvider under the contacts authority so the picker's result URI resolves
		// to the contact inserted below.
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		ContentValues li = new ContentValues();
		li.put("display_name", "李医生");
		li.put("data1", "13900000002");
		// insert returns the new row's URI, which is handed back below as the picker's result.
		Uri picked = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, li);
		SetMainActivity set = settings(R.id.rl_list_sos);
		View v = SOSMO5Fragment.getSingle().getView();
		// 读回的号码会盖掉输入框，先等它到
		await(() -> text(v, R.id.et_sos_phone_red).equals("13900000009"), "the watch's numbers");
		type(v, R.id.et_sos_phone_red, "");
		click(set, R.id.tv_right);
		sees(str(R.string.wz_phoneq));
		type(v, R.id.et_sos_phone_red, "13900000001");
		v.findViewById(R.id.btn_tongxun_green).performClick();
		// Answers the contact picker the page started with RESULT_OK and the inserted contact, as
		// if the user had chosen it.
		shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picked));
		await(() -> text(v, R.id.et_sos_phone_green).equals("13900000002"), "the picked contact's number");
		click(set, R.id.tv_right);
		sees(str(R.string.wz_setok));
		// nsos holds the typed red number and nlvsos the picked green one.
		assertEquals("13900000001/13900000002", saved("nsos") + "/" + saved("nlvsos"));

		settings(R.id.rl_list_sos);
		View w = SOSMO5Fragment.getSingle().getView();
		await(() -> text(w, R.id.et_sos_phone_green).equals("13900000002"), "the saved numbers");
		assertEquals(View.VISIBLE, w.findViewById(R.id.tv_tishi).getVisibility());
	}

	/**
	 * The watch finds two networks, which reach the page as a push; joining the second needs a
	 * password of at least 8 characters, and switching Wi-Fi off empties the list.
	 */
	@Test
	public void wifiListComesAsAPushAndTheWatchJoinsOneWithItsPassword() throws Exception {
		Backend.store.watchFindsWifi(id, "家里", "楼下");
		home(PHONE);
		SetMainActivity set = settings(R.id.rl_list_other);
		View v = WifiFragment.getSingle().getView();
		ListView list = (ListView) v.findViewById(R.id.wifiListView);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, "the Wi-Fi list push");
		assertTrue(((CheckBox) v.findViewById(R.id.chb_wifi)).isChecked());
		// Row 1 is 楼下, the second network seeded above.
		list.performItemClick(null, 1, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		type(d.getWindow().getDecorView(), R.id.edpassword, "1234567");
		d.findViewById(R.id.tvsure).performClick();
		// Seven characters are refused; eight are accepted.
		sees("密码长度不能小于8位");
		type(d.getWindow().getDecorView(), R.id.edpassword, "12345678");
		d.findViewById(R.id.tvsure).performClick();
		replied();
		click(set, R.id.tv_right); // 刷新
		await(() -> "已连接".equals(text(list.getAdapter().getView(1, null, list), R.id.tvzhuangtai)), "楼下 connected");

		v.findViewById(R.id.chb_wifi).performClick();
		// Switching off asks first; after sure and the reply, a refresh returns no networks.
		sure();
		replied();
		click(set, R.id.tv_right);
		await(() -> list.getAdapter().getCount() == 0, "an empty list while Wi-Fi is off");
		assertFalse(((CheckBox) v.findViewById(R.id.chb_wifi)).isChecked());
	}

	/**
	 * Adds a saved network, renames and deletes another, then shows the message for editing a
	 * network that no longer exists.
	 */
	@Test
	public void savedNetworksAreAddedChangedAndDeletedAndARefusedChangeIsSaid() throws Exception {
		home(PHONE);
		AddWifiActivity add = Robolectric.buildActivity(AddWifiActivity.class).setup().get();
		Steps.type(add, R.id.et_wifi_name, "家里");
		Steps.type(add, R.id.et_wifi_pw, "12345678");
		click(add, R.id.tv_right);
		Intent tab = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "the Wi-Fi tab");
		// After adding, the app opens the settings tab with FLAG_FRAG set to 9.
		assertEquals(9, tab.getIntExtra("FLAG_FRAG", 0));

		int wid = (Integer) Backend.store.saveWifi(id, "楼下", "12345678").get("userwifiid");
		// Edit mode reads wifimsg as name, password and backend id joined with "--", here
		// "楼下--12345678--" and wid.
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddWifiActivity.class).putExtra("wifimsg", "楼下--12345678--" + wid);
		AddWifiActivity change = Robolectric.buildActivity(AddWifiActivity.class, edit).setup().get();
		Steps.type(change, R.id.et_wifi_name, "公司");
		click(change, R.id.tv_right);
		await(change::isFinishing, "the change");
		assertEquals("公司", Backend.store.savedWifi(wid).get("mingcheng"));
		AddWifiActivity delete = Robolectric.buildActivity(AddWifiActivity.class, edit).setup().get();
		// With the edit extra this button deletes the network; without it, as in the last test,
		// the same button scans.
		click(delete, R.id.btn_wifi_findList);
		await(delete::isFinishing, "the delete");
		assertEquals(null, Backend.store.savedWifi(wid));

		// The same edit intent after the delete: the backend answers that the network is missing.
		click(Robolectric.buildActivity(AddWifiActivity.class, edit).setup().get(), R.id.tv_right);
		sees("没有这个WIFI");
	}

	/**
	 * Without a login no watch is chosen, so saving gives wz_canshunull; the scan button lists the
	 * phone's own scan results without holding the click.
	 */
	@Test
	public void withoutAWatchANewNetworkIsNotSavedAndThePhonesScanFillsTheListWithoutHoldingTheScreen() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// One fake access point; only its SSID is checked after picking it.
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("楼下", "00:11:22:33:44:55", "", -50, 2412)));
		AddWifiActivity add = Robolectric.buildActivity(AddWifiActivity.class).setup().get();
		Steps.type(add, R.id.et_wifi_name, "家里");
		Steps.type(add, R.id.et_wifi_pw, "12345678");
		// Clears earlier toasts so sees finds this one.
		ShadowToast.reset();
		click(add, R.id.tv_right);
		sees(str(R.string.wz_canshunull));

		// Times the click alone; the assert below bounds it at 2000 ms.
		long start = System.currentTimeMillis();
		click(add, R.id.btn_wifi_findList);
		assertTrue(System.currentTimeMillis() - start < 2000); // the scan is waited for off the main thread
		ListView found = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_wifi_item);
		await(() -> found.getAdapter().getCount() == 1, "the phone's scan");
		found.performItemClick(null, 0, 0);
		// Picking a scanned network copies its SSID into the name field.
		assertEquals("楼下", ((TextView) add.findViewById(R.id.et_wifi_name)).getText().toString());
	}
}
