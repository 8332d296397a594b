// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): explore and search (api-contract §3.2), the followers' newsfeed and notices with
// their read markers (§3.10 #48, #50, §3.11).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DiscoverApi {
	private final Store store;
	private final EateryApi views;
	private final HomepageApi cards;

	DiscoverApi(Store store) {
		this.store = store;
		views = new EateryApi(store);
		cards = new HomepageApi(store);
	}

	void register(BackendServer s) {
		s.route("GET /c/explore/search_dishes", this::searchDishes);
		s.route("GET /c/explore/search_eateries", this::searchEateries);
		s.route("GET /c/explore/dish_comments", r -> comments(r, Store.DISH_COMMENTS, null));
		s.route("GET /c/explore/dish_comments/followers", r -> comments(r, Store.DISH_COMMENTS, followed(r.user())));
		s.route("GET /c/explore/eatery_comments", r -> comments(r, Store.EATERY_COMMENTS, null));
		s.route("GET /c/newsfeeds/followers", r -> markedPage(r, "last_seen_feed_id", followersFeedRows(r.user()), cards::feedItem));
		s.route("GET /c/newsfeeds/followers/check_new_state", r -> unread(r.user(), "last_seen_feed_id", followersFeedRows(r.user())));
		s.route("GET /bc/notices", r -> markedPage(r, "last_seen_notice_id", noticeRows(r.user()), DiscoverApi::noticeItem));
		s.route("GET /bc/notices/check_new_state", r -> unread(r.user(), "last_seen_notice_id", noticeRows(r.user())));
	}

	// Filters and paging of the explore lists

	/**
	 * Whether the eatery lies in ?region_code= (or ?region=): the app's address codes grow by two
	 * digits a level (32 province, 3201 city, 320106 district), so one code holding the other
	 * matches; a missing or negative code matches every eatery.
	 */
	private static boolean inRegion(Req r, JSONObject eatery) {
		String region = r.q("region_code") != null ? r.q("region_code") : r.q("region");
		if (region == null || region.startsWith("-"))
			return true;
		JSONObject loc = eatery == null ? null : eatery.optJSONObject("location_info");
		String code = loc == null ? "" : loc.optString("region_code");
		return !code.isEmpty() && (code.startsWith(region) || region.startsWith(code));
	}

	/** Whether "start,end" (yuan) from the query holds the fen amount; no filter when absent. */
	private static boolean inPrice(String range, int fen) {
		if (range == null)
			return true;
		String[] p = range.split(",");
		double yuan = fen / 100.0;
		return yuan >= Double.parseDouble(p[0]) && yuan <= Double.parseDouble(p[1]);
	}

	/** Whether the eatery is within ?distance= metres of ?coord=; no filter when absent or 0. */
	private static boolean inDistance(Req r, double metres) {
		return r.q("distance") == null || r.qId("distance") <= 0 || metres <= r.qId("distance");
	}

	private static boolean matches(Req r, String... texts) {
		String keyword = r.q("keyword") == null ? "" : r.q("keyword").trim();
		for (String t : texts)
			if (t.contains(keyword))
				return true;
		return false;
	}

	/** Page ?next_page= (0-based) of ?page_size= (default 10) rows. */
	private static List<JSONObject> page(Req r, List<JSONObject> rows) {
		int size = r.q("page_size") == null ? 10 : (int) r.qId("page_size");
		int from = r.q("next_page") == null ? 0 : (int) r.qId("next_page") * size;
		return rows.subList(Math.min(rows.size(), Math.max(0, from)), Math.min(rows.size(), Math.max(0, from + size)));
	}

	private static double num(JSONObject o, String object, String field) {
		return o.optJSONObject(object) == null ? 0 : o.optJSONObject(object).optDouble(field, 0);
	}

	/** Sorts by ?order_by=: taste (best first), distance (nearest first), else the price field (cheapest first). */
	private static void sort(Req r, List<JSONObject> rows, String priceObject, String priceField) {
		String by = r.q("order_by") == null ? "" : r.q("order_by");
		Comparator<JSONObject> c = by.equals("taste") ? Comparator.comparingDouble(o -> -num(o, "user_valuation", "taste"))
				: by.equals("distance") ? Comparator.comparingDouble(o -> o.optDouble("geo_near_distance"))
				: Comparator.comparingDouble(o -> num(o, priceObject, priceField));
		rows.sort(c.thenComparing(o -> -o.optLong("_id")));
	}

	// Search

	/** GET /c/explore/search_dishes?region_code&coord&distance&price=yuan,yuan&keyword&order_by=taste|distance|dish_price&next_page */
	Res searchDishes(Req r) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject d : List.copyOf(store.table(Store.DISHES).values())) {
			JSONObject e = store.get(Store.EATERIES, d.optLong("eatery_id"));
			double metres = HomepageApi.distance(r.q("coord"), e);
			JSONObject price = d.optJSONObject("price");
			if (e != null && inRegion(r, e) && inDistance(r, metres) && inPrice(r.q("price"), price == null ? 0 : price.optInt("default"))
					&& matches(r, d.optString("name"), e.optString("name")))
				rows.add(views.dishView(d).put("geo_near_distance", metres)
						.put("eatery_info", new JSONObject(e, new String[] {"_id", "name", "address"})));
		}
		sort(r, rows, "price", "default");
		return Res.ok(new JSONArray(page(r, rows)));
	}

	/** GET /c/explore/search_eateries?region_code|region&coord&distance&avg_price=yuan,yuan&keyword&order_by=taste|distance|consumption&next_page */
	Res searchEateries(Req r) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject e : List.copyOf(store.table(Store.EATERIES).values())) {
			double metres = HomepageApi.distance(r.q("coord"), e);
			if (e.isNull("deleted_at") && inRegion(r, e) && inDistance(r, metres)
					&& inPrice(r.q("avg_price"), e.optInt("consumption_per_head")) && matches(r, e.optString("name"), e.optString("address")))
				rows.add(views.eateryView(e).put("geo_near_distance", metres));
		}
		sort(r, rows, "user_valuation", "consumption_per_head");
		return Res.ok(new JSONArray(page(r, rows)));
	}

	// Explore feeds

	/** Ids of the users the caller follows. */
	private Set<Long> followed(JSONObject me) throws JSONException {
		Set<Long> ids = new HashSet<>();
		for (JSONObject f : store.where(Store.FOLLOWS, "follower_id", me.getLong("_id")))
			ids.add(f.getLong("followee_id"));
		return ids;
	}

	/** Comments in the region (by authors among the given users, when given), newest first. */
	private List<JSONObject> newestInRegion(Req r, String table, Set<Long> authors) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject c : store.table(table).values())
			if ((authors == null || authors.contains(c.optLong("user_id"))) && inRegion(r, store.get(Store.EATERIES, c.optLong("eatery_id"))))
				rows.add(c);
		rows.sort(Comparator.comparingLong(c -> -c.optLong("_id")));
		return rows;
	}

	/**
	 * GET /c/explore/dish_comments[/followers], /c/explore/eatery_comments?region_code&order_by=id&next_page&page_size&coord:
	 * dish-comment or eatery-comment cards, newest first.
	 */
	Res comments(Req r, String table, Set<Long> authors) throws JSONException {
		JSONObject me = r.userOrNull();
		JSONArray out = new JSONArray();
		for (JSONObject c : page(r, newestInRegion(r, table, authors)))
			out.put((table.equals(Store.DISH_COMMENTS) ? cards.dishCommentCard(c, me) : cards.eateryCommentCard(c, me))
					.put("geo_near_distance", HomepageApi.distance(r.q("coord"), store.get(Store.EATERIES, c.optLong("eatery_id")))));
		return Res.ok(out);
	}

	// Followers' newsfeed and notices (to everyone: no user_id), with read markers on the caller's row

	private List<JSONObject> followersFeedRows(JSONObject me) throws JSONException {
		Set<Long> ids = followed(me);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject f : store.table(Store.NEWSFEEDS).values())
			if (ids.contains(f.optLong("user_id")))
				rows.add(f);
		return rows;
	}

	private List<JSONObject> noticeRows(JSONObject me) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject n : store.table(Store.NOTICES).values())
			if (n.optLong("user_id") == 0 || n.optLong("user_id") == me.getLong("_id"))
				rows.add(n);
		return rows;
	}

	/** GET /c/newsfeeds/followers/check_new_state, /bc/notices/check_new_state: data = a row newer than the caller's marker. */
	private static Res unread(JSONObject me, String marker, List<JSONObject> rows) {
		for (JSONObject row : rows)
			if (row.optLong("_id") > me.optLong(marker))
				return Res.ok(true);
		return Res.ok(false);
	}

	interface RowView {
		JSONObject of(JSONObject row) throws JSONException;
	}

	/**
	 * GET /c/newsfeeds/followers, /bc/notices?page_size&next_id: a cursor page with curr_id, the
	 * caller's previous marker; the first page moves the marker to the newest row.
	 */
	private static Res markedPage(Req r, String marker, List<JSONObject> rows, RowView view) throws JSONException {
		JSONObject me = r.user();
		long seen = me.optLong(marker);
		if (r.q("next_id") == null || r.qId("next_id") <= 0)
			for (JSONObject row : rows)
				me.put(marker, Math.max(me.optLong(marker), row.getLong("_id")));
		JSONArray data = new JSONArray();
		for (JSONObject row : r.page(rows))
			data.put(view.of(row));
		return Res.ok(data).put("curr_id", seen);
	}

	/** A notice row as the list reads it. */
	private static JSONObject noticeItem(JSONObject n) throws JSONException {
		return Res.obj("_id", n.getLong("_id"), "title", n.optString("title"), "content", n.optString("content"),
				"content_type", n.optString("content_type", "text"), "last_mod", n.optLong("last_mod", n.optLong("created_at")),
				"state", n.optInt("state"));
	}
}
