/*
 * Drives the health screens in Robolectric against the in-process Backend store. Each test seeds
 * one account and one watch in setUp, then adds readings whose times are derived from noon so they
 * fall on known days. It logs in through Steps, taps a card control on MainActivity and follows
 * the started activity. It then polls with await until asynchronous replies fill lists, calendars
 * or the report WebView. The month and page helpers decode and fetch what that WebView last
 * loaded.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.talriza.app.anquanzhuo.base.MApplication;
import com.talriza.app.anquanzhuo.base.MapActivity;
import com.talriza.kit.utils.CalendarView.CalenderLayout;
import com.talriza.kit.utils.ui.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import server.Backend;

/**
 * 健康：一天的心率（列表和图表）、报警和步数的日历、月度健康报告，从主界面的卡片打开（带着卡片给的 extras），对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {
	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000; subtracting it from noon moves a reading onto
	 * the previous day.
	 */
	static final long DAY = 86400000L;
	/**
	 * userhuiyuanid of the watch added in setUp; the share and report checks expect this id back.
	 */
	int watch;
	/**
	 * A moment on today's date that an hour earlier or later stays on the same day; readings and
	 * expected dates are built from it.
	 */
	long noon;

	@Before
	public void setUp() {
		Steps.fresh();
		Backend.store.addAccount(PHONE, PASS);
		// addWatch returns a map whose userhuiyuanid entry is read as an Integer.
		watch = (Integer) Backend.store.addWatch(PHONE, "860000000000001", "张奶奶", "H4").get("userhuiyuanid");
		Calendar c = Calendar.getInstance();
		// Only the hour is set, so minutes, seconds and milliseconds stay those of now: at
		// 09:41:05 this gives 12:41:05 today.
		c.set(Calendar.HOUR_OF_DAY, 12);
		noon = c.getTimeInMillis();
	}

	/** 登录，等主页卡片读完 app/detail */
	static MainActivity home() throws Exception {
		MainActivity main = logIn(PHONE, PASS);
		// The card buttons read their extras from what app/detail set, so tests tap them only
		// after this returns.
		await(() -> MApplication.getShebeileixing(), "the card of app/detail");
		return main;
	}

	private static String day(long ms) {
		// Month and day have no leading zeros, the form btn_choose shows.
		return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(ms);
	}

	private static Intent sharing() {
		// The share button starts its activity through the application, so the application's
		// shadow is polled rather than the activity's.
		return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), "the share screen");
	}

	@Test
	public void heartRateOfADayShowsItsReadingsAndStepsThroughTheDays() throws Exception {
		// Two readings today, the 130 one flagged 1, and one the day before; only the flagged
		// reading counts on the card, giving the count of 1 checked below.
		Backend.store.addHeartRate(watch, noon - 3600000, 72, 0);
		Backend.store.addHeartRate(watch, noon, 130, 1);
		Backend.store.addHeartRate(watch, noon - DAY, 60, 0);
		MainActivity main = home();
		assertEquals(str(R.string.wz_baojing) + "\n1" + str(R.string.wz_ci), ((TextView) main.findViewById(R.id.tv_hrring)).getText().toString());
		click(main, R.id.btn_hr_info); // 带着卡片上最新一次心率的时间
		HeartRateActivity hr = next(HeartRateActivity.class);
		ListView list = (ListView) hr.findViewById(R.id.list_heart);
		// Today holds 2 rows (72 and 130); the day-before 60 stays out.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, "the day's readings");
		assertTrue(Steps.screen(hr).contains(str(R.string.wz_xinlv) + "130" + str(R.string.wz_fenzhong) + str(R.string.wz_gao)));
		// 页面还没载完：图表的脚本等着 onPageFinished，时间顺序
		String[] js = (String[]) Steps.field(hr, HeartRateActivity.class, "js");
		// The series is in time order, 72 then 130, and only the flagged reading gets the
		// exception marker.
		assertEquals("var hrmaibos =[72,{y:130,marker: {symbol: 'url(exception.png)'}}];", js[1]);
		assertEquals("loadChat(dates,hrmaibos,time);", js[3]);

		// Each btn_ago moves back one day: the day before has 1 reading, the day before that has
		// none and shows wz_wuxinlv.
		click(hr, R.id.btn_ago);
		await(() -> list.getAdapter().getCount() == 1, "the readings of the day before");
		assertEquals(day(noon - DAY), ((TextView) hr.findViewById(R.id.btn_choose)).getText().toString());
		click(hr, R.id.btn_ago);
		sees(str(R.string.wz_wuxinlv));
		click(hr, R.id.btn_next);
		await(() -> list.getAdapter().getCount() == 1, "the readings of the day after");
		click(hr, R.id.btn_choose); // 日期选择里选今天
		Calendar today = Calendar.getInstance();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year)).setCurrentItem(0);
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.month)).setCurrentItem(today.get(Calendar.MONTH));
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.day)).setCurrentItem(today.get(Calendar.DATE) - 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		await(() -> list.getAdapter().getCount() == 2, "today's readings again");

		click(hr, R.id.tv_right);
		Intent share = sharing();
		// The share intent uses zero-padded yyyy-MM-dd, unlike the button, and spans the whole day
		// from 00:00:00 to 23:59:59; type "1" is the heart-rate share.
		String shown = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(noon);
		assertEquals(SendToWXActivcity.class.getName(), share.getComponent().getClassName());
		assertEquals("1|" + watch + "|" + shown + " 00:00:00|" + shown + " 23:59:59", share.getStringExtra("type") + "|"
				+ share.getStringExtra("huiyuanid") + "|" + share.getStringExtra("start") + "|" + share.getStringExtra("end"));
	}

	@Test
	public void anEarlyMorningReadingListsUnderItsOwnDay() throws Exception {
		// Only hour and minute are set on a GMT+8 calendar, so the reading is 7:30 on today's date
		// in that zone, whatever the default zone of the test run.
		Calendar morning = Calendar.getInstance(TimeZone.getTimeZone("GMT+8")); // 7:30，App 的时区
		morning.set(Calendar.HOUR_OF_DAY, 7);
		morning.set(Calendar.MINUTE, 30);
		Backend.store.addHeartRate(watch, morning.getTimeInMillis(), 72, 0);
		click(home(), R.id.btn_hr_info);
		HeartRateActivity hr = next(HeartRateActivity.class);
		ListView list = (ListView) hr.findViewById(R.id.list_heart);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, "the reading under its day");
		assertEquals(day(morning.getTimeInMillis()), ((TextView) hr.findViewById(R.id.btn_choose)).getText().toString());
	}

	@Test
	public void heartRateAfterTheSessionEndedGoesBackToLogin() throws Exception {
		Backend.store.addHeartRate(watch, noon, 72, 0);
		MainActivity main = home();
		// With sessions ended, the heart-rate request gets Backend.NOT_LOGGED_IN, and the screen
		// hands over to LoginActivity, which shows that text followed by wz_shangyijiemian.
		Backend.store.endSessions();
		click(main, R.id.btn_hr_info);
		next(HeartRateActivity.class);
		next(LoginActivity.class);
		sees(Backend.NOT_LOGGED_IN + str(R.string.wz_shangyijiemian));
	}

	@Test
	public void alarmCalendarCountsTheMonthAndListsTheTappedDay() throws Exception {
		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(noon);
		first.set(Calendar.DATE, 1);
		// On the 1st of this month, flags 1, 2 and 0 a minute apart: two alarms, so the month's
		// single calendar entry reads "2". first is then moved back a month for one more alarm
		// there.
		Backend.store.addHeartRate(watch, first.getTimeInMillis(), 150, 1);
		Backend.store.addHeartRate(watch, first.getTimeInMillis() + 60000, 45, 2);
		Backend.store.addHeartRate(watch, first.getTimeInMillis() + 120000, 70, 0);
		first.add(Calendar.MONTH, -1);
		Backend.store.addHeartRate(watch, first.getTimeInMillis(), 140, 1);
		click(home(), R.id.tv_hrring);
		CalenderMainActivity cal = next(CalenderMainActivity.class);
		CalenderLayout grid = (CalenderLayout) cal.findViewById(R.id.calenderLayout);
		await(() -> grid.getDatas() != null && grid.getDatas().size() == 1, "the month's alarm counts");
		assertEquals("2", grid.getDatas().get(0).getData());
		Steps.quiet(); // 今天的列表也到了

		GridView days = grid.getGridView();
		// getStartPosition is the grid cell of the month's 1st; clicking that cell selects the
		// 1st.
		int firstDay = grid.getStartPosition();
		days.performItemClick(days.getAdapter().getView(firstDay, null, days), firstDay, 0);
		ListView list = (ListView) cal.findViewById(R.id.list_content);
		// 2 rows: the flagged 150 and 45 readings; the flag-0 reading is not an alarm. The 45 one
		// shows as wz_piandi.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, "the alarms of the 1st");
		assertTrue(Steps.screen(cal).contains(str(R.string.hr) + str(R.string.wz_piandi)));

		grid.LastMonth();
		// first now stands in last month; getDateMonth is year, unpadded month and a trailing
		// dash, so both the count of 1 and the month must match.
		await(() -> "1".equals(grid.getDatas().get(0).getData()) && grid.getDateMonth().equals(
				first.get(Calendar.YEAR) + "-" + (first.get(Calendar.MONTH) + 1) + "-"), "last month's alarm count");
	}

	@Test
	public void locationAlarmOpensOnTheMapAndStepsAreShared() throws Exception {
		// A location alarm of type "2" at noon, and 3000 steps over half an hour (1,800,000 ms).
		Backend.store.addPoint(watch, noon, 36.06, 120.38, "五四广场", "2");
		Backend.store.addSteps(watch, noon, noon + 1800000, 3000, "120");
		MainActivity main = home();
		click(main, R.id.tv_plring);
		CalenderMainActivity cal = next(CalenderMainActivity.class);
		ListView list = (ListView) cal.findViewById(R.id.list_content);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, "today's location alarm");
		list.performItemClick(null, 0, 0);
		ShowPlaceMapActivity place = next(ShowPlaceMapActivity.class);
		MapView map = (MapView) Steps.field(place, MapActivity.class, "mMapView");
		// Latitude in millionths of a degree: 36.06 × 1,000,000 = 36,060,000; the one overlay is
		// the point's marker.
		assertEquals(36060000, map.getMapCenter().getLatitudeE6());
		assertEquals(1, map.getOverlays().size());

		// main is still alive, so the steps card opens a second CalenderMainActivity.
		click(main, R.id.tv_step);
		cal = next(CalenderMainActivity.class);
		CalenderLayout grid = (CalenderLayout) cal.findViewById(R.id.calenderLayout);
		await(() -> grid.getDatas() != null && "3000".equals(grid.getDatas().get(0).getData()), "the month's steps");
		click(cal, R.id.tv_right);
		Intent share = sharing();
		assertEquals(SendToWXActivcity.class.getName(), share.getComponent().getClassName());
		assertEquals("0", share.getStringExtra("type"));
		assertEquals("" + watch, share.getStringExtra("huiyuanid"));
		// The step share starts on day 01 of the shown month; type "0" is the step share.
		assertEquals(grid.getDateMonth() + "01", share.getStringExtra("start"));
	}

	@Test
	public void healthReportShowsTheWatchsMonthAndMovesByMonths() throws Exception {
		Backend.store.addHeartRate(watch, noon, 80, 0);
		// Readings 80 and 120, the second flagged, give average (80 + 120) / 2 = 100, highest 120,
		// lowest 80 and 1 alarm.
		Backend.store.addHeartRate(watch, noon + 60000, 120, 1);
		click(home(), R.id.btn_health);
		HealthReportActivity report = next(HealthReportActivity.class);
		WebView web = (WebView) report.findViewById(R.id.webView);
		String thisMonth = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(noon);
		assertEquals(watch + "," + thisMonth, month(web));
		assertTrue(page(web).contains("心率：2次测量，平均100，最高120，最低80，报警1次"));

		click(report, R.id.btnNext);
		// Moving past the current month is refused with wz_tishijian, and the loaded URL keeps
		// this month.
		sees(str(R.string.wz_tishijian));
		assertEquals(watch + "," + thisMonth, month(web));
		click(report, R.id.btnToday); // 选去年一月，再往后一个月
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wvYear);
		// One year back on the year wheel and item 0, January, on the month wheel.
		year.setCurrentItem(year.getCurrentItem() - 1);
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wvMonth)).setCurrentItem(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		int last = Calendar.getInstance().get(Calendar.YEAR) - 1;
		assertEquals(watch + "," + last + "-01", month(web));
		assertTrue(page(web).contains("心率：本月没有数据"));
		// From January of last year, next loads February of the same year.
		click(report, R.id.btnNext);
		assertEquals(watch + "," + last + "-02", month(web));
	}

	@Test
	public void healthReportPreviousFromTheEndOfAMonthGoesToTheShorterMonthBefore() throws Exception {
		click(home(), R.id.btn_health);
		HealthReportActivity report = next(HealthReportActivity.class);
		WebView web = (WebView) report.findViewById(R.id.webView);
		Calendar march31 = Calendar.getInstance(); // 报告的日期只来自真实时钟：当作在 2025 年 3 月 31 日打开
		march31.set(2025, Calendar.MARCH, 31, 12, 0, 0);
		// The date field is set directly; from the 31st, going back one month must land in the
		// shorter month before rather than roll past its last day into the following month.
		report.date = march31.getTime();
		click(report, R.id.btnPriview);
		assertEquals(watch + ",2025-02", month(web));
		assertEquals("2025-02", ((TextView) report.findViewById(R.id.btnToday)).getText().toString());
	}

	/** 报告页面地址里的 value 解开：会员id,月份 */
	private static String month(WebView web) {
		String url = shadowOf(web).getLastLoadedUrl();
		// Everything after "value=" (6 characters, hence + 6) is Base64 of "id,yyyy-MM", decoded
		// as UTF-8; value is taken to be the last query parameter.
		return new String(Base64.decode(url.substring(url.indexOf("value=") + 6), Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/** WebView 会打开的页面（这里的 WebView 不取网页） */
	private static String page(WebView web) throws Exception {
		// The URL is opened with java.net.URL and read to the end, so the report page comes from
		// whatever server that URL names.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
