/*
 * Stand-in for the app's backend (see Backend): the paths of binding a watch, the watch's users, and messages.
 * What they keep is in Store.
 */
package server;

import static server.Backend.json;
import static server.Backend.logged;
import static server.Backend.path;
import static server.Backend.store;
import static server.Backend.str;

import java.util.Map;

/**
 * add registers each handler with Backend, most wrapped in logged so they get the session's
 * account. A watch counts as bound once a binding marks its admin: serstatus and firstbangding
 * test that. guanxi files a pending request (flag 2), which replayadd answers only for the admin
 * of the huiyuanid sent and only while the flag is 2. delguanxi and newguanliyuan pass
 * adminWithCode first, which uses up a right SMS code even when the change is then refused.
 */
final class BindPaths {

	static void add() {
		path("doc/protocol.html", q -> Backend.page("<html><head><meta charset=\"utf-8\"><title>绑定协议</title></head><body>"
				+ "<h3>绑定协议</h3><p>绑定手表即表示您已取得佩戴者（或其监护人）的同意，查看其位置、心率等信息。"
				+ "首个绑定的用户为管理员，其他用户须经管理员同意方可绑定。</p></body></html>"));
		path("bangding/serstatus", logged((q, user) -> {
			if (!q.p("imei").matches("\\d{15}")) {
				return str("IMEI号应为15位数字");
			}
			Map<String, Object> w = store.watchOfImei(q.p("imei"));
			if (w == null || store.admin(w.get("userhuiyuanid")) == null) {
				return json(Store.rec("status", "0", "data", w, "info", "该设备尚未绑定。填写佩戴者的资料完成绑定后，您将成为它的管理员。"));
			}
			return json(Store.rec("status", "1", "data", w, "info", "该设备已有管理员，您可以向管理员申请绑定。"));
		}));
		path("bangding/requestsercanshu", logged((q, user) -> json(store.modes())));
		path("bangding/firstbangding", logged((q, user) -> {
			Map<String, Object> w = store.watchOfImei(q.p("imei"));
			if (w != null && store.admin(w.get("userhuiyuanid")) != null) {
				return str("该设备已被绑定");
			}
			for (Map<String, Object> mode : store.modes()) {
				if (mode.get("sercanshuid").toString().equals(q.p("sercanshuid"))) {
					return json(store.firstBind(user, q.params, mode));
				}
			}
			return str("请选择服务模式");
		}));
		path("bangding/guanxi", logged((q, user) -> {
			Map<String, Object> w = store.watchOfImei(q.p("imei"));
			Map<String, Object> admin = w == null ? null : store.admin(w.get("userhuiyuanid"));
			if (admin == null) {
				return str("该设备尚未绑定，无需申请");
			}
			if (store.binding(user, (Integer) w.get("userhuiyuanid")) != null) {
				return str("您已绑定该设备");
			}
			return json(store.apply(user, w, admin, q.p("guanximc"), q.p("neirong")));
		}));
		path("usermessages/getlist", logged((q, user) -> json(store.messagesOf(user.get("useryonghuid"), q.p("type")))));
		path("usermessages/getsublist", logged((q, user) -> {
			Map<String, Object> m = store.messageTo(user.get("useryonghuid"), q.p("messagesid"));
			return m == null ? str("消息不存在") : json(store.thread(m));
		}));
		path("usermessages/setread", logged((q, user) -> {
			Map<String, Object> m = store.messageTo(user.get("useryonghuid"), q.p("messagesid"));
			if (m == null) {
				return str("消息不存在");
			}
			m.put("yidu", 1);
			return str("设置成功");
		}));
		path("usermessages/setdel", logged((q, user) -> {
			Map<String, Object> m = store.messageTo(user.get("useryonghuid"), q.p("messagesid"));
			if (m == null) {
				return str("消息不存在");
			}
			store.deleteMessage(m);
			return str("删除成功");
		}));
		path("usermessages/replayadd", logged((q, user) -> {
			Map<String, Object> m = store.messageTo(user.get("useryonghuid"), q.p("messagesid"));
			if (m == null || store.request(m.get("usermessagesid")) == null) {
				return str("消息不存在");
			}
			if (!user.get("useryonghuid").equals(adminOf(q.p("huiyuanid")))) {
				return str("只有管理员可以处理绑定申请");
			}
			if (!m.get("flag").equals(2)) {
				return str("该申请已处理");
			}
			store.answer(m, Backend.toInt(q.p("flag")), q.p("huiyuanid"), q.p("sqyonghuid"));
			return json(Store.copy(m));
		}));
		path("bangding/yonghulist", logged((q, user) -> {
			Map<String, Object> all = store.settingsOf(user, Backend.toInt(q.p("huiyuanid")));
			return all == null ? str("您没有绑定该设备") : json(all.get("userlist"));
		}));
		path("bangding/delguanxi", logged((q, user) -> {
			Backend.Reply no = adminWithCode(q, user);
			Map<String, Object> del = Store.rec("useryonghuid", Backend.toInt(q.p("delyonghuid")));
			Map<String, Object> b = store.binding(del, Backend.toInt(q.p("huiyuanid")));
			if (no != null || b == null || b.get("guanliyuan").equals(1)) {
				return no != null ? no : str("不能解除该用户");
			}
			store.unbind(del, Backend.toInt(q.p("huiyuanid")));
			return str("解除绑定成功");
		}));
		path("bangding/newguanliyuan", logged((q, user) -> {
			Backend.Reply no = adminWithCode(q, user);
			Map<String, Object> b = store.binding(Store.rec("useryonghuid", Backend.toInt(q.p("sqyonghuid"))), Backend.toInt(q.p("huiyuanid")));
			if (no != null || b == null) {
				return no != null ? no : str("该用户没有绑定此设备");
			}
			store.admin(q.p("huiyuanid")).put("guanliyuan", 0);
			b.put("guanliyuan", 1);
			return str("管理员转让成功");
		}));
	}

	private static Object adminOf(String huiyuanid) {
		Map<String, Object> admin = store.admin(huiyuanid);
		return admin == null ? null : admin.get("yonghuid");
	}

	/** null when the account is the watch's admin and the SMS code sent to its phone is right, else the answer */
	private static Backend.Reply adminWithCode(Backend.Req q, Map<String, Object> user) {
		if (!user.get("useryonghuid").equals(adminOf(q.p("huiyuanid")))) {
			return str("只有管理员可以操作");
		}
		if (!q.p("shoujihao").equals(user.get("shouji")) || !store.useSmsCode(q.p("shoujihao"), q.p("yanzhengma"))) {
			return str("验证码错误");
		}
		return null;
	}
}
