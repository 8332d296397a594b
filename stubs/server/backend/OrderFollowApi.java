// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): following an order after POST /c/orders (api-contract §3.12 #54-59, the order
// states of §5.1): the current order, cancel, urge, pay, history and the pay record, plus the
// eatery's side (confirm, cancel), which the app has no call for.
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class OrderFollowApi {
	/** Cancelled by the eatery, cancelled by the customer, paid (1 and 2 are OrderApi's). */
	static final int EATERY_CANCELLED = 0;
	static final int CUSTOMER_CANCELLED = -2;
	static final int PAID = 3;
	/** The app's codes: no current order; the order changed since the app read it. */
	static final int E_NO_ORDER = 3007;
	static final int E_STALE = -504;
	/** pay_type values the app sends: WeChat, cash. */
	static final int PAY_WECHAT = 1;
	static final int PAY_CASH = 3;
	/** Points a paid order earns. */
	static final int ORDER_CREDIT = 10;

	private final Store store;

	OrderFollowApi(Store store) {
		this.store = store;
	}

	void register(BackendServer s) {
		s.route("GET /c/orders/current", this::current);
		s.route("PUT /bc/orders/{id}/status", this::cancel);
		s.route("POST /c/orders/push_order/{id}", r -> Res.ok(Res.obj("_id", myOrder(r, r.paramId("id")).getLong("_id"))));
		s.route("POST /c/orders/{id}/pay", this::pay);
		s.route("GET /c/orders/{id}/pay_record", this::payRecord);
		s.route("GET /c/orders/history", this::history);
	}

	/** The caller's order, or a failure answer. */
	private JSONObject myOrder(Req r, long orderId) {
		JSONObject order = store.get(Store.ORDERS, orderId);
		if (order == null || order.optLong("user_id") != r.user().optLong("_id"))
			throw ApiError.fail(Res.E_NOT_FOUND, "订单不存在");
		return order;
	}

	/** The open add-on orders of a main order, oldest first. */
	private List<JSONObject> addOns(JSONObject main) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : store.where(Store.ORDERS, "ref_order_id", main.optLong("_id")))
			if (OrderApi.open(o))
				out.add(o);
		return out;
	}

	/** Sets the status and a newer updated_at, so a copy the app read before is stale (-504). */
	static void setStatus(JSONObject order, int status) throws JSONException {
		order.put("status", status);
		order.put("updated_at", Math.max(System.currentTimeMillis(), order.optLong("updated_at") + 1));
	}

	/** {order:{the row's fields, eatery_info, location_info}, order_items} as the app reads an order. */
	private JSONObject view(JSONObject row) throws JSONException {
		JSONObject order = new JSONObject(row, new String[] {"_id", "order_no", "status", "eatery_id", "seat_no", "diners",
				"biz_date", "total_fee", "created_at", "updated_at", "comment_status"});
		JSONObject eatery = store.get(Store.EATERIES, row.optLong("eatery_id"));
		order.put("eatery_info", new JSONObject(eatery, new String[] {"_id", "name", "address"}));
		order.put("location_info", Res.obj("region_name", eatery.getJSONObject("location_info").optString("region_name")));
		return Res.obj("order", order, "order_items", row.getJSONArray("items"));
	}

	/** GET /c/orders/current: the open main order with its open add-ons in ref_orders; 3007 when none. */
	Res current(Req r) throws JSONException {
		for (JSONObject o : store.where(Store.ORDERS, "user_id", r.user().getLong("_id")))
			if (!o.has("ref_order_id") && OrderApi.open(o)) {
				JSONArray refs = new JSONArray();
				for (JSONObject a : addOns(o))
					refs.put(Res.obj("order", new JSONObject(a, new String[] {"_id", "order_no", "status", "updated_at"}),
							"order_items", a.getJSONArray("items")));
				return Res.ok(view(o).put("ref_orders", refs));
			}
		return Res.fail(E_NO_ORDER, "没有当前订单");
	}

	/**
	 * PUT /bc/orders/{id}/status {updated_at, status:-2}: the customer cancels an order the eatery
	 * has not confirmed (a main order takes its add-ons along); -504 when the order is no longer in
	 * 1 or changed after the app's updated_at.
	 */
	Res cancel(Req r) throws JSONException {
		JSONObject order = myOrder(r, r.paramId("id"));
		JSONObject b = r.json();
		if (b.optInt("status") != CUSTOMER_CANCELLED)
			return Res.fail(Res.E_PARAM, "参数错误: status");
		if (order.getInt("status") != OrderApi.SUBMITTED || order.optLong("updated_at") != b.optLong("updated_at"))
			return Res.fail(E_STALE, "订单状态已改变");
		for (JSONObject a : addOns(order))
			setStatus(a, CUSTOMER_CANCELLED);
		setStatus(order, CUSTOMER_CANCELLED);
		return Res.ok(Res.obj("_id", order.getLong("_id"), "status", CUSTOMER_CANCELLED));
	}

	/**
	 * POST /c/orders/{id}/pay {pay_type} for a confirmed main order. Cash pays the bill (its add-ons
	 * join the order), the order goes to history with comment_status 0. WeChat answers the prepay
	 * data for the SDK and leaves the order confirmed and unpaid.
	 */
	Res pay(Req r) throws JSONException {
		JSONObject order = myOrder(r, r.paramId("id"));
		if (order.has("ref_order_id") || order.getInt("status") != OrderApi.CONFIRMED)
			return Res.fail(Res.E_PARAM, "订单尚未确认或已结束");
		int type = r.json().optInt("pay_type");
		if (type == PAY_WECHAT)
			return Res.ok(Res.obj("partnerid", "1230000109", "prepayid", "wx" + order.getLong("_id") + store.randomHex(8),
					"package", "Sign=WXPay", "noncestr", store.randomHex(16),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", store.randomHex(16)));
		if (type != PAY_CASH)
			return Res.fail(Res.E_PARAM, "不支持的支付方式");
		JSONArray items = order.getJSONArray("items");
		for (JSONObject a : addOns(order)) {
			for (int i = 0; i < a.getJSONArray("items").length(); i++)
				items.put(a.getJSONArray("items").get(i));
			order.put("total_fee", order.getInt("total_fee") + a.getInt("total_fee"));
			setStatus(a, PAID);
		}
		setStatus(order, PAID);
		order.put("pay_type", type).put("comment_status", 0);
		CreditApi.addCredit(store, order.getLong("user_id"), "ActOrder", ORDER_CREDIT);
		return Res.ok(Res.obj("_id", order.getLong("_id"), "status", PAID));
	}

	/** GET /c/orders/{id}/pay_record: data {order, order_items}, the same at the top level (§4). */
	Res payRecord(Req r) throws JSONException {
		JSONObject v = view(myOrder(r, r.paramId("id")));
		return Res.ok(v).put("order", v.get("order")).put("order_items", v.get("order_items"));
	}

	/** GET /c/orders/history?page_size&next_id: the caller's paid orders, [{_id, order, order_items}]. */
	Res history(Req r) throws JSONException {
		List<JSONObject> paid = new ArrayList<>();
		for (JSONObject o : store.where(Store.ORDERS, "user_id", r.user().getLong("_id")))
			if (!o.has("ref_order_id") && o.getInt("status") == PAID)
				paid.add(o);
		JSONArray data = new JSONArray();
		for (JSONObject o : r.page(paid))
			data.put(view(o).put("_id", o.getLong("_id")));
		return Res.ok(data);
	}

	/** The eatery's side: confirm (1 to 2) or cancel (to 0) an order; false when it is not open. */
	static boolean eateryAct(Store store, long orderId, boolean confirm) throws JSONException {
		JSONObject order = store.get(Store.ORDERS, orderId);
		if (order == null || !OrderApi.open(order) || (confirm && order.getInt("status") != OrderApi.SUBMITTED))
			return false;
		setStatus(order, confirm ? OrderApi.CONFIRMED : EATERY_CANCELLED);
		return true;
	}
}
