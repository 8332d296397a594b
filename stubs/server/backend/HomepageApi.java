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
	private final Store store;

	HomepageApi(Store store) {
		this.store = store;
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

	/** A dish with its taste averaged over its comments. */
	private JSONObject dishInfo(long id) throws JSONException {
		JSONObject d = store.get(Store.DISHES, id);
		if (d == null)
			return null;
		JSONObject info = new JSONObject(d, new String[] {"_id", "name", "image_ver", "price"});
		double sum = 0;
		List<JSONObject> comments = store.where(Store.DISH_COMMENTS, "dish_id", id);
		for (JSONObject c : comments)
			sum += c.optInt("taste");
		info.put("user_valuation", Res.obj("taste", comments.isEmpty() ? 0.0 : sum / comments.size()));
		return info;
	}

	private JSONObject eateryInfo(long id) throws JSONException {
		JSONObject e = store.get(Store.EATERIES, id);
		return e == null ? null : new JSONObject(e, new String[] {"_id", "name", "address", "image_ver"});
	}

	private JSONObject location(long eateryId) throws JSONException {
		JSONObject e = store.get(Store.EATERIES, eateryId);
		JSONObject loc = e == null ? null : e.optJSONObject("location_info");
		return Res.obj("region_name", loc == null ? "" : loc.optString("region_name"));
	}

	/** The dish-comment card (api-contract §3.2 #14), rels relative to the caller (all false anonymously). */
	private JSONObject dishCommentCard(JSONObject c, JSONObject me) throws JSONException {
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
	private JSONObject eateryCommentCard(JSONObject c, JSONObject me) throws JSONException {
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

	// Newsfeed

	/**
	 * GET /c/newsfeeds?user_id&page_size&next_id: the user's acts, each with what its act shows
	 * (api-contract §3.10 #49); a comment's photo version goes out as comment_image_ver and image_ver.
	 */
	Res newsfeeds(Req r) throws JSONException {
		long userId = subjectId(r, r.user());
		JSONArray data = new JSONArray();
		for (JSONObject row : r.page(store.where(Store.NEWSFEEDS, "user_id", userId))) {
			JSONObject item = Res.obj("_id", row.getLong("_id"), "act", row.optString("act"), "created_at", row.optLong("created_at"),
					"user_info", userInfo(userId));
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
			data.put(item);
		}
		return Res.ok(data);
	}
}
