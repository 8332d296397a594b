// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): credits, daily check-in and referral (api-contract §3.13, §3.1 #10).
package backend;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's credit is the sum of its credit records {user_id, credit_type, credit_add, created_at},
 * plus referee_id / eatery_id on the records a referer earns from the users and eateries it
 * referred. A referer earns a share of each credit its referred users earn.
 */
final class CreditApi {
	static final int CHECKIN_CREDIT = 5;
	static final int REFERRAL_CREDIT = 10;		// each side, when a user enters a referer's code
	static final double REFERER_SHARE = 0.1;	// of each credit a referred user earns
	static final int E_INVITE_CODE = -504;		// the app's "invalid invite code"

	private final Store store;

	CreditApi(Store store) {
		this.store = store;
	}

	void register(BackendServer s) {
		s.route("GET /c/award/checkin/status", this::checkinStatus);
		s.route("GET /c/award/checkin", this::checkin);
		s.route("GET /bc/credits", this::credits);
		s.route("GET /bc/credits/refer_credit_detail", this::referCreditDetail);
		s.route("PUT /bc/user/referer/{code}", this::setReferer);
	}

	/** Adds a credit record; a referred user's credit also gives its referer a RecommCustomer share. */
	static JSONObject addCredit(Store store, long userId, String type, double amount) throws JSONException {
		JSONObject record = store.insert(Store.CREDITS, Res.obj("user_id", userId, "credit_type", type, "credit_add", amount));
		JSONObject user = store.get(Store.USERS, userId);
		// Referral credits themselves (RefBy, Refer, RecommCustomer, RecommEatery) give no share.
		if (user != null && user.has("referer_id") && !type.startsWith("Re"))
			store.insert(Store.CREDITS, Res.obj("user_id", user.getLong("referer_id"), "credit_type", "RecommCustomer",
					"credit_add", amount * REFERER_SHARE, "referee_id", userId));
		return record;
	}

	/** The user's credit: the sum of its records. */
	static double credit(Store store, long userId) {
		return sum(store.where(Store.CREDITS, "user_id", userId), 0);
	}

	private static double sum(List<JSONObject> records, long since) {
		double total = 0;
		for (JSONObject c : records)
			if (c.optLong("created_at") >= since)
				total += c.optDouble("credit_add", 0);
		return total;
	}

	private static long startOfToday() {
		return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private boolean checkedInToday(long userId) {
		for (JSONObject c : store.where(Store.CHECKINS, "user_id", userId))
			if (c.optString("date").equals(LocalDate.now().toString()))
				return true;
		return false;
	}

	/** GET /c/award/checkin/status: {credit, checkin_today} */
	Res checkinStatus(Req r) throws JSONException {
		long me = r.user().getLong("_id");
		return Res.ok(Res.obj("credit", credit(store, me), "checkin_today", checkedInToday(me)));
	}

	/** GET /c/award/checkin: once a calendar day, a Checkin credit; data {credit: new total}. */
	Res checkin(Req r) throws JSONException {
		long me = r.user().getLong("_id");
		if (checkedInToday(me))
			return Res.fail(Res.E_EXISTS, "今天已经签到过了");
		store.insert(Store.CHECKINS, Res.obj("user_id", me, "date", LocalDate.now().toString()));
		addCredit(store, me, "Checkin", CHECKIN_CREDIT);
		return Res.ok(Res.obj("credit", credit(store, me)));
	}

	/** GET /bc/credits?next_id&page_size: the caller's records, newest first, _id below next_id. */
	Res credits(Req r) throws JSONException {
		long me = r.user().getLong("_id");
		long nextId = r.q("next_id") == null ? 0 : r.qId("next_id");
		int pageSize = r.q("page_size") == null ? 20 : (int) r.qId("page_size");
		List<JSONObject> mine = store.where(Store.CREDITS, "user_id", me);
		JSONArray page = new JSONArray();
		for (int i = mine.size() - 1; i >= 0 && page.length() < pageSize; i--)
			if (nextId <= 0 || mine.get(i).getLong("_id") < nextId)
				page.put(new JSONObject(mine.get(i), new String[] {"_id", "credit_add", "credit_type", "created_at"}));
		return Res.ok(page);
	}

	/**
	 * GET /bc/credits/refer_credit_detail?type=customer|employee: the users (customer) or eateries
	 * (employee) the caller referred, with what the caller earned from each today and in total.
	 */
	Res referCreditDetail(Req r) throws JSONException {
		long me = r.user().getLong("_id");
		boolean customer = !"employee".equals(r.q("type"));
		String table = customer ? Store.USERS : Store.EATERIES;
		String key = customer ? "referee_id" : "eatery_id";
		JSONArray rows = new JSONArray();
		for (JSONObject referred : store.where(table, "referer_id", me)) {
			List<JSONObject> earned = new ArrayList<>();
			for (JSONObject c : store.where(Store.CREDITS, "user_id", me))
				if (c.optLong(key) == referred.getLong("_id"))
					earned.add(c);
			rows.put(Res.obj(customer ? "referee_nick_name" : "eatery_name", referred.optString(customer ? "nick_name" : "name"),
					"credit_today", sum(earned, startOfToday()), "credit_total", sum(earned, 0)));
		}
		return Res.ok(rows).put("never", new JSONArray());
	}

	/** PUT /bc/user/referer/{invite_code}: once, not one's own code; both sides get a credit. */
	Res setReferer(Req r) throws JSONException {
		JSONObject me = r.user();
		JSONObject referer = store.first(Store.USERS, "invite_code", r.params.get("code").trim());
		if (referer == null || referer == me)
			return Res.fail(E_INVITE_CODE, "邀请码无效");
		if (me.has("referer_id"))
			return Res.fail(Res.E_EXISTS, "已经填写过邀请码");
		me.put("referer_id", referer.getLong("_id"));
		addCredit(store, me.getLong("_id"), "RefBy", REFERRAL_CREDIT);
		addCredit(store, referer.getLong("_id"), "Refer", REFERRAL_CREDIT).put("referee_id", me.getLong("_id"));
		return Res.ok(true);
	}
}
