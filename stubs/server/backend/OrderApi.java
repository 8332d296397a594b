// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): placing orders and add-on orders (api-contract §3.12 #53, rows as §5 gives them).
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderApi {
	/** Status of an order the eatery has not yet confirmed; 2 = confirmed (api-contract §5.1). */
	static final int SUBMITTED = 1;
	static final int CONFIRMED = 2;

	private final Store store;

	OrderApi(Store store) {
		this.store = store;
	}

	void register(BackendServer s) {
		s.route("POST /c/orders", r -> place(r.user(), r.json()));
	}

	static boolean open(JSONObject order) {
		int status = order.optInt("status");
		return status == SUBMITTED || status == CONFIRMED;
	}

	/**
	 * POST /c/orders {order_items:[{dish_id, name, price, portions}], eatery_id, seat_no, diners}: a
	 * new main order in status 1; with ref_order_id (the caller's open main order) an add-on order
	 * under it. Names and prices are the eatery's own. Answers order_no at the top level and in data.
	 */
	Res place(JSONObject me, JSONObject b) throws JSONException {
		long userId = me.getLong("_id");
		JSONObject eatery = store.get(Store.EATERIES, b.optLong("eatery_id"));
		if (eatery == null)
			return Res.fail(Res.E_NOT_FOUND, "餐馆不存在");
		JSONArray given = b.optJSONArray("order_items");
		if (given == null || given.length() == 0)
			return Res.fail(Res.E_PARAM, "您还未点菜！");
		JSONArray items = new JSONArray();
		int total = 0;
		for (int i = 0; i < given.length(); i++) {
			JSONObject it = given.getJSONObject(i);
			JSONObject dish = store.get(Store.DISHES, it.optLong("dish_id"));
			int portions = it.optInt("portions");
			if (dish == null || dish.getLong("eatery_id") != eatery.getLong("_id"))
				return Res.fail(Res.E_NOT_FOUND, "菜品不存在");
			if (portions <= 0)
				return Res.fail(Res.E_PARAM, "参数错误: portions");
			int price = dish.getJSONObject("price").getInt("default");
			items.put(Res.obj("dish_id", dish.getLong("_id"), "name", dish.getString("name"), "price", price,
					"portions", portions, "comment_status", 0));
			total += price * portions;
		}
		JSONObject row = Res.obj("user_id", userId, "eatery_id", eatery.getLong("_id"), "status", SUBMITTED,
				"biz_date", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())),
				"total_fee", total, "comment_status", 0, "items", items);
		long ref = b.optLong("ref_order_id");
		if (ref != 0) {
			JSONObject main = store.get(Store.ORDERS, ref);
			if (main == null || main.getLong("user_id") != userId || main.has("ref_order_id") || !open(main)
					|| main.getLong("eatery_id") != eatery.getLong("_id"))
				return Res.fail(Res.E_NOT_FOUND, "订单不存在或已结束");
			row.put("ref_order_id", ref).put("seat_no", main.get("seat_no")).put("diners", main.get("diners"));
		} else {
			for (JSONObject o : store.where(Store.ORDERS, "user_id", userId))
				if (!o.has("ref_order_id") && open(o))
					return Res.fail(Res.E_EXISTS, "您还有未完成的订单");
			int seat = b.optInt("seat_no"), diners = b.optInt("diners");
			if (seat < 1 || diners < 1)
				return Res.fail(Res.E_PARAM, "请选择桌号和人数");
			row.put("seat_no", seat).put("diners", diners);
		}
		row.put("order_no", 1001 + store.table(Store.ORDERS).size());
		store.insert(Store.ORDERS, row);
		row.put("updated_at", row.getLong("created_at"));
		return Res.ok(Res.obj("_id", row.getLong("_id"), "order_no", row.getInt("order_no")))
				.put("order_no", row.getInt("order_no"));
	}
}
