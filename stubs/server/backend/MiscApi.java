// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): the share award and comment reports (api-contract §3.13, §3.14).
package backend;

import org.json.JSONException;
import org.json.JSONObject;

final class MiscApi {
	/** Points a share earns. */
	static final int SHARE_CREDIT = 5;

	private final Store store;

	MiscApi(Store store) {
		this.store = store;
	}

	void register(BackendServer s) {
		s.route("POST /bc/award/sns_share", this::snsShare);
		s.route("POST /c/misc/report", this::report);
	}

	/** POST /bc/award/sns_share {}: a credit record for the caller. */
	Res snsShare(Req r) throws JSONException {
		JSONObject me = r.user();
		CreditApi.addCredit(store, me.getLong("_id"), "SnsShare", SHARE_CREDIT);
		return Res.ok(Res.obj("credit_add", SHARE_CREDIT, "credit", CreditApi.credit(store, me.getLong("_id"))));
	}

	/** POST /c/misc/report {comment_id}: the caller reports a dish or eatery comment, once. */
	Res report(Req r) throws JSONException {
		JSONObject me = r.user();
		long commentId = r.json().optLong("comment_id");
		if (store.get(Store.DISH_COMMENTS, commentId) == null && store.get(Store.EATERY_COMMENTS, commentId) == null)
			return Res.fail(Res.E_NOT_FOUND, "评论不存在");
		for (JSONObject rep : store.where(Store.REPORTS, "comment_id", commentId))
			if (rep.getLong("user_id") == me.getLong("_id"))
				return Res.ok(rep);
		return Res.ok(store.insert(Store.REPORTS, Res.obj("user_id", me.getLong("_id"), "comment_id", commentId)));
	}
}
