/*
 * Stand-in for the app's backend (see Backend): the paths of the account screens: settings menu, update check, about, help, password, profile, feedback.
 * What they keep is in Store.
 */
package server;

import static server.Backend.file;
import static server.Backend.json;
import static server.Backend.logged;
import static server.Backend.page;
import static server.Backend.path;
import static server.Backend.store;
import static server.Backend.str;

import java.util.Map;

final class AccountPaths {

	static void add() {
		path("user/yonghu", logged((q, user) -> json(user)));
		path("user/updatepwd", logged((q, user) -> {
			if (!q.p("mima").equalsIgnoreCase((String) user.get("mima"))) {
				return str("原密码错误");
			}
			store.setMima((String) user.get("shouji"), q.p("xinmima"));
			return str("密码修改成功");
		}));
		path("user/updateyonghu", logged((q, user) -> {
			store.updateProfile(user, q.p("nicheng"), q.p("mail"), q.p("sex"), q.p("age"), q.files.get("touxiang"));
			return str("修改成功");
		}));
		path("style/touxiang/userimage/*", q -> file(store.userPhoto(Backend.toInt(q.p("*").replaceAll("\\.jpg$", "")))));
		path("mob/mobbanben", logged((q, user) -> {
			synchronized (store) {
				Map<String, Object> b = Store.copy(store.banben);
				b.put("isUpdate", "" + (Backend.toInt("" + b.get("versionnum")) > Backend.toInt(q.p("versionnum"))));
				return json(b);
			}
		}));
		path("mob/mobjianyi", logged((q, user) -> {
			store.addOpinion(q.params);
			return str("反馈成功");
		}));
		path("doc/index", q -> {
			synchronized (store) {
				return page(store.helpPages.get(q.p("id")));
			}
		});
	}
}
