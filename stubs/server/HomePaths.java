/*
 * Stand-in for the app's backend (see Backend): the paths of home: the watch list, the home card and its actions, the no-watch home, pushes.
 * What they keep is in Store.
 */
package server;

final class HomePaths {

	static void add() {
		Backend.path("app/detail", Backend.logged((q, user) -> {
			Object ep = Backend.store.detailOf(user, Backend.toInt(q.p("huiyuanid")));
			return ep == null ? Backend.str("没有绑定该设备") : Backend.json(ep);
		}));
	}
}
