// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): dish comments and likes, eatery comments, favourites and a user's newsfeed
// (api-contract §3.5, §3.6, §3.7, §3.10 #49).
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HomepageApi {
	/** Credits a comment earns (CommDish, CommEatery), and a like or a reply (ActLike, ActReply). */
	static final int COMMENT_CREDIT = 5;
	static final int ACT_CREDIT = 1;

	private final Store store;
	private final EateryApi views;

	HomepageApi(Store store) {
		this.store = store;
		views = new EateryApi(store);
	}

	void register(BackendServer s) {
		s.route("GET /c/dish_comments", this::dishComments);
		s.route("PUT /c/dish_comments/like", r -> like(r, true));
		s.route("PUT /c/dish_comments/reset_like", r -> like(r, false));
		s.route("GET /c/eatery_comments", this::eateryComments);
		s.route("POST /c/favs/dishes/{id}", r -> fav(r, Store.FAV_DISHES, Store.DISHES, "dish_id", "fav_dish"));
		s.route("DELETE /c/favs/dishes/{id}", r -> unfav(r, Store.FAV_DISHES, "dish_id"));
		s.route("GET /c/favs/dishes", r -> favList(r, Store.FAV_DISHES));
		s.route("POST /c/favs/eatery/{id}", r -> fav(r, Store.FAV_EATERIES, Store.EATERIES, "eatery_id", "fav_eatery"));
		s.route("DELETE /c/favs/eatery/{id}", r -> unfav(r, Store.FAV_EATERIES, "eatery_id"));
		s.route("GET /c/favs/eateries", r -> favList(r, Store.FAV_EATERIES));
		s.route("GET /c/newsfeeds", this::newsfeeds);
		s.route("GET /c/dish_comments/{id}", this::dishComment);
		s.route("POST /c/dish_comments", this::addDishComment);
		s.route("GET /c/dish_comments/{id}/replies", this::replies);
		s.route("POST /c/dish_comments/replies", this::addReply);
		s.route("GET /bc/dish_comments/{id}/photos", this::photos);
		s.route("GET /bc/eatery_comments", this::eateryCommentsOfType);
		s.route("POST /c/eatery_comments", this::addEateryComment);
		s.route("GET /bc/favs/dishes/{id}", r -> favedBy(r, Store.FAV_DISHES, "dish_id", r.paramId("id")));
		s.route("GET /bc/favs", r -> favedBy(r, Store.FAV_EATERIES, "eatery_id", r.qId("eatery_id")));
	}

	// Paging and filters

	/** Rows whose every given query filter (user_id, eatery_id, dish_id) matches. */
	private List<JSONObject> filtered(Req r, String table, String... filters) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : store.table(table).values()) {
			boolean ok = true;
			for (String f : filters)
				ok &= r.q(f) == null || row.optLong(f) == r.qId(f);
			if (ok)
				out.add(row);
		}
		return out;
	}

	/** The user named by ?user_id=, else the caller's own id. */
	private static long subjectId(Req r, JSONObject me) throws JSONException {
		return r.q("user_id") != null ? r.qId("user_id") : me.getLong("_id");
	}

	private boolean has(String table, long userId, String field, long id) {
		for (JSONObject row : store.where(table, field, id))
			if (row.optLong("user_id") == userId)
				return true;
		return false;
	}

	// Views

	private JSONObject userInfo(long id) throws JSONException {
		JSONObject u = store.get(Store.USERS, id);
		return u == null ? null : UserApi.view(u);
	}

	private JSONObject dishInfo(long id) throws JSONException {
		JSONObject d = store.get(Store.DISHES, id);
		return d == null ? null : views.dishView(d);
	}

	private JSONObject eateryInfo(long id) throws JSONException {
		JSONObject e = store.get(Store.EATERIES, id);
		return e == null ? null : views.eateryView(e);
	}

	private JSONObject location(long eateryId) throws JSONException {
		JSONObject e = store.get(Store.EATERIES, eateryId);
		JSONObject loc = e == null ? null : e.optJSONObject("location_info");
		return Res.obj("region_name", loc == null ? "" : loc.optString("region_name"));
	}

	/** The dish-comment card (api-contract §3.2 #14), rels relative to the caller (all false anonymously). */
	JSONObject dishCommentCard(JSONObject c, JSONObject me) throws JSONException {
		long myId = me == null ? 0 : me.getLong("_id");
		long dishId = c.optLong("dish_id");
		boolean faved = has(Store.FAV_DISHES, myId, "dish_id", dishId);
		JSONObject card = new JSONObject(c, new String[] {"_id", "content", "taste", "image_ver", "like_count", "reply_count", "created_at"});
		card.put("user_info", userInfo(c.optLong("user_id")));
		card.put("eatery_info", eateryInfo(c.optLong("eatery_id")));
		card.put("location_info", location(c.optLong("eatery_id")));
		card.put("dish_info", dishInfo(dishId));
		card.put("rels", Res.obj("faved", faved, "dish_faved", faved,
				"comment_liked", has(Store.LIKES, myId, "comment_id", c.getLong("_id"))));
		return card;
	}

	/** The eatery-comment card (api-contract §3.2 #15). */
	JSONObject eateryCommentCard(JSONObject c, JSONObject me) throws JSONException {
		long myId = me == null ? 0 : me.getLong("_id");
		long eateryId = c.optLong("eatery_id");
		JSONObject card = new JSONObject(c, new String[] {"_id", "created_at", "image_ver"});
		card.put("user_info", userInfo(c.optLong("user_id")));
		card.put("eatery_info", eateryInfo(eateryId));
		card.put("location_info", location(eateryId));
		card.put("contents", c.has("contents") ? c.getJSONObject("contents") : new JSONObject());
		card.put("user_valuation", c.has("user_valuation") ? c.getJSONObject("user_valuation") : new JSONObject());
		card.put("rels", Res.obj("faved", has(Store.FAV_EATERIES, myId, "eatery_id", eateryId)));
		return card;
	}

	// Comments and likes

	/** GET /c/dish_comments?user_id|eatery_id|dish_id&page_size&next_id */
	Res dishComments(Req r) throws JSONException {
		JSONObject me = r.userOrNull();
		JSONArray data = new JSONArray();
		for (JSONObject c : r.page(filtered(r, Store.DISH_COMMENTS, "user_id", "eatery_id", "dish_id")))
			data.put(dishCommentCard(c, me));
		return Res.ok(data);
	}

	/** GET /c/eatery_comments?user_id&page_size&next_id */
	Res eateryComments(Req r) throws JSONException {
		JSONObject me = r.userOrNull();
		JSONArray data = new JSONArray();
		for (JSONObject c : r.page(filtered(r, Store.EATERY_COMMENTS, "user_id", "eatery_id")))
			data.put(eateryCommentCard(c, me));
		return Res.ok(data);
	}

	/** PUT /c/dish_comments/like|reset_like?comment_id {}: the caller's like, once; like_count follows. */
	Res like(Req r, boolean on) throws JSONException {
		long myId = r.user().getLong("_id");
		long commentId = r.qId("comment_id");
		JSONObject c = store.get(Store.DISH_COMMENTS, commentId);
		if (c == null)
			return Res.fail(Res.E_NOT_FOUND, "评论不存在");
		boolean liked = has(Store.LIKES, myId, "comment_id", commentId);
		if (on && !liked) {
			store.insert(Store.LIKES, Res.obj("user_id", myId, "comment_id", commentId));
			c.put("like_count", c.optInt("like_count") + 1);
			CreditApi.addCredit(store, myId, "ActLike", ACT_CREDIT);
			store.insert(Store.NEWSFEEDS, Res.obj("user_id", myId, "act", "like_dish_comment", "other_user_id", c.optLong("user_id"),
					"dish_id", c.optLong("dish_id"), "eatery_id", c.optLong("eatery_id"), "comment_id", commentId));
		} else if (!on && liked) {
			for (JSONObject l : store.where(Store.LIKES, "comment_id", commentId))
				if (l.optLong("user_id") == myId)
					store.table(Store.LIKES).remove(l.getLong("_id"));
			c.put("like_count", Math.max(0, c.optInt("like_count") - 1));
		}
		return Res.ok(Res.obj("like_count", c.optInt("like_count")));
	}

	/**
	 * GET /c/dish_comments/{id}[?coord=lng,lat]: the card with geo_near_distance (metres to the
	 * eatery; 0 without a position). The app also sends "coord==lng,lat" and "location=lng,lat".
	 */
	Res dishComment(Req r) throws JSONException {
		JSONObject c = store.get(Store.DISH_COMMENTS, r.paramId("id"));
		if (c == null)
			return Res.fail(Res.E_NOT_FOUND, "评论不存在");
		JSONObject card = dishCommentCard(c, r.userOrNull());
		String at = r.q("coord") != null ? r.q("coord") : r.q("location");
		return Res.ok(card.put("geo_near_distance", distance(at, store.get(Store.EATERIES, c.optLong("eatery_id")))));
	}

	/** Metres from "lng,lat" (a leading '=' tolerated) to the eatery's coord; 0 when either is unknown. */
	static double distance(String at, JSONObject eatery) throws JSONException {
		JSONArray to = eatery == null || eatery.optJSONObject("location_info") == null ? null
				: eatery.getJSONObject("location_info").optJSONArray("coord");
		if (at == null || to == null)
			return 0;
		String[] p = at.replace("=", "").split(",");
		return metres(Double.parseDouble(p[0]), Double.parseDouble(p[1]), to.getDouble(0), to.getDouble(1));
	}

	/** Great-circle distance between two [longitude, latitude] points. */
	static double metres(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** The caller's order, or a failure answer. */
	static JSONObject myOrder(Store store, long myId, long orderId) {
		JSONObject order = store.get(Store.ORDERS, orderId);
		if (order == null || order.optLong("user_id") != myId)
			throw ApiError.fail(Res.E_NOT_FOUND, "订单不存在");
		return order;
	}

	/**
	 * POST /c/dish_comments {order_id, dish_id, content, taste}: a comment on a dish of the caller's
	 * order, once per order item (code 7 after); the item then holds comment_status 1 and
	 * dish_comment_id.
	 */
	Res addDishComment(Req r) throws JSONException {
		long myId = r.user().getLong("_id");
		JSONObject b = r.json();
		JSONObject order = myOrder(store, myId, b.optLong("order_id"));
		List<JSONObject> same = new ArrayList<>();
		JSONArray items = order.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++)
			if (items.getJSONObject(i).optLong("dish_id") == b.optLong("dish_id"))
				same.add(items.getJSONObject(i));
		if (same.isEmpty())
			return Res.fail(Res.E_NOT_FOUND, "订单中没有这道菜");
		JSONObject item = same.get(same.size() - 1);
		if (item.optInt("comment_status") == 1)
			return Res.fail(7, "您已经评论过了").put("data", Res.obj("dish_comment_id", item.optLong("dish_comment_id")));
		int taste = b.optInt("taste");
		if (taste < 1 || taste > 5)
			return Res.fail(Res.E_PARAM, "请为口味打分");
		JSONObject c = store.insert(Store.DISH_COMMENTS, Res.obj("user_id", myId, "dish_id", item.getLong("dish_id"),
				"eatery_id", order.optLong("eatery_id"), "order_id", order.getLong("_id"), "content", b.optString("content"),
				"taste", taste, "image_ver", 0, "like_count", 0, "reply_count", 0));
		for (JSONObject each : same)
			each.put("comment_status", 1).put("dish_comment_id", c.getLong("_id"));
		CreditApi.addCredit(store, myId, "CommDish", COMMENT_CREDIT);
		store.insert(Store.NEWSFEEDS, Res.obj("user_id", myId, "act", "add_dish_comment", "dish_id", c.getLong("dish_id"),
				"eatery_id", c.getLong("eatery_id"), "comment_id", c.getLong("_id")));
		return Res.ok(Res.obj("dish_comment_id", c.getLong("_id")));
	}

	/**
	 * POST /c/eatery_comments {order_id, eatery_id, contents{environment, service},
	 * user_valuation{environment, service, taste}}: once per order (code 7 after); the order then
	 * holds comment_status 1.
	 */
	Res addEateryComment(Req r) throws JSONException {
		long myId = r.user().getLong("_id");
		JSONObject b = r.json();
		JSONObject order = myOrder(store, myId, b.optLong("order_id"));
		if (order.optInt("comment_status") == 1)
			return Res.fail(7, "您已经评论过了");
		JSONObject c = store.insert(Store.EATERY_COMMENTS, Res.obj("user_id", myId, "eatery_id", order.optLong("eatery_id"),
				"order_id", order.getLong("_id"), "image_ver", 0,
				"contents", b.has("contents") ? b.getJSONObject("contents") : new JSONObject(),
				"user_valuation", b.has("user_valuation") ? b.getJSONObject("user_valuation") : new JSONObject()));
		order.put("comment_status", 1);
		CreditApi.addCredit(store, myId, "CommEatery", COMMENT_CREDIT);
		store.insert(Store.NEWSFEEDS, Res.obj("user_id", myId, "act", "add_eatery_comment", "eatery_id", c.getLong("eatery_id"),
				"comment_id", c.getLong("_id")));
		return Res.ok(Res.obj("eatery_comment_id", c.getLong("_id")));
	}

	/** GET /c/dish_comments/{id}/replies?page_size&next_id: [{_id, content, created_at, user_info, reply_to}] */
	Res replies(Req r) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject reply : r.page(store.where(Store.REPLIES, "comment_id", r.paramId("id")))) {
			JSONObject item = new JSONObject(reply, new String[] {"_id", "content", "created_at"});
			item.put("user_info", userInfo(reply.optLong("user_id")));
			item.put("reply_to", reply.has("reply_to") ? reply.get("reply_to") : JSONObject.NULL);
			data.put(item);
		}
		return Res.ok(data);
	}

	/** POST /c/dish_comments/replies {comment_id, content, user_id, reply_to?:{_id, name}}: the reply is the caller's. */
	Res addReply(Req r) throws JSONException {
		long myId = r.user().getLong("_id");
		JSONObject b = r.json();
		JSONObject c = store.get(Store.DISH_COMMENTS, b.optLong("comment_id"));
		if (c == null)
			return Res.fail(Res.E_NOT_FOUND, "评论不存在");
		if (b.optString("content").trim().isEmpty())
			return Res.fail(Res.E_PARAM, "请输入回复内容");
		JSONObject to = b.optJSONObject("reply_to");
		JSONObject reply = Res.obj("comment_id", c.getLong("_id"), "user_id", myId, "content", b.optString("content"));
		if (to != null)
			reply.put("reply_to", Res.obj("_id", to.optLong("_id"), "name", to.optString("name")));
		store.insert(Store.REPLIES, reply);
		c.put("reply_count", c.optInt("reply_count") + 1);
		CreditApi.addCredit(store, myId, "ActReply", ACT_CREDIT);
		store.insert(Store.NEWSFEEDS, Res.obj("user_id", myId, "act", "reply_comment", "comment_id", c.getLong("_id"),
				"dish_id", c.optLong("dish_id"), "other_user_id", to == null ? 0 : to.optLong("_id")));
		return Res.ok(Res.obj("_id", reply.getLong("_id")));
	}

	/** GET /bc/dish_comments/{dish_id}/photos: the dish's comments that have a photo, [{_id, created_at, user_info, photo{image_ver}}]. */
	Res photos(Req r) throws JSONException {
		List<JSONObject> withPhoto = new ArrayList<>();
		for (JSONObject c : store.where(Store.DISH_COMMENTS, "dish_id", r.paramId("id")))
			if (c.optInt("image_ver") > 0)
				withPhoto.add(c);
		JSONArray data = new JSONArray();
		for (JSONObject c : r.page(withPhoto))
			data.put(Res.obj("_id", c.getLong("_id"), "created_at", c.optLong("created_at"),
					"user_info", userInfo(c.optLong("user_id")), "photo", Res.obj("image_ver", c.optInt("image_ver"))));
		return Res.ok(data);
	}

	/** GET /bc/eatery_comments?eatery_id&type=environment|service: the eatery's comments with a text of that type. */
	Res eateryCommentsOfType(Req r) throws JSONException {
		String type = r.q("type");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject c : store.where(Store.EATERY_COMMENTS, "eatery_id", r.qId("eatery_id"))) {
			JSONObject contents = c.optJSONObject("contents");
			if (type == null || contents != null && !contents.optString(type).isEmpty())
				rows.add(c);
		}
		JSONArray data = new JSONArray();
		for (JSONObject c : r.page(rows))
			data.put(eateryCommentCard(c, r.userOrNull()));
		return Res.ok(data);
	}

	// Favourites

	/** POST /c/favs/dishes/{id}, /c/favs/eatery/{id} {}: the caller's favourite, once, with its feed row. */
	Res fav(Req r, String table, String targets, String field, String act) throws JSONException {
		long myId = r.user().getLong("_id");
		long id = r.paramId("id");
		JSONObject target = store.get(targets, id);
		if (target == null)
			return Res.fail(Res.E_NOT_FOUND, "对象不存在");
		if (!has(table, myId, field, id)) {
			store.insert(table, Res.obj("user_id", myId, field, id));
			store.insert(Store.NEWSFEEDS, Res.obj("user_id", myId, "act", act, field, id,
					"eatery_id", field.equals("eatery_id") ? id : target.optLong("eatery_id")));
		}
		return Res.ok(true);
	}

	/** DELETE /c/favs/dishes/{id}, /c/favs/eatery/{id} */
	Res unfav(Req r, String table, String field) throws JSONException {
		long myId = r.user().getLong("_id");
		for (JSONObject f : store.where(table, field, r.paramId("id")))
			if (f.optLong("user_id") == myId)
				store.table(table).remove(f.getLong("_id"));
		return Res.ok(true);
	}

	/** GET /c/favs/dishes|eateries?user_id&page_size&next_id: rows {_id (the favourite's), eatery_id, dish_info, eatery_info, location_info}. */
	Res favList(Req r, String table) throws JSONException {
		long userId = subjectId(r, r.user());
		JSONArray data = new JSONArray();
		for (JSONObject f : r.page(store.where(table, "user_id", userId))) {
			JSONObject dish = f.has("dish_id") ? store.get(Store.DISHES, f.getLong("dish_id")) : null;
			long eateryId = dish != null ? dish.optLong("eatery_id") : f.optLong("eatery_id");
			JSONObject item = Res.obj("_id", f.getLong("_id"), "created_at", f.optLong("created_at"), "eatery_id", eateryId,
					"eatery_info", eateryInfo(eateryId), "location_info", location(eateryId));
			if (dish != null)
				item.put("dish_info", dishInfo(dish.getLong("_id")));
			data.put(item);
		}
		return Res.ok(data);
	}

	/** GET /bc/favs/dishes/{dish_id}, /bc/favs?eatery_id: who favoured it, [{_id (the favourite's), created_at, user_info}]. */
	Res favedBy(Req r, String table, String field, long id) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject f : r.page(store.where(table, field, id)))
			data.put(Res.obj("_id", f.getLong("_id"), "created_at", f.optLong("created_at"), "user_info", userInfo(f.optLong("user_id"))));
		return Res.ok(data);
	}

	// Newsfeed

	/**
	 * GET /c/newsfeeds?user_id&page_size&next_id: the user's acts, each with what its act shows
	 * (api-contract §3.10 #49); a comment's photo version goes out as comment_image_ver and image_ver.
	 */
	Res newsfeeds(Req r) throws JSONException {
		long userId = subjectId(r, r.user());
		JSONArray data = new JSONArray();
		for (JSONObject row : r.page(store.where(Store.NEWSFEEDS, "user_id", userId)))
			data.put(feedItem(row));
		return Res.ok(data);
	}

	/** A feed row as the lists show it, with what its act names. */
	JSONObject feedItem(JSONObject row) throws JSONException {
		JSONObject item = Res.obj("_id", row.getLong("_id"), "act", row.optString("act"), "created_at", row.optLong("created_at"),
				"user_info", userInfo(row.optLong("user_id")));
		long commentId = row.optLong("comment_id");
		if (commentId != 0) {
			JSONObject c = store.get(Store.DISH_COMMENTS, commentId);
			if (c == null)
				c = store.get(Store.EATERY_COMMENTS, commentId);
			item.put("comment_id", commentId);
			if (c != null) {
				item.put("comment_image_ver", c.optInt("image_ver"));
				item.put("image_ver", c.optInt("image_ver"));
				item.put("commenter", userInfo(c.optLong("user_id")));
			}
		}
		if (row.optLong("dish_id") != 0)
			item.put("dish_info", dishInfo(row.getLong("dish_id")));
		if (row.optLong("eatery_id") != 0)
			item.put("eatery_info", eateryInfo(row.getLong("eatery_id")));
		if (row.optLong("other_user_id") != 0)
			item.put("other_user_info", userInfo(row.getLong("other_user_id")));
		return item;
	}
}
