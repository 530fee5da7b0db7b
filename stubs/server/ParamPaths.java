/*
 * Stand-in for the app's backend (see Backend): the paths of watch settings: GPS, heart rate, pill reminders, steps, SOS, Wi-Fi (user/sevecanshu),
 * and the networks saved for an mo8 watch.
 * What they keep is in Store. The watch's Wi-Fi list reaches the app as a push, through the JPush stand-in.
 */
package server;

import static server.Backend.json;
import static server.Backend.logged;
import static server.Backend.path;
import static server.Backend.str;
import static server.Backend.store;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

final class ParamPaths {

	static void add() {
		// huiyuanid alone reads; any other keys are saved, by the watch's admin only
		path("user/sevecanshu", logged((q, user) -> {
			int id = id(q.p("huiyuanid"));
			Map<String, Object> w = watch(user, id);
			Map<String, String> keys = new HashMap<String, String>(q.params);
			keys.remove("huiyuanid");
			keys.remove("jiekounum");
			if (w == null) {
				return str(NOT_BOUND);
			}
			if (!keys.isEmpty() && !w.get("guanliyuan").equals(1)) {
				return str(NOT_ADMIN);
			}
			return json(store.saveCanshu(id, keys));
		}));
		path("user/getwifiopen", logged((q, user) -> {
			int id = id(q.p("huiyuanid"));
			if (watch(user, id) == null) {
				return str(NOT_BOUND);
			}
			store.switchWifi(id, q.p("wifiswitch").equals("1") ? "1" : "0");
			return str("设置成功");
		}));
		// the watch answers with the networks it finds, as a push
		path("user/getwifi", logged((q, user) -> {
			int id = id(q.p("huiyuanid"));
			if (watch(user, id) == null) {
				return str(NOT_BOUND);
			}
			JPushInterface.deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, null, gson.toJson(store.wifiOf(id)),
					gson.toJson(Store.rec("huiyuanid", "" + id, "type", "WIFI")));
			return str("获取成功，手表正在上报WIFI列表");
		}));
		path("user/lianjiewifi", logged((q, user) -> {
			int id = id(q.p("huiyuanid"));
			if (watch(user, id) == null) {
				return str(NOT_BOUND);
			}
			return str(store.joinWifi(id, q.p("mingcheng"), q.p("pwd")) ? "连接成功" : "手表未找到该WIFI");
		}));
		// networks saved for an mo8 watch: added for the watch, then changed or deleted by their id
		path("user/mo8_addwifi", logged((q, user) -> {
			int id = id(q.p("huiyuanid"));
			return watch(user, id) == null ? str(NOT_BOUND) : json(store.saveWifi(id, q.p("mingcheng"), q.p("pwd")));
		}));
		path("user/mo8_updatewifi", logged((q, user) -> {
			synchronized (store) {
				Map<String, Object> w = saved(user, q.p("id"));
				if (w == null) {
					return str(NO_WIFI);
				}
				w.put("mingcheng", q.p("mingcheng"));
				w.put("pwd", q.p("pwd"));
				return json(Store.copy(w));
			}
		}));
		path("user/mo8_delwifi", logged((q, user) -> {
			synchronized (store) {
				Map<String, Object> w = saved(user, q.p("id"));
				if (w == null) {
					return str(NO_WIFI);
				}
				store.forgetWifi((Integer) w.get("userwifiid"));
				return json(w);
			}
		}));
	}

	static final String NOT_BOUND = "您没有绑定该设备";
	static final String NO_WIFI = "没有这个WIFI";
	static final String NOT_ADMIN = "只有管理员才能修改设置";
	private static final Gson gson = new Gson();

	/** The watch as this account sees it (with its admin flag), or null when not bound to it. */
	private static Map<String, Object> watch(Map<String, Object> user, int id) {
		for (Map<String, Object> w : store.watchesOf(user)) {
			if (w.get("userhuiyuanid").equals(id)) {
				return w;
			}
		}
		return null;
	}

	/** A saved network of a watch this account is bound to, or null. */
	private static Map<String, Object> saved(Map<String, Object> user, String id) {
		Map<String, Object> w = store.savedWifi(id(id));
		return w == null || watch(user, (Integer) w.get("huiyuanid")) == null ? null : w;
	}

	private static int id(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
