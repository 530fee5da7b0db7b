/*
 * Drives the watch settings screens against Backend, with each test starting from a fresh process
 * state, the account PHONE and one watch whose id is kept in watch. Most tests go through
 * settings(), which logs in, waits for the home card and opens the SetAllInfoActivity overview.
 * From there they click rows, follow the started Intents with next or tabs, fill fields, and then
 * check both the screen and the records in Backend.store. Private helpers stand in for the world
 * outside the app: contact picks, gallery and crop results, passing results back between screens,
 * touches and choices in list dialogs. main keeps the home screen from the last login, so fromHome
 * can return to it later.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.bean.userhuiyuan;
import com.talriza.app.anquanzhuo.bean.userqinqinghao;
import com.talriza.app.anquanzhuo.cache.MemeryCache;
import com.talriza.app.anquanzhuo.cache.MemeryListCache;
import com.talriza.app.anquanzhuo.fragment.BaseInfoFragment;
import com.talriza.app.anquanzhuo.fragment.ErroInfoFragment;
import com.talriza.app.anquanzhuo.fragment.GpsFragment;
import com.talriza.app.anquanzhuo.fragment.HRFragment;
import com.talriza.app.anquanzhuo.fragment.MedicineFragment;
import com.talriza.app.anquanzhuo.fragment.SportsFragment;
import com.talriza.app.anquanzhuo.fragment.WifiFragment;
import com.talriza.kit.utils.ui.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import host.PhoneProvider;
import server.Backend;

/**
 * 设备设置：总览、解绑、各个标签页、基础信息、紧急联系人和地址、亲情号，在 App 自己的界面上，对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {
	/**
	 * A second account, used as a non-admin user bound to the same watch.
	 */
	static final String OTHER = "13900139000";
	MainActivity main;
	int watch;

	@Before
	public void setUp() throws Exception {
		Steps.fresh();
		// Registers PhoneProvider under the contacts authority, so both pick()'s insert and the
		// app's contact lookup reach it.
		Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
		Backend.store.addAccount(PHONE, PASS);
		// addWatch returns the watch record as a map; its id is read as an Integer.
		watch = (Integer) Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "奶奶").get("userhuiyuanid");
	}

	@Test
	public void overviewShowsTheWatchsSettingsAndEachRowOpensItsTab() {
		Backend.store.addAccount(OTHER, PASS);
		Backend.store.addUser(OTHER, watch, "孙女");
		Backend.store.card(watch).put("shebeileixing", "mo5");
		// Two alarm entries, one of them at 25:00; the overview below is expected to count only
		// one medicine reminder.
		Backend.store.watchRuns(watch, "alm1", "08:00", "alm2", "25:00");
		SetAllInfoActivity all = settings(PHONE);
		String shown = screen(all);
		for (String row : new String[] { "已被2个用户绑定", "已设置0个亲情号", "已开启1个服药提醒", str(R.string.wz_rednoset) }) {
			assertTrue(row + " in " + shown, shown.contains(row));
		}
		// Each pair is a row view id and the FLAG_FRAG value its Intent must carry. Index 6 is not
		// among them.
		int[][] rows = { { R.id.rl_base, 0 }, { R.id.rl_relnum, 1 }, { R.id.rl_gps, 2 }, { R.id.rl_zone, 3 }, { R.id.rl_hr, 4 },
				{ R.id.rl_list_medicine, 5 }, { R.id.rl_list_sos, 7 }, { R.id.rl_list_sports, 8 }, { R.id.rl_list_other, 9 } };
		for (int[] row : rows) {
			click(all, row[0]);
			// Each click starts exactly one activity, and this call takes it off the queue so the
			// next row's Intent is the one checked.
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(SetMainActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(row[1], i.getIntExtra("FLAG_FRAG", -1));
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
		// In this dialog, unbinding is confirmed through the negative button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		sees("解除绑定成功");
		assertTrue(all.isFinishing());
		// Called directly to make the home screen reload its watch list, as returning to it would.
		main.onResume();
		await(() -> !screen(main).contains("张奶奶"), "home without the watch");
		// watchOf returns null once the account is no longer bound to the watch.
		assertNull(Backend.store.watchOf(Backend.store.account(PHONE), watch));
	}

	@Test
	public void afterUnbindingTheCardShowsAndActsOnTheWatchLeft() {
		int left = (Integer) Backend.store.addWatch(PHONE, "860000000000002", "李爷爷", "爷爷").get("userhuiyuanid");
		SetAllInfoActivity all = settings(PHONE);
		click(all, R.id.btn_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		sees("解除绑定成功");
		main.onResume();
		// startsWith, because the name view may show more text after the name.
		await(() -> ((TextView) main.findViewById(R.id.tv_name_huiyuan)).getText().toString().startsWith("李爷爷"), "the card of the watch left");
		click(main, R.id.btn_setting);
		// The extra is keyed by userhuiyuan.getserialVersionUID(); the check is that the overview
		// opens for the remaining watch's id.
		assertEquals(left, ((userhuiyuan) next(SetAllInfoActivity.class).getIntent().getSerializableExtra(userhuiyuan.getserialVersionUID()))
				.getUserhuiyuanid());
	}

	@Test
	public void aNewWatchsWeatherCityIsPickedSavedAndComesBack() {
		int other = (Integer) Backend.store.addWatch(PHONE, "860000000000002", "李爷爷", "爷爷").get("userhuiyuanid");
		// Fills the other required profile fields, so the first save fails only for the missing
		// weather city.
		Backend.store.updateWatch(Backend.store.account(PHONE), watch,
				Map.of("sex", "女", "age", "78", "dianhua", "13700137000", "lianxiren1", "李明"));
		Robolectric.buildActivity(SplashActivity.class).setup(); // 闪屏存下城市表
		// Takes the Intent that the splash screen started, so it does not get in the way of later
		// next() calls.
		next(FirstActivity.class);
		click(settings(PHONE), R.id.rl_base);
		ActivityController<SetMainActivity> set = tabs();
		click(set.get(), R.id.tv_right);
		sees(str(R.string.wz_infonok)); // 还没有天气城市
		touch(set.get(), R.id.et_vip_weatherzone);
		Dialog city = ShadowDialog.getLatestDialog();
		city.findViewById(R.id.btn_sure).performClick(); // 没选城市：不变
		assertEquals("", ((TextView) set.get().findViewById(R.id.et_vip_weatherzone)).getText().toString());
		((WheelView) city.findViewById(R.id.provence)).setCurrentItem(1); // 广东省，城市停在中间的深圳市
		city.findViewById(R.id.btn_sure).performClick();
		click(set.get(), R.id.tv_right);
		sees(str(R.string.wz_infoOk));
		Steps.quiet(); // 资料和 SOS 分两问存，两个回复都提示
		Map<String, Object> w = Backend.store.watchOf(Backend.store.account(PHONE), watch);
		// The other watch's city must stay empty, which is why the expected string ends in a
		// space; a null there would print "null".
		assertEquals("深圳市 440300 ", w.get("city") + " " + w.get("citycode") + " " + Backend.store.watchOf(Backend.store.account(PHONE), other).get("city"));
		// Destroys the settings screen, and the singleton fragment is cleared so that reopening
		// loads the city from the server, not from the old fragment.
		set.pause().stop().destroy();
		BaseInfoFragment.baseFrag = null;
		click(fromHome(R.string.wz_fuwunei), R.id.rl_base);
		assertEquals("深圳市", ((TextView) tabs().get().findViewById(R.id.et_vip_weatherzone)).getText().toString());
	}

	@Test
	public void eachTabShowsItsFragmentAndTitleAndAdminsGetSave() {
		SetAllInfoActivity all = settings(PHONE);
		userqinqinghao number = new userqinqinghao();
		number.setUserqinqinghaoid(1);
		// Caches a family number under another key, "999"; the family-number tab is still expected
		// to show ErroInfoFragment, the empty state.
		MemeryCache.setAutoSingleKeyCache("999", number); // 别的手表的亲情号还在缓存里
		click(all, R.id.rl_base);
		SetMainActivity set = next(SetMainActivity.class);
		// Each row is a tab button, its title string and the fragment class expected in
		// fm_content. The last row returns to the first tab to check that it comes back.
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
			// Lets the fragment transaction and title update posted by the click run before the
			// checks.
			shadowOf(Looper.getMainLooper()).idle();
			// The title starts with the relation "奶奶" given to the watch in setUp.
			assertEquals("奶奶" + str((Integer) tab[1]), set.getTop().tv_title.getText().toString());
			assertEquals(tab[2], set.getSupportFragmentManager().findFragmentById(R.id.fm_content).getClass());
		}
		assertEquals(str(R.string.save), set.getTop().tv_right.getText().toString());
		assertTrue(set.findViewById(R.id.et_vip_name).isEnabled());
	}

	@Test
	public void anOverduePackageTurnsTheInputsOffEvenForTheAdmin() {
		// Sets the package to have ended one second ago.
		Backend.store.card(watch).put("endtime", System.currentTimeMillis() - 1000);
		main = logIn(PHONE, PASS);
		// The home card shows the expired state, so fromHome waits for wz_guoqi instead of
		// wz_fuwunei.
		click(fromHome(R.string.wz_guoqi), R.id.rl_base);
		SetMainActivity set = next(SetMainActivity.class);
		sees(str(R.string.wz_shebeidaoqi));
		assertFalse(set.findViewById(R.id.et_vip_name).isEnabled());
	}

	@Test
	public void aUserWhoIsNotAdminIsToldSoAndCannotEdit() {
		Backend.store.addAccount(OTHER, PASS);
		Backend.store.addUser(OTHER, watch, "孙女");
		click(settings(OTHER), R.id.rl_base);
		SetMainActivity set = next(SetMainActivity.class);
		sees(str(R.string.wz_adminnull));
		assertFalse(set.findViewById(R.id.et_vip_name).isEnabled());
		assertNotEquals(str(R.string.save), set.getTop().tv_right.getText().toString());
	}

	@Test
	public void holdersProfileWithAddressAndEmergencyContactIsSavedAndComesBack() {
		Backend.store.setCity(watch, "北京市");
		// Registers a place with coordinates, so the keyword search on the map screen can find
		// "望京".
		MKSearch.addPlace("北京市", "朝阳区", "望京花园", new GeoPoint(39990000, 116470000));
		SetAllInfoActivity all = settings(PHONE);
		click(all, R.id.rl_base);
		ActivityController<SetMainActivity> set = tabs();
		// A blank age makes the save fail with wz_infonok before anything is sent.
		type(set.get(), R.id.et_vip_age, "");
		click(set.get(), R.id.tv_right);
		sees(str(R.string.wz_infonok));
		type(set.get(), R.id.et_vip_age, "78");
		click(set.get(), R.id.btn_tongxun); // 手机号从通讯录选
		pick(set.get(), "张奶奶", "137 0013 7000");
		touch(set.get(), R.id.et_vip_sex);
		choose(str(R.string.wz_nv));
		touch(set.get(), R.id.et_vip_relation);
		choose("奶奶");
		touch(set.get(), R.id.et_vip_address);
		// Touching the address field opens the map picker rather than a dialog.
		ChoosePlaceMapActivity map = next(ChoosePlaceMapActivity.class);
		click(map, R.id.btn_sure);
		sees(str(R.string.wz_addinfo)); // 还没有选地址
		type(map, R.id.et_keywords, "望京");
		ListView places = (ListView) map.findViewById(R.id.list_suggestion);
		await(() -> places.getVisibility() == View.VISIBLE, "the suggestions");
		places.performItemClick(null, 0, 0);
		// isok becoming 1 marks that the address of the chosen suggestion has been resolved.
		await(() -> map.isok == 1, "the address of the place");
		click(map, R.id.btn_sure);
		// Passes the map screen's result code and Intent back to the settings screen.
		answer(set.get(), map);
		touch(set.get(), R.id.et_vip_calla);
		SetLinkActivity link = next(SetLinkActivity.class);
		type(link, R.id.et_mingcheng, "李明");
		click(link, R.id.tv_right);
		// A contact name without a phone number is refused.
		sees(str(R.string.wz_phone));
		click(link, R.id.btn_tongxun);
		pick(link, "李明", "13600136000");
		click(link, R.id.tv_right);
		answer(set.get(), link);
		click(set.get(), R.id.tv_right);
		// The SOS number is saved by a separate request; await returns once nsos is non-null.
		await(() -> Backend.store.usercanshu(watch).get("nsos"), "user/mo8_savesos");
		assertEquals("13600136000", Backend.store.usercanshu(watch).get("nsos"));
		// Fields in profile() order. The contact number keeps the spaces from the address book,
		// and the address is city, district and place joined together.
		await(() -> profile().equals("[张奶奶, 女, 78, 137 0013 7000, 北京市朝阳区望京花园, 李明, 13600136000, 奶奶]"), "app/updateshebei");
		// The app's memory cache must also hold the new address, not only the server.
		await(() -> "北京市朝阳区望京花园".equals(((userhuiyuan) MemeryCache.getCache("CACHE_HUIYUAN_STRING")).getAddress()),
				"the saved watch in the app's cache");
		set.pause().stop().destroy();

		BaseInfoFragment.baseFrag = null; // 下次打开 App
		click(all, R.id.rl_base); // 再打开：存过的都在，只改年龄，联系人和 SOS 号码不丢
		SetMainActivity again = tabs().get();
		assertEquals("李明", ((TextView) again.findViewById(R.id.et_vip_calla)).getText().toString());
		assertEquals("北京市朝阳区望京花园", ((TextView) again.findViewById(R.id.et_vip_address)).getText().toString());
		type(again, R.id.et_vip_age, "79");
		click(again, R.id.tv_right);
		await(() -> profile().equals("[张奶奶, 女, 79, 137 0013 7000, 北京市朝阳区望京花园, 李明, 13600136000, 奶奶]"), "the new age");
		sees(str(R.string.wz_infoOk));
	}

	@Test
	public void familyNumbersAreAddedWithAPhotoEditedAndDeleted() throws Exception {
		SetAllInfoActivity all = settings(PHONE);
		click(all, R.id.rl_relnum);
		SetMainActivity set = next(SetMainActivity.class);
		click(set, R.id.tv_right); // 还没有亲情号：添加
		SetRelNumActivity add = next(SetRelNumActivity.class);
		click(add, R.id.tv_right);
		// getError returns a CharSequence; prefixing "" turns it into a string, and a null error
		// becomes "null".
		assertEquals(str(R.string.relhint), "" + ((TextView) add.findViewById(R.id.et_relation)).getError());
		// The relation field opens its list dialog on ACTION_DOWN, while touch() sends ACTION_UP
		// for the other fields.
		add.findViewById(R.id.et_relation).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		choose("女儿");
		click(add, R.id.tv_right);
		assertEquals(str(R.string.wz_phone), "" + ((TextView) add.findViewById(R.id.et_number)).getError());
		click(add, R.id.btn_tongxun);
		pick(add, "王芳", "13500135000");
		click(add, R.id.tv_right);
		sees(str(R.string.wz_infonok)); // 头像是必须的
		// Supplies a photo 40 pixels wide.
		photo(add, 40);
		click(add, R.id.tv_right);
		sees(str(R.string.wz_tgqdok));
		assertTrue(add.isFinishing());
		// The chosen relation is stored as the code "NE"; when editing, it is shown as the text of
		// wz_NE.
		assertEquals("[王芳, 13500135000, NE]", "" + Arrays.asList(number().get("xingming"), number().get("haoma"), number().get("guanxi")));

		all.onResume(); // 回到总览，亲情号页列出新号码，点它编辑
		await(() -> screen(all).contains("已设置1个亲情号"), "the new count");
		click(all, R.id.rl_relnum);
		set = next(SetMainActivity.class);
		// Lets the list of family numbers fill in before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen(set).contains("王芳"));
		ListView list = (ListView) set.findViewById(R.id.List_relnum);
		list.performItemClick(null, 0, 0);
		SetRelNumActivity edit = next(SetRelNumActivity.class);
		assertEquals(str(R.string.wz_NE), ((TextView) edit.findViewById(R.id.et_relation)).getText().toString());
		ImageView photo = (ImageView) edit.findViewById(R.id.iv_relation_touxiang);
		// A width of 40 shows that the image loaded is the one uploaded, not a default.
		await(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40,
				"the photo of qinqinghao/<id>.jpg");
		type(edit, R.id.et_mingcheng, "王芳芳");
		click(edit, R.id.tv_right);
		sees(str(R.string.wz_setqdOk));
		assertEquals("王芳芳", number().get("xingming"));

		list.performItemClick(null, 0, 0); // 换头像
		SetRelNumActivity again = next(SetRelNumActivity.class);
		photo(again, 50);
		click(again, R.id.tv_right);
		await(() -> again.isFinishing(), "the answer of user/updateqinqinghao"); // 提示和上次的一样，等界面关上
		byte[] jpg = Backend.store.numberPhoto((Integer) number().get("userqinqinghaoid"));
		// The stored JPEG must decode to the new 50-pixel-wide photo.
		assertEquals(50, BitmapFactory.decodeByteArray(jpg, 0, jpg.length).getWidth());

		list.performItemClick(null, 0, 0);
		SetRelNumActivity del = next(SetRelNumActivity.class);
		// With the server down, deleting reports net_error and leaves the screen open; after a
		// restart, the same button succeeds.
		Backend.stop();
		click(del, R.id.btn_delete);
		sees(str(R.string.net_error));
		Backend.start();
		click(del, R.id.btn_delete);
		sees("删除成功");
		assertTrue(del.isFinishing());
		assertTrue(Backend.store.numbersOf(watch).isEmpty());
	}

	@Test
	public void deletingANumberFromTheCacheLeavesTheOthers() {
		// Both numbers are cached under the same key, "1"; removing seven must leave only seventy
		// in the list read back under "1userqinqinghao".
		userqinqinghao seven = new userqinqinghao(), seventy = new userqinqinghao();
		seven.setUserqinqinghaoid(7);
		seventy.setUserqinqinghaoid(70);
		MemeryCache.setAutoSingleKeyCache("1", seven);
		MemeryCache.setAutoSingleKeyCache("1", seventy);
		MemeryCache.removeCache(seven);
		assertEquals(Arrays.asList(seventy), MemeryCache.getCacheList("1userqinqinghao", new MemeryListCache<userqinqinghao>()));
	}

	private String profile() {
		Map<String, Object> w = Backend.store.watchOf(Backend.store.account(PHONE), watch);
		// The order here is the order of the expected strings in the profile test.
		return "" + Arrays.asList(w.get("xingming"), w.get("sex"), w.get("age"), w.get("dianhua"), w.get("address"),
				w.get("lianxiren1"), w.get("dianhua1"), w.get("guanxi"));
	}

	private Map<String, Object> number() {
		// The first family number of the watch; throws if the watch has none.
		return Backend.store.numbersOf(watch).get(0);
	}

	/** 最后打开的界面 */
	private static Intent last() {
		// Idles first so that activity starts posted to the main thread are queued, then drains
		// the queue and keeps the last Intent; returns null if none was started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent last = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			last = i;
		}
		return last;
	}

	/** 在图库里选一张 width 宽的照片，再裁剪 */
	private static void photo(SetRelNumActivity a, int width) throws Exception {
		click(a, R.id.iv_relation_touxiang);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 图库
		// Writes a width × 30 JPEG at quality 90 into a temporary file, as the picked gallery
		// image.
		File pic = File.createTempFile("pic", ".jpg");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The first result answers the gallery pick with the file's Uri; the second answers the
		// crop step with the decoded bitmap under "data".
		shadowOf(a).receiveResult(last(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		shadowOf(a).receiveResult(last(), Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(pic.getPath())));
	}

	/** 通讯录里有这个人，用户在联系人列表里点了他 */
	private static void pick(Activity to, String name, String number) {
		ContentValues row = new ContentValues();
		row.put(Phone.DISPLAY_NAME, name);
		row.put(Phone.NUMBER, number);
		// The insert goes to PhoneProvider, and the returned row Uri is what the picker hands
		// back.
		Uri contact = to.getContentResolver().insert(Phone.CONTENT_URI, row);
		shadowOf(to).receiveResult(last(), Activity.RESULT_OK, new Intent().setData(contact));
		// Waits until the picked number appears anywhere on the screen.
		await(() -> screen(to).contains(number), "the picked contact");
	}

	/** 像 Android 那样把 from 的结果交回 to */
	private static void answer(Activity to, Activity from) {
		// The Intent names the class of from, so the result is matched to the request that opened
		// that screen.
		shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** 手指在输入框上抬起 */
	private static void touch(Activity a, int id) {
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** 在选择对话框里点这一项 */
	private static void choose(String item) {
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// An item that is not in the dialog gives index -1.
		d.clickOnItem(Arrays.asList(d.getItems()).indexOf(item));
	}

	/** 总览里点的那一行打开的设置页 */
	private static ActivityController<SetMainActivity> tabs() {
		// Unlike next(), this neither waits for the Intent nor checks which class it names.
		return Robolectric.buildActivity(SetMainActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	/** 登录，等主页卡片有了 app/detail 的数据，点设置 */
	private SetAllInfoActivity settings(String phone) {
		main = logIn(phone, PASS);
		// Waits until getGuanxi(2) returns a value, that is, until the relations list has arrived.
		await(() -> MApplication.getGuanxi(2), "the relations");
		return fromHome(R.string.wz_fuwunei);
	}

	/** 主页卡片显示套餐状态 service 后，点设置按钮 */
	private SetAllInfoActivity fromHome(int service) {
		await(() -> main.findViewById(R.id.tv_isover) != null // 卡片要等设备列表的回复才放上
				&& ((TextView) main.findViewById(R.id.tv_isover)).getText().toString().equals(str(service)), "the card of app/detail");
		click(main, R.id.btn_setting);
		SetAllInfoActivity all = next(SetAllInfoActivity.class);
		// The overview is ready only once the server's answer about bound users is shown.
		await(() -> screen(all).contains("个用户绑定"), "the overview of app/shezhidetail");
		return all;
	}
}
