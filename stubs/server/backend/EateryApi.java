// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): eateries, their menus and dishes (api-contract §3.3, §3.4).
package backend;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EateryApi {
	private final Store store;

	EateryApi(Store store) {
		this.store = store;
	}

	void register(BackendServer s) {
		s.route("GET /c/eatery/{id}", this::eatery);
		s.route("GET /bc/eatery/{id}/dishtypes", this::dishTypes);
		s.route("GET /bc/eatery/{id}/dishes", this::dishes);
		s.route("GET /bc/eatery/{id}/dishs/dailystop", this::dailyStop);
		s.route("GET /c/mgr/eatery/{id}/features", this::features);
		s.route("GET /bc/dishes/{id}", this::dish);
	}

	JSONObject eateryRow(long id) {
		JSONObject e = store.get(Store.EATERIES, id);
		if (e == null)
			throw ApiError.fail(Res.E_NOT_FOUND, "餐馆不存在");
		return e;
	}

	/** Average of a number field over rows (one decimal), 0 when there are none. */
	private static double average(List<JSONObject> rows, String object, String field) {
		double sum = 0;
		int n = 0;
		for (JSONObject row : rows) {
			JSONObject o = object == null ? row : row.optJSONObject(object);
			if (o != null && o.has(field)) {
				sum += o.optDouble(field);
				n++;
			}
		}
		return n == 0 ? 0 : Math.round(sum * 10 / n) / 10.0;
	}

	/** The eatery as answers show it: its row plus user_valuation and data_count from the comments and favourites. */
	JSONObject eateryView(JSONObject row) throws JSONException {
		long id = row.getLong("_id");
		JSONObject e = new JSONObject(row.toString());
		List<JSONObject> comments = store.where(Store.EATERY_COMMENTS, "eatery_id", id);
		e.put("user_valuation", Res.obj("taste", average(store.where(Store.DISH_COMMENTS, "eatery_id", id), null, "taste"),
				"environment", average(comments, "user_valuation", "environment"),
				"service", average(comments, "user_valuation", "service"),
				"consumption_per_head", row.optInt("consumption_per_head")));
		e.put("data_count", Res.obj("commented", comments.size(), "faved", store.count(Store.FAV_EATERIES, "eatery_id", id)));
		return e;
	}

	/** The dish as answers show it: its row plus user_valuation.taste and data_count. */
	JSONObject dishView(JSONObject row) throws JSONException {
		long id = row.getLong("_id");
		JSONObject d = new JSONObject(row.toString());
		List<JSONObject> comments = store.where(Store.DISH_COMMENTS, "dish_id", id);
		int photos = 0;
		for (JSONObject c : comments)
			if (c.optInt("image_ver") > 0)
				photos++;
		d.put("user_valuation", Res.obj("taste", average(comments, null, "taste")));
		d.put("data_count", Res.obj("faved", store.count(Store.FAV_DISHES, "dish_id", id), "commented", comments.size(), "photos", photos));
		return d;
	}

	/** Whether the caller (if any) has a row in the favourites table for the object. */
	private boolean faved(Req r, String table, String field, long id) throws JSONException {
		JSONObject me = r.userOrNull();
		if (me != null)
			for (JSONObject f : store.where(table, field, id))
				if (f.getLong("user_id") == me.getLong("_id"))
					return true;
		return false;
	}

	/** GET /c/eatery/{id}: {is_faved, eatery}. */
	Res eatery(Req r) throws JSONException {
		long id = r.paramId("id");
		JSONObject e = eateryView(eateryRow(id));
		return Res.ok(Res.obj("is_faved", faved(r, Store.FAV_EATERIES, "eatery_id", id), "eatery", e));
	}

	/** GET /bc/eatery/{id}/dishtypes: [{_id, name}]. */
	Res dishTypes(Req r) throws JSONException {
		long id = eateryRow(r.paramId("id")).getLong("_id");
		JSONArray out = new JSONArray();
		for (JSONObject t : store.where(Store.DISH_TYPES, "eatery_id", id))
			out.put(Res.obj("_id", t.getLong("_id"), "name", t.getString("name")));
		return Res.ok(out);
	}

	/** GET /bc/eatery/{id}/dishes: every dish of the eatery. */
	Res dishes(Req r) throws JSONException {
		long id = eateryRow(r.paramId("id")).getLong("_id");
		JSONArray out = new JSONArray();
		for (JSONObject d : store.where(Store.DISHES, "eatery_id", id))
			out.put(dishView(d));
		return Res.ok(out);
	}

	/** GET /bc/eatery/{id}/dishs/dailystop?date=yyyyMMdd: ids of the dishes sold out that day. */
	Res dailyStop(Req r) throws JSONException {
		long id = eateryRow(r.paramId("id")).getLong("_id");
		String date = r.q("date");
		if (date == null)
			return Res.fail(Res.E_PARAM, "参数错误: date");
		Set<Long> ids = new LinkedHashSet<>();
		for (JSONObject s : store.where(Store.DAILY_STOPS, "eatery_id", id))
			if (s.getString("date").equals(date))
				ids.add(s.getLong("dish_id"));
		return Res.ok(new JSONArray(ids));
	}

	/** GET /c/mgr/eatery/{id}/features: {wx_pay}. */
	Res features(Req r) throws JSONException {
		JSONObject f = eateryRow(r.paramId("id")).optJSONObject("features");
		return Res.ok(Res.obj("wx_pay", f != null && f.optBoolean("wx_pay")));
	}

	/** GET /bc/dishes/{id}: {is_faved, dish, eatery}. */
	Res dish(Req r) throws JSONException {
		long id = r.paramId("id");
		JSONObject d = store.get(Store.DISHES, id);
		if (d == null)
			return Res.fail(Res.E_NOT_FOUND, "菜品不存在");
		JSONObject e = eateryRow(d.getLong("eatery_id"));
		return Res.ok(Res.obj("is_faved", faved(r, Store.FAV_DISHES, "dish_id", id), "dish", dishView(d),
				"eatery", new JSONObject(e, new String[] {"_id", "name", "address", "location_info"})));
	}
}
