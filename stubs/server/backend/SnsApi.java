// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): the caller's bound accounts, their binding and unbinding, and logout
// (api-contract §3.9, §3.15). A bound phone is the user's "mobile", the one phone sign-in uses.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SnsApi {
	/** POST /bc/sns/accounts: the account is already bound to the caller (the app goes on). */
	static final int E_ALREADY_BOUND = 5036;

	private final Store store;

	SnsApi(Store store) {
		this.store = store;
	}

	void register(BackendServer s) {
		s.route("GET /bc/sns/accounts", this::accounts);
		s.route("POST /bc/sns/accounts", this::bind);
		s.route("DELETE /bc/sns/accounts/{provider}", this::unbind);
		s.route("GET /c/user/logout", this::logout);
	}

	static JSONObject account(Store store, String provider, String uid) {
		for (JSONObject a : store.where(Store.SNS_ACCOUNTS, "provider", provider))
			if (a.optString("uid").equals(uid))
				return a;
		return null;
	}

	static JSONObject userBySns(Store store, String provider, String uid) {
		JSONObject a = account(store, provider, uid);
		return a == null ? null : store.get(Store.USERS, a.optLong("user_id"));
	}

	private JSONObject ownAccount(JSONObject me, String provider) {
		for (JSONObject a : store.where(Store.SNS_ACCOUNTS, "user_id", me.optLong("_id")))
			if (a.optString("provider").equals(provider))
				return a;
		return null;
	}

	/** GET /bc/sns/accounts: [{provider, uid}], the phone as provider "mobile". */
	Res accounts(Req r) throws JSONException {
		JSONObject me = r.user();
		JSONArray out = new JSONArray();
		for (JSONObject a : store.where(Store.SNS_ACCOUNTS, "user_id", me.getLong("_id")))
			out.put(Res.obj("provider", a.getString("provider"), "uid", a.optString("uid")));
		if (me.has("mobile"))
			out.put(Res.obj("provider", "mobile", "uid", me.getString("mobile")));
		return Res.ok(out);
	}

	/** POST /bc/sns/accounts {provider, uid, access_token, ...}: binds the account to the caller, never to another user. */
	Res bind(Req r) throws JSONException {
		JSONObject me = r.user();
		JSONObject b = r.json();
		String provider = b.optString("provider").trim();
		String uid = b.optString("uid").trim();
		if (provider.isEmpty() || uid.isEmpty())
			return Res.fail(Res.E_PARAM, "缺少账号信息");
		JSONObject owner = provider.equals("mobile") ? UserApi.userByMobile(store, uid) : userBySns(store, provider, uid);
		if (owner == me)
			return Res.fail(E_ALREADY_BOUND, "该账号已绑定");
		if (owner != null)
			return Res.fail(Res.E_EXISTS, "该账号已绑定其他用户");
		if (provider.equals("mobile")) {
			me.put("mobile", uid);
			return Res.ok(true);
		}
		JSONObject a = ownAccount(me, provider);
		if (a == null)
			a = store.insert(Store.SNS_ACCOUNTS, Res.obj("user_id", me.getLong("_id"), "provider", provider));
		a.put("uid", uid);
		for (String k : new String[] {"access_token", "refresh_token", "token_create", "expires_in", "oauth_version", "uname"})
			if (b.has(k))
				a.put(k, b.get(k));
		return Res.ok(true);
	}

	/** DELETE /bc/sns/accounts/{provider}: refused for the caller's last way to sign in. */
	Res unbind(Req r) throws JSONException {
		JSONObject me = r.user();
		String provider = r.params.get("provider");
		int bound = store.count(Store.SNS_ACCOUNTS, "user_id", me.getLong("_id")) + (me.has("mobile") ? 1 : 0);
		JSONObject a = provider.equals("mobile") ? null : ownAccount(me, provider);
		if (provider.equals("mobile") ? !me.has("mobile") : a == null)
			return Res.fail(Res.E_NOT_FOUND, "未绑定该账号");
		if (bound <= 1)
			return Res.fail(Res.E_FORBIDDEN, "至少保留一种登录方式");
		if (a == null)
			me.remove("mobile");
		else
			store.table(Store.SNS_ACCOUNTS).remove(a.getLong("_id"));
		return Res.ok(true);
	}

	/** GET /c/user/logout: ends the caller's session. */
	Res logout(Req r) {
		r.user();
		store.sessions.remove(r.sessionToken());
		return Res.ok(true);
	}
}
