/*
 * Stand-in for the app's backend (see Backend): the paths of maps and health: guard zones, location history, heart rate, calendars, the monthly report.
 * What they keep is in Store. Days and months are those of the app's time zone (Backend.ZONE).
 */
package server;

import static server.Backend.json;
import static server.Backend.str;
import static server.Backend.store;
import static server.Backend.toInt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class HealthPaths {
	static final String NO_WATCH = "没有这个会员", NO_ZONE = "监护区域不存在", BAD_DATE = "日期格式错误";

	static void add() {
		Backend.path("user/addjianhuquyu", Backend.logged((q, user) -> saveZone(q, user, 0)));
		Backend.path("user/updatejianhuquyu", Backend.logged((q, user) -> {
			Map<String, Object> z = store.zone(toInt(q.p("jianhuquyuid")));
			return z == null || !mine(user, z.get("huiyuanid")) ? str(NO_ZONE) : saveZone(q, user, (Integer) z.get("jianhuquyuid"));
		}));
		Backend.path("user/deljianhuquyu", Backend.logged((q, user) -> {
			Map<String, Object> z = store.zone(toInt(q.p("jianhuquyuid")));
			if (z == null || !mine(user, z.get("huiyuanid"))) {
				return str(NO_ZONE);
			}
			store.deleteZone((Integer) z.get("jianhuquyuid"));
			return str("删除成功");
		}));
		// a day: every location fix, every heart rate, the alarms among them, the steps
		Backend.path("map/mapgps", day("mapgps", false));
		Backend.path("map/mapgpsbyday", day("mapgps", true));
		Backend.path("hr/maibo", day("hrmaibo", false));
		Backend.path("hr/maibobyday", day("hrmaibo", true));
		Backend.path("hryundong/jibubyday", day("Sport", false));
		// a month: the alarms or the steps of each day that has some
		Backend.path("map/mapgpsbymonth", month("mapgps"));
		Backend.path("hr/maibobymonth", month("hrmaibo"));
		Backend.path("hryundong/jibubymonth", month("Sport"));
		// the monthly report, a page the WebView opens (without the session): value = base64("<huiyuanid>,<yyyy-MM>")
		Backend.path("baogao2", q -> {
			String[] v;
			try {
				v = new String(Base64.getDecoder().decode(q.p("value")), StandardCharsets.UTF_8).split(",");
			} catch (IllegalArgumentException e) {
				v = new String[0];
			}
			Map<String, Object> w = v.length == 2 ? store.watch(toInt(v[0])) : null;
			Calendar from = v.length == 2 ? date(v[1] + "-1") : null;
			if (w == null || from == null) {
				return Backend.page("<html><body>" + NO_WATCH + "</body></html>");
			}
			return Backend.page(report(w, from));
		});
	}

	private static Backend.Reply saveZone(Backend.Req q, Map<String, Object> user, int id) {
		int huiyuanid = toInt(q.p("huiyuanid"));
		if (!mine(user, huiyuanid)) {
			return str(NO_WATCH);
		}
		if (q.p("mingcheng").trim().isEmpty()) {
			return str("请输入监护区域名称");
		}
		try {
			Double.parseDouble(q.p("px"));
			Double.parseDouble(q.p("py"));
		} catch (NumberFormatException e) {
			return str("请选择监护区域的位置");
		}
		if (toInt(q.p("banjing")) < 500 || !q.p("baojingflag").matches("[01]") || !q.p("status").matches("[01]")) {
			return str("参数错误");
		}
		return json(store.saveZone(Store.rec("jianhuquyuid", id, "huiyuanid", huiyuanid, "mingcheng", q.p("mingcheng"),
				"px", q.p("px"), "py", q.p("py"), "banjing", toInt(q.p("banjing")),
				"baojingflag", toInt(q.p("baojingflag")), "status", toInt(q.p("status")))));
	}

	/** The watch's reports of the day riqi ("yyyy-M-d", maybe with a time after it); alarms: only those not normal. */
	private static Backend.Path day(String kind, boolean alarms) {
		return Backend.logged((q, user) -> {
			int huiyuanid = toInt(q.p("huiyuanid"));
			Calendar from = date(q.p("riqi").trim().split(" ")[0]);
			if (!mine(user, huiyuanid)) {
				return str(NO_WATCH);
			}
			if (from == null) {
				return str(BAD_DATE);
			}
			Calendar to = (Calendar) from.clone();
			to.add(Calendar.DATE, 1);
			List<Map<String, Object>> l = store.reports(kind, huiyuanid, from.getTimeInMillis(), to.getTimeInMillis());
			if (alarms) {
				l.removeIf(r -> !Store.isAlarm(r));
			}
			return json(l);
		});
	}

	/** For each day of riqi's month: the number of alarms, or (Sport) of steps; CalendarData {riqi, data}. */
	private static Backend.Path month(String kind) {
		return Backend.logged((q, user) -> {
			int huiyuanid = toInt(q.p("huiyuanid"));
			Calendar day = date(q.p("riqi").trim().split(" ")[0]);
			if (!mine(user, huiyuanid)) {
				return str(NO_WATCH);
			}
			if (day == null) {
				return str(BAD_DATE);
			}
			day.set(Calendar.DATE, 1);
			List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
			for (int m = day.get(Calendar.MONTH); day.get(Calendar.MONTH) == m; day.add(Calendar.DATE, 1)) {
				long from = day.getTimeInMillis();
				int n = store.count(kind, huiyuanid, from, from + 86400000L);
				if (n > 0) {
					l.add(Store.rec("riqi", Store.date(from), "data", "" + n));
				}
			}
			return json(l);
		});
	}

	/** The month's heart rates, location alarms and steps of a watch, as a page. */
	private static String report(Map<String, Object> w, Calendar from) {
		long start = from.getTimeInMillis();
		from.add(Calendar.MONTH, 1);
		long end = from.getTimeInMillis();
		from.add(Calendar.MONTH, -1);
		int id = (Integer) w.get("userhuiyuanid");
		int count = 0, sum = 0, max = 0, min = 0;
		for (Map<String, Object> r : store.reports("hrmaibo", id, start, end)) {
			int maibo = (Integer) r.get("maibo");
			min = count == 0 ? maibo : Math.min(min, maibo);
			max = Math.max(max, maibo);
			sum += maibo;
			count++;
		}
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + w.get("xingming") + " "
				+ from.get(Calendar.YEAR) + "年" + (from.get(Calendar.MONTH) + 1) + "月健康报告</h3>"
				+ (count == 0 ? "<p>心率：本月没有数据</p>"
						: "<p>心率：" + count + "次测量，平均" + sum / count + "，最高" + max + "，最低" + min + "，报警"
								+ store.count("hrmaibo", id, start, end) + "次</p>")
				+ "<p>位置报警：" + store.count("mapgps", id, start, end) + "次</p><p>步数："
				+ store.count("Sport", id, start, end) + "步</p></body></html>";
	}

	/** Whether the account watches this member. */
	private static boolean mine(Map<String, Object> user, Object huiyuanid) {
		for (Map<String, Object> w : store.watchesOf(user)) {
			if (w.get("userhuiyuanid").equals(huiyuanid)) {
				return true;
			}
		}
		return false;
	}

	/** The start of the day "yyyy-M-d" (or "yyyy-MM-dd") in the app's zone, or null. */
	private static Calendar date(String s) {
		String[] p = s.split("-");
		Calendar c = Calendar.getInstance(Backend.ZONE);
		c.clear();
		c.setLenient(false);
		try {
			c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
			c.getTimeInMillis();
		} catch (RuntimeException e) {
			return null;
		}
		c.setLenient(true);
		return c;
	}
}
