/*
 * Stand-in for the app's backend (see Backend): the paths of watch settings: the overview, unbinding, the holder's profile, emergency contacts, family numbers.
 * What they keep is in Store.
 */
package server;

import static server.Backend.file;
import static server.Backend.json;
import static server.Backend.logged;
import static server.Backend.path;
import static server.Backend.str;
import static server.Backend.toInt;
import static server.Backend.store;

import java.util.Map;

final class WatchPaths {

	static final String NOT_BOUND = "您没有绑定该设备";

	static void add() {
		path("app/shezhidetail", logged((q, user) -> {
			Map<String, Object> all = store.settingsOf(user, toInt(q.p("huiyuanid")));
			return all == null ? str(NOT_BOUND) : json(all);
		}));
		path("user/delbangding", logged((q, user) ->
				str(store.unbind(user, toInt(q.p("huiyuanid"))) ? "解除绑定成功" : NOT_BOUND)));
		path("app/updateshebei", logged((q, user) -> {
			int id = toInt(q.p("userhuiyuanid"));
			Map<String, Object> w = store.watchOf(user, id);
			if (w == null) {
				return str(NOT_BOUND);
			}
			if (!w.get("guanliyuan").equals(1)) {
				return str("只有管理员才能修改设置");
			}
			store.updateWatch(user, id, q.params);
			return json(store.watchOf(user, id));
		}));
		path("user/mo8_savesos", logged((q, user) -> {
			int id = toInt(q.p("huiyuanid"));
			if (store.watchOf(user, id) == null) {
				return str(NOT_BOUND);
			}
			synchronized (store) {
				Map<String, Object> c = store.canshu(id);
				for (String k : new String[] { "nsos", "nsos1", "nsos2" }) {
					if (q.params.containsKey(k)) {
						c.put(k, q.p(k));
					}
				}
				return json(Store.copy(c));
			}
		}));
		path("user/addqinqinghao", logged((q, user) -> {
			int id = toInt(q.p("huiyuanid"));
			if (store.watchOf(user, id) == null) {
				return str(NOT_BOUND);
			}
			if (q.p("haoma").isEmpty() || q.p("xingming").isEmpty() || q.files.get("touxiang") == null) {
				return str("请填写号码、姓名并上传头像");
			}
			return json(store.saveNumber(0, id, q.p("haoma"), q.p("xingming"), q.p("guanxi"), q.files.get("touxiang")));
		}));
		path("user/updateqinqinghao", logged((q, user) -> {
			Map<String, Object> n = ownNumber(user, q.p("userqinqinghaoid"));
			if (n == null) {
				return str("亲情号不存在");
			}
			return json(store.saveNumber((Integer) n.get("userqinqinghaoid"), 0, q.p("haoma"), q.p("xingming"),
					q.p("guanxi"), q.files.get("touxiang")));
		}));
		path("user/delqinqinghao", logged((q, user) -> {
			Map<String, Object> n = ownNumber(user, q.p("userqinqinghaoid"));
			return str(n != null && store.deleteNumber((Integer) n.get("userqinqinghaoid")) ? "删除成功" : "亲情号不存在");
		}));
		path("qinqinghao/*", q -> file(store.numberPhoto(toInt(q.p("*").replaceAll("\\.jpg$", "")))));
	}

	/** The family number with this id, when it is of a watch bound to this account. */
	private static Map<String, Object> ownNumber(Map<String, Object> user, String id) {
		Map<String, Object> n = store.number(toInt(id));
		return n != null && store.watchOf(user, (Integer) n.get("huiyuanid")) != null ? n : null;
	}
}
