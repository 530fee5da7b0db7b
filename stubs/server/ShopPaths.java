/*
 * Stand-in for the app's backend (see Backend): the paths of service packages and payment, order history, sharing to WeChat, the chat circle.
 * What they keep is in Store.
 */
package server;

import java.util.List;
import java.util.Map;

final class ShopPaths {

	static void add() {
		Backend.path("ser/taocanlist", Backend.logged((q, user) -> Backend.json(Backend.store.packagesOf(q.p("dailishangid")))));
		Backend.path("taocan/*", q -> Backend.file(Backend.store.packagePicture(q.p("*"))));
		Backend.path("orders/submitorder", Backend.logged((q, user) -> {
			Map<String, Object> order = Backend.store.addOrder(q.p("taocanid"), q.p("huiyuanid"), user);
			return order == null ? Backend.str("套餐不存在") : Backend.json(order);
		}));
		Backend.path("orders/defray", Backend.logged((q, user) ->
				Backend.str(Backend.store.payOrder(q.p("dingdanid")) ? "付款成功" : "订单不存在")));
		Backend.path("orders/ordersbyhuiyuanid", Backend.logged((q, user) -> {
			List<Map<String, Object>> l = Backend.store.orders(q.p("huiyuanid"));
			return l.isEmpty() ? Backend.str("无订单") : Backend.json(l);
		}));
		Backend.path("orders/delorder", Backend.logged((q, user) ->
				Backend.str(Backend.store.deleteOrder(q.p("orderid")) ? "删除成功" : "订单不存在")));
		Backend.path("ser/datashare", Backend.logged((q, user) -> {
			Map<String, Object> s = Backend.store.addShare(q.p("huiyuanid"), q.p("starttime"), q.p("endtime"), q.p("type"));
			return s == null ? Backend.str("没有这个设备") : Backend.json(s);
		}));
	}
}
