/*
 * Drives the map screens end to end under Robolectric. Guard zones are created, edited and deleted
 * from the zone tab, the location history draws a day's points and hands a route to the navigator,
 * and navigation is refused without a phone position or mounted storage. setUp seeds the fake
 * backend with one account and one watch, the map search stub with two named places, and the
 * location stub with the phone's position, which later becomes the route's start. The helpers open
 * screens in the order the app does: home card, settings overview, zone tab, then ZoneMapActivity,
 * each taken from the last started intent.
 */
package com.talriza.app.anquanzhuo;

import static com.talriza.app.anquanzhuo.Steps.PASS;
import static com.talriza.app.anquanzhuo.Steps.PHONE;
import static com.talriza.app.anquanzhuo.Steps.await;
import static com.talriza.app.anquanzhuo.Steps.click;
import static com.talriza.app.anquanzhuo.Steps.next;
import static com.talriza.app.anquanzhuo.Steps.sees;
import static com.talriza.app.anquanzhuo.Steps.str;
import static com.talriza.app.anquanzhuo.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talriza.app.anquanzhuo.base.MapActivity;
import com.talriza.app.anquanzhuo.bean.userjianhuquyu;
import com.talriza.app.anquanzhuo.map.CustomOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import server.Backend;

/**
 * 地图：监护区域（加、改、删）、位置历史和导航，对着后端替身和 stubs/ 里的地图、定位、导航替身。
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
	/**
	 * Backend id of the seeded watch; zones and history points are stored and read back under it.
	 */
	int watch;
	/**
	 * Today at 12 o'clock local time, with the current minutes and seconds kept; history points
	 * are placed relative to it so they fall on today or yesterday.
	 */
	long noon;

	@Before
	public void setUp() {
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		// addWatch returns the stored watch record; its userhuiyuanid entry is the id later passed
		// to zones and addPoint.
		watch = (Integer) Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "H4").get("userhuiyuanid");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 12);
		noon = c.getTimeInMillis();
		MKSearch.clearPlaces();
		// Coordinates are millionths of a degree, so 36062000 and 120384000 become the 36.062 and
		// 120.384 stored for the school zone below.
		MKSearch.addPlace("青岛市", "市南区", "五四广场", new GeoPoint(36062000, 120384000));
		MKSearch.addPlace("青岛市", "市南区", "栈桥", new GeoPoint(36060000, 120320000));
		// The phone's own position; 36.1, 120.4 and this address reappear as the navigation start.
		LocationClient.setLocation(new BDLocation(BDLocation.TypeNetWorkLocation, 36.1, 120.4, 30, "青岛市市北区"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 手机的 SD 卡，导航引擎的数据在上面
	}

	private static MapView map(Activity a) throws Exception {
		// Reads the private mMapView field declared on MapActivity, so it works for every map
		// screen built on that class.
		return (MapView) Steps.field(a, MapActivity.class, "mMapView");
	}

	private static boolean circled(MapView map) {
		// A zone's circle and a history route are both drawn as a GraphicsOverlay, so this turns
		// true once either is shown.
		return map.getOverlays().stream().anyMatch(o -> o instanceof GraphicsOverlay);
	}

	/** 用户在地图上点一下（等过双击的时限） */
	private static void tap(MapView map, float x, float y) {
		// Down and up share one point and are 50 ms apart, so the map sees a single tap rather
		// than a drag.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** 主页卡片的设置按钮打开设备设置，点“监护区域”那一行；总览先显示 zones 个区域 */
	private static ActivityController<SetMainActivity> zoneTab(MainActivity main, int zones) {
		click(main, R.id.btn_setting);
		SetAllInfoActivity all = next(SetAllInfoActivity.class);
		// The overview text is wz_set, the count, then wz_jianhu; waiting for it also means the
		// overview has loaded before its row is clicked.
		await(() -> Steps.screen(all).contains(str(R.string.wz_set) + zones + str(R.string.wz_jianhu)), "the overview");
		click(all, R.id.rl_zone);
		// The tab is built from the intent the overview started rather than taken with next, so
		// the caller holds a controller and can pause, stop and destroy it before taking the next
		// screen.
		return Robolectric.buildActivity(SetMainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	/** 区域标签页的“添加”：它打开编辑界面，自己关掉 */
	private static ZoneMapActivity addFrom(ActivityController<SetMainActivity> tab) throws Exception {
		click(tab.get(), R.id.tv_right);
		// The tab is torn down here by hand so that next returns the editor it started.
		tab.pause().stop().destroy();
		ZoneMapActivity add = next(ZoneMapActivity.class);
		MapView map = map(add);
		// One overlay means only the phone's position is drawn and no circle yet.
		await(() -> map.getOverlays().size() == 1, "the phone's own position");
		return add;
	}

	private static String zone(Map<String, Object> z) {
		// Joins name, longitude, latitude, radius, alarm flag and status with "|", so one string
		// compares a whole stored zone.
		return z.get("mingcheng") + "|" + z.get("px") + "|" + z.get("py") + "|" + z.get("banjing") + "|" + z.get("baojingflag") + "|" + z.get("status");
	}

	/**
	 * Adds a school zone through a place search and a park zone by tapping the map, edits the
	 * school's radius and status, then deletes it, checking the stored zones after each step.
	 */
	@Test
	public void guardZonesAreAddedListedMovedAndDeletedFromTheZoneTab() throws Exception {
		MainActivity main = HealthTest.home();
		ActivityController<SetMainActivity> tab = zoneTab(main, 0);
		assertTrue(Steps.screen(tab.get()).contains(str(R.string.wz_tianjiajianhu)));
		ZoneMapActivity add = addFrom(tab);
		// Saving before a name gives the name prompt, and saving before a place gives the map
		// prompt; both are checked before the valid save.
		click(add, R.id.tv_right);
		sees(str(R.string.wz_textjianhu));
		type(add, R.id.et_name, "学校");
		click(add, R.id.tv_right);
		sees(str(R.string.wz_map));
		type(add, R.id.et_keywords, "五四");
		ListView suggestions = (ListView) add.findViewById(R.id.list_suggestion);
		await(() -> suggestions.getAdapter() != null && suggestions.getVisibility() == View.VISIBLE, "the suggestions");
		// Picking the first suggestion, 五四广场, centres the map on that place and draws the default
		// circle.
		suggestions.performItemClick(null, 0, 0);
		MapView map = map(add);
		await(() -> circled(map) && map.getMapCenter().getLatitudeE6() == 36062000, "the circle around the place");
		// Ticking this box stores the alarm flag as 1; the park, left unticked, is stored with 0.
		click(add, R.id.chb_isan); // 危险区域
		click(add, R.id.tv_right);
		sees(str(R.string.wz_jianhuok));
		assertTrue(add.isFinishing());
		// The place's E6 coordinates divided by a million, the default radius 500, flag 1 and
		// status 1.
		assertEquals("学校|120.384|36.062|500|1|1", zone(Backend.store.zones(watch).get(0)));

		ZoneMapActivity park = addFrom(zoneTab(main, 1));
		type(park, R.id.et_name, "公园");
		MapView parkMap = map(park);
		// 100 pixels right of the map centre; the map recentres on the tapped point, so its centre
		// afterwards is the expected zone position.
		tap(parkMap, parkMap.getWidth() / 2f + 100, parkMap.getHeight() / 2f);
		await(() -> circled(parkMap), "the circle at the tapped point");
		GeoPoint tapped = parkMap.getMapCenter();
		click(park, R.id.tv_right);
		await(() -> park.isFinishing(), "the park saved");
		// Built from the centre read above, divided by a million like the school's coordinates,
		// with radius 500 and flag 0.
		assertEquals("公园|" + tapped.getLongitudeE6() / 1e6 + "|" + tapped.getLatitudeE6() / 1e6 + "|500|0|1",
				zone(Backend.store.zones(watch).get(1)));

		tab = zoneTab(main, 2);
		ListView list = (ListView) tab.get().findViewById(R.id.list_zone);
		// The list's order is not fixed by the test, so the school's index is found by name and
		// reused for the edit and delete clicks.
		int school = ((userjianhuquyu) list.getAdapter().getItem(0)).getMingcheng().equals("学校") ? 0 : 1;
		// Builds the school's row first and passes it as convertView for the park's row, so the
		// asserts check that the park row sets its own type text and black colour instead of
		// keeping the school's.
		View recycled = list.getAdapter().getView(1 - school, list.getAdapter().getView(school, null, list), list);
		assertEquals(str(R.string._test_ax) + str(R.string.wz_start1), ((TextView) recycled.findViewById(R.id.tv_type)).getText().toString());
		assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.black), ((TextView) recycled.findViewById(R.id.tv_type)).getCurrentTextColor());
		list.performItemClick(null, school, 0);
		tab.pause().stop().destroy();
		ZoneMapActivity edit = next(ZoneMapActivity.class);
		((SeekBar) edit.findViewById(R.id.seb_r)).setProgress(500);
		click(edit, R.id.rbt_off);
		click(edit, R.id.tv_right);
		// Saving an existing zone opens a popup with save and delete; save is pressed here.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_save).performClick();
		await(() -> edit.isFinishing(), "the school saved");
		// Radius is now 1000 and status 0 from rbt_off; name, position and alarm flag keep their
		// earlier values.
		assertEquals("学校|120.384|36.062|1000|1|0", zone(Backend.store.zones(watch).get(0)));

		tab = zoneTab(main, 2);
		// The overview row now shows the school as switched off.
		assertTrue(Steps.screen(tab.get()).contains(str(R.string._test_az) + str(R.string.wz_off1)));
		((ListView) tab.get().findViewById(R.id.list_zone)).performItemClick(null, school, 0);
		tab.pause().stop().destroy();
		ZoneMapActivity del = next(ZoneMapActivity.class);
		click(del, R.id.tv_right);
		// The same popup as in the edit, this time pressing delete, which asks again in an alert.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		sees("删除成功");
		// With the school gone, the park is the only stored zone and so sits at index 0.
		assertEquals("公园", Backend.store.zones(watch).get(0).get("mingcheng"));
		assertEquals(1, ((ListView) zoneTab(main, 1).get().findViewById(R.id.list_zone)).getAdapter().getCount());
	}

	/**
	 * Seeds two points today and one yesterday, checks the day's list, marks and route, hands the
	 * newest point to the navigator, then steps back one day and then to an empty day.
	 */
	@Test
	public void locationHistoryDrawsTheDayAndNavigatesToAPoint() throws Exception {
		// An hour before noon and noon itself fall on today; noon minus 86400000 ms is yesterday.
		// The noon point, stored with "1", is the one shown with the outside-safe-area text.
		Backend.store.addPoint(watch, noon - 3600000, 36.06, 120.38, "五四广场", "0");
		Backend.store.addPoint(watch, noon, 36.07, 120.39, "中山公园", "1");
		Backend.store.addPoint(watch, noon - 86400000L, 36.05, 120.35, "栈桥", "0");
		click(HealthTest.home(), R.id.btn_place_his);
		LocationMapActivity history = next(LocationMapActivity.class);
		ListView list = (ListView) history.findViewById(R.id.list_location);
		// Only today's two points are listed; yesterday's is left out.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, "the day's points");
		assertTrue(Steps.screen(history).contains("中山公园" + str(R.string.wz_anquanwai)));
		MapView map = map(history);
		// The marks overlay is the first on the map; the route check below finds the
		// GraphicsOverlay among the rest.
		CustomOverlay marks = (CustomOverlay) map.getOverlays().get(0);
		await(() -> marks.size() == 2 && Steps.screen(history).contains(str(R.string.wz_anquanwai2)), "the marks and the newest one's popup");
		assertTrue(circled(map)); // 两点之间的路线
		// The map centres on the newest point, 36.07 degrees, which is 36070000 in E6.
		assertEquals(36070000, map.getMapCenter().getLatitudeE6());

		// Row 0 is the noon point, since the navigation end is 中山公园.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_navigation).performClick();
		// NavigationActivity comes first and starts BNavigatorActivity, so both are taken in this
		// order.
		next(NavigationActivity.class);
		BNavigatorActivity navigator = next(BNavigatorActivity.class);
		assertTrue(Steps.screen(navigator).contains("从 青岛市市北区 到 中山公园"));
		Bundle route = navigator.getIntent().getExtras();
		// Coordinate type, real navigation and strategy extras, joined as "2 true 1".
		assertEquals("2 true 1", route.getInt(BaiduNaviManager.KEY_COORDINATE_TYPE) + " "
				+ route.getBoolean(BaiduNaviManager.KEY_REAL_NAVIGATION) + " " + route.getInt(BaiduNaviManager.KEY_STRATEGY));
		// Start is the phone's position from setUp; end is the chosen history point with its
		// address.
		assertEquals("36.1,120.4,青岛市市北区 -> 36.07,120.39,中山公园", route.getDouble(BaiduNaviManager.KEY_START_LATITUDE) + ","
				+ route.getDouble(BaiduNaviManager.KEY_START_LONGITUDE) + "," + route.getString(BaiduNaviManager.KEY_START_NAME) + " -> "
				+ route.getDouble(BaiduNaviManager.KEY_END_LATITUDE) + "," + route.getDouble(BaiduNaviManager.KEY_END_LONGITUDE)
				+ "," + route.getString(BaiduNaviManager.KEY_END_NAME));

		click(history, R.id.btn_ago);
		// One day back, only yesterday's 栈桥 point is listed; one more day back nothing is, and the
		// empty view is shown.
		await(() -> list.getAdapter().getCount() == 1, "the points of the day before");
		click(history, R.id.btn_ago);
		await(() -> list.getAdapter().isEmpty() && history.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, "an empty day");
	}

	/**
	 * First with no phone position, then with a GPS position but storage removed; neither starts a
	 * navigator, and the second shows the failure text.
	 */
	@Test
	public void withoutTheNaviEngineOrAFixThereIsNoNavigation() throws Exception {
		Backend.store.addPoint(watch, noon, 36.07, 120.39, "中山公园", "0");
		MainActivity main = HealthTest.home();
		LocationClient.setLocation(null); // 手机定不了位
		navigateFromTheHistory(main);
		// Lets 11 seconds of main-looper time pass so tasks posted within that window run before
		// checking that nothing was started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		LocationClient.setLocation(new BDLocation(BDLocation.TypeGpsLocation, 36.1, 120.4, 10, "青岛市市北区"));
		// With the position back, only the removed storage is left to stop navigation.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		navigateFromTheHistory(main);
		sees(str(R.string.wz_shibai));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** 打开位置历史，点第一个点的导航按钮 */
	private static void navigateFromTheHistory(MainActivity main) {
		// Reached from the home card's history button; the day has one point, so the list waits
		// for a count of 1.
		click(main, R.id.btn_place_his);
		LocationMapActivity history = next(LocationMapActivity.class);
		ListView list = (ListView) history.findViewById(R.id.list_location);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, "the day's point");
		// Presses the navigation button on a freshly built view for row 0, not on a row on screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_navigation).performClick();
		next(NavigationActivity.class);
	}
}
