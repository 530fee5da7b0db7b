/*
 * Stand-in for the app's backend (see Backend): the paths of home: the watch list, the home card and its actions, the no-watch home, pushes.
 * What they keep is in Store.
 */
package server;

import java.util.Map;

final class HomePaths {

	static final String NOT_BOUND = "没有绑定该设备";

	static void add() {
		Backend.path("app/detail", Backend.logged((q, user) -> {
			Object ep = Backend.store.detailOf(user, Backend.toInt(q.p("huiyuanid")));
			return ep == null ? Backend.str(NOT_BOUND) : Backend.json(ep);
		}));
		// locate now, measure now: the server tells the watch; what it reports comes later
		for (String what : new String[] { "gps", "hr" }) {
			Backend.path("ser/sms" + what, Backend.logged((q, user) -> {
				int id = Backend.toInt(q.p("huiyuanid"));
				Map<String, Object> ep = Backend.store.detailOf(user, id);
				if (ep == null) {
					return Backend.str(NOT_BOUND);
				}
				if ((Boolean) ((Map<?, ?>) ep.get("fuwu")).get("isoverdue")) {
					return Backend.str("服务已到期，请续费");
				}
				Backend.store.command(id, what);
				return Backend.str("指令发送成功，请稍后查看");
			}));
		}
		Backend.path("user/mo8_savemoshi", Backend.logged((q, user) -> {
			int id = Backend.toInt(q.p("huiyuanid"));
			Map<String, Object> ep = Backend.store.detailOf(user, id);
			if (ep == null) {
				return Backend.str(NOT_BOUND);
			}
			if (!"mo8".equals(ep.get("shebeileixing"))) {
				return Backend.str("该设备不支持省电模式");
			}
			if (!q.p("moshi").matches("[01]")) {
				return Backend.str("模式错误");
			}
			Backend.store.card(id).put("moshi", q.p("moshi"));
			return Backend.json(Store.rec("huiyuanid", "" + id, "laiyuan", "1", "moshi", q.p("moshi"),
					"riqi", Store.date(System.currentTimeMillis()), "shebeimoshiid", "" + id,
					"yonghuid", "" + user.get("useryonghuid"), "zhuangtai", "1"));
		}));
		Backend.path("user/touxiang", Backend.logged((q, user) -> {
			int id = Backend.toInt(q.p("huiyuanid"));
			Map<String, Object> ep = Backend.store.detailOf(user, id);
			if (ep == null) {
				return Backend.str(NOT_BOUND);
			}
			if (!Integer.valueOf(1).equals(((Map<?, ?>) ep.get("userinfo")).get("guanliyuan"))) {
				return Backend.str("只有管理员可以修改头像");
			}
			byte[] jpeg = q.files.get("touxiang");
			if (jpeg == null || jpeg.length == 0) {
				return Backend.str("请选择头像");
			}
			Backend.store.setAvatar(id, jpeg);
			return Backend.str("头像上传成功");
		}));
		Backend.path("bangding/AKeyExperience", Backend.logged((q, user) ->
				Backend.str(Backend.store.bindTrial(user) ? "体验设备绑定成功" : "已绑定体验设备")));
	}
}
