// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): sign-in, sms codes, password reset, profile and stats (api-contract §3.1).
package backend;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserApi {
	static final long SMS_TTL_MS = 10 * 60 * 1000;
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	private final Store store;

	UserApi(Store store) {
		this.store = store;
	}

	void register(BackendServer s) {
		s.route("POST /c/user/mobile_signin", this::mobileSignin);
		s.route("POST /c/user/mobile_signup", this::mobileSignup);
		s.route("POST /c/user/oauth_login", this::oauthLogin);
		s.route("GET /bc/sms/verify_code", this::smsVerifyCode);
		s.route("PUT /bc/user/password/reset", this::resetPassword);
		s.route("GET /c/user/profile", this::profile);
		s.route("PUT /c/user/profile", this::updateProfile);
		s.route("GET /c/user/stats", this::stats);
	}

	// Views

	/** The user as other answers embed it. */
	static JSONObject view(JSONObject user) throws JSONException {
		return new JSONObject(user, new String[] {"_id", "nick_name", "gender", "invite_code", "image_ver", "location_info"});
	}

	/** GET /c/user/profile's data: {user, referer} (referer only for the caller's own profile). */
	JSONObject profileData(JSONObject user, boolean own) throws JSONException {
		JSONObject data = Res.obj("user", view(user));
		JSONObject referer = own && user.has("referer_id") ? store.get(Store.USERS, user.getLong("referer_id")) : null;
		if (referer != null)
			data.put("referer", Res.obj("_id", referer.getLong("_id"), "nick_name", referer.optString("nick_name")));
		return data;
	}

	/** A sign-in answer: a new session cookie and the profile, with the user's _id also at data's top (OauthLoginHandler). */
	private Res signedIn(JSONObject user) throws JSONException {
		JSONObject data = profileData(user, true);
		data.put("_id", user.getLong("_id"));
		return Res.ok(data).cookie(store.newSession(user.getLong("_id")));
	}

	// Sign-in

	static JSONObject userByMobile(Store store, String mobile) {
		return mobile == null || mobile.isEmpty() ? null : store.first(Store.USERS, "mobile", mobile);
	}

	/** POST /c/user/mobile_signin {uid: mobile, password, dev_sys} */
	Res mobileSignin(Req r) throws JSONException {
		JSONObject b = r.json();
		JSONObject user = userByMobile(store, b.optString("uid").trim());
		if (user == null || !Store.hash(b.optString("password")).equals(user.optString("password")))
			return Res.fail(Res.E_LOGIN, "手机号或密码错误");
		if (b.has("dev_sys"))
			user.put("dev_sys", b.get("dev_sys"));
		return signedIn(user);
	}

	/** POST /c/user/mobile_signup {provider:"mobile", uid, password, verify_code, user:{nick_name, gender, location_info, dev_sys}} */
	Res mobileSignup(Req r) throws JSONException {
		JSONObject b = r.json();
		String mobile = b.optString("uid").trim();
		if (!MOBILE.matcher(mobile).matches())
			return Res.fail(Res.E_PARAM, "手机号格式不正确");
		if (userByMobile(store, mobile) != null)
			return Res.fail(Res.E_EXISTS, "该手机号已注册");
		String password = checkPassword(b.optString("password"));
		useSmsCode(mobile, "signup", b.optString("verify_code"));
		JSONObject user = newUser(b.optJSONObject("user"), "用户" + mobile.substring(7));
		user.put("mobile", mobile);
		user.put("password", Store.hash(password));
		return signedIn(user);
	}

	/** POST /c/user/oauth_login: finds or creates the user by (provider, uid); top-level newbie. */
	Res oauthLogin(Req r) throws JSONException {
		JSONObject b = r.json();
		String provider = b.optString("provider").trim();
		String uid = b.optString("uid").trim();
		if (provider.isEmpty() || provider.equals("mobile") || uid.isEmpty())
			return Res.fail(Res.E_PARAM, "缺少第三方账号信息");
		JSONObject account = SnsApi.account(store, provider, uid);
		boolean newbie = account == null;
		JSONObject user;
		if (newbie) {
			user = newUser(b.optJSONObject("user"), b.optString("uname", provider + "用户"));
			account = store.insert(Store.SNS_ACCOUNTS, Res.obj("user_id", user.getLong("_id"), "provider", provider, "uid", uid));
		} else {
			user = store.get(Store.USERS, account.getLong("user_id"));
			JSONObject u = b.optJSONObject("user");
			if (u != null && u.has("dev_sys"))
				user.put("dev_sys", u.get("dev_sys"));
		}
		for (String k : new String[] {"access_token", "refresh_token", "token_create", "expires_in", "oauth_version", "uname"})
			if (b.has(k))
				account.put(k, b.get(k));
		return signedIn(user).put("newbie", newbie);
	}

	/** Creates a user from the signup's "user" object, with a unique invite_code. */
	private JSONObject newUser(JSONObject u, String defaultNick) throws JSONException {
		if (u == null)
			u = new JSONObject();
		String nick = u.optString("nick_name").trim();
		JSONObject user = Res.obj(
				"nick_name", nick.isEmpty() ? defaultNick : nick,
				"gender", validGender(u.optInt("gender", 2)) ? u.optInt("gender", 2) : 2,
				"image_ver", 0,
				"location_info", u.has("location_info") ? u.getJSONObject("location_info") : new JSONObject(),
				"dev_sys", u.has("dev_sys") ? u.getJSONArray("dev_sys") : new JSONArray());
		store.insert(Store.USERS, user);
		long code = 100000 + user.getLong("_id");
		while (store.first(Store.USERS, "invite_code", code) != null)
			code++;
		user.put("invite_code", code);
		return user;
	}

	private static boolean validGender(int g) {
		return g >= 0 && g <= 2;
	}

	private static String checkPassword(String pwd) {
		if (pwd.length() < 6 || pwd.length() > 16)
			throw ApiError.fail(Res.E_PARAM, "密码长度应为6-16位");
		return pwd;
	}

	// Sms codes

	/** GET /bc/sms/verify_code?target=signup|resetpass&type=customer&mobile_number= */
	Res smsVerifyCode(Req r) throws JSONException {
		String target = r.q("target");
		String mobile = r.q("mobile_number");
		if (!"signup".equals(target) && !"resetpass".equals(target))
			return Res.fail(Res.E_PARAM, "参数错误: target");
		if (mobile == null || !MOBILE.matcher(mobile.trim()).matches())
			return Res.fail(Res.E_PARAM, "手机号格式不正确");
		mobile = mobile.trim();
		if (target.equals("signup") && userByMobile(store, mobile) != null)
			return Res.fail(Res.E_EXISTS, "该手机号已注册");
		if (target.equals("resetpass") && userByMobile(store, mobile) == null)
			return Res.fail(Res.E_NOT_FOUND, "该手机号未注册");
		long now = System.currentTimeMillis();
		String code = String.format("%06d", store.randomInt(1000000));
		store.smsCodes.put(target + ":" + mobile, Res.obj("code", code, "mobile", mobile, "target", target,
				"sent_at", now, "expires_at", now + SMS_TTL_MS));
		return Res.ok(Res.obj("mobile_number", mobile, "target", target, "expires_in", SMS_TTL_MS / 1000));
	}

	/** Checks and consumes the code sent to the mobile for the target. */
	private void useSmsCode(String mobile, String target, String code) {
		JSONObject sent = store.smsCodes.get(target + ":" + mobile);
		if (sent == null || sent.optLong("expires_at") < System.currentTimeMillis()
				|| !sent.optString("code").equals(code.trim()))
			throw ApiError.fail(Res.E_VERIFY, "验证码错误或已过期");
		store.smsCodes.remove(target + ":" + mobile);
	}

	/** The latest code sent to the mobile (any target), or null. */
	String smsCode(String mobile) {
		JSONObject last = null;
		for (JSONObject s : store.smsCodes.values())
			if (s.optString("mobile").equals(mobile) && (last == null || s.optLong("sent_at") >= last.optLong("sent_at")))
				last = s;
		return last == null ? null : last.optString("code");
	}

	/** PUT /bc/user/password/reset {mobile_number, password, verify_code, type} */
	Res resetPassword(Req r) throws JSONException {
		JSONObject b = r.json();
		String mobile = b.optString("mobile_number").trim();
		JSONObject user = userByMobile(store, mobile);
		if (user == null)
			return Res.fail(Res.E_NOT_FOUND, "该手机号未注册");
		String password = checkPassword(b.optString("password"));
		useSmsCode(mobile, "resetpass", b.optString("verify_code"));
		user.put("password", Store.hash(password));
		return Res.ok(true);
	}

	// Profile and stats

	/** The user named by ?user_id=, else the caller. */
	private JSONObject subject(Req r, JSONObject me) {
		if (r.q("user_id") == null)
			return me;
		JSONObject u = store.get(Store.USERS, r.qId("user_id"));
		if (u == null)
			throw ApiError.fail(Res.E_NOT_FOUND, "用户不存在");
		return u;
	}

	/** GET /c/user/profile[?user_id=] */
	Res profile(Req r) throws JSONException {
		JSONObject me = r.user();
		JSONObject u = subject(r, me);
		return Res.ok(profileData(u, u == me));
	}

	/** PUT /c/user/profile: partial update of nick_name, gender, location_info{coord, region_code, region_name}. */
	Res updateProfile(Req r) throws JSONException {
		JSONObject me = r.user();
		JSONObject b = r.json();
		if (b.has("nick_name")) {
			String nick = b.optString("nick_name").trim();
			if (nick.length() < 2 || nick.length() > 12)
				return Res.fail(Res.E_PARAM, "昵称长度应为2-12个字符");
			me.put("nick_name", nick);
		}
		if (b.has("gender")) {
			int g = b.optInt("gender", -1);
			if (!validGender(g))
				return Res.fail(Res.E_PARAM, "参数错误: gender");
			me.put("gender", g);
		}
		JSONObject loc = b.optJSONObject("location_info");
		if (loc != null) {
			JSONObject cur = me.optJSONObject("location_info");
			if (cur == null)
				me.put("location_info", cur = new JSONObject());
			for (String k : new String[] {"coord", "region_code", "region_name"})
				if (loc.has(k))
					cur.put(k, loc.get(k));
		}
		return Res.ok(profileData(me, true));
	}

	/** GET /c/user/stats[?user_id=]: counts from the store. */
	Res stats(Req r) throws JSONException {
		JSONObject u = subject(r, r.user());
		long id = u.getLong("_id");
		int orders = 0;
		for (JSONObject o : store.where(Store.ORDERS, "user_id", id)) {
			// Main orders that are no longer open; the app adds one itself while an open order is cached.
			int status = o.optInt("status");
			if (o.optLong("ref_order_id") == 0 && status != 1 && status != 2)
				orders++;
		}
		return Res.ok(Res.obj(
				"dish_comments", store.count(Store.DISH_COMMENTS, "user_id", id),
				"eatery_comments", store.count(Store.EATERY_COMMENTS, "user_id", id),
				"dish_favs", store.count(Store.FAV_DISHES, "user_id", id),
				"eatery_favs", store.count(Store.FAV_EATERIES, "user_id", id),
				"orders_count", orders,
				"follower_count", store.count(Store.FOLLOWS, "follower_id", id),
				"fans_count", store.count(Store.FOLLOWS, "followee_id", id)));
	}
}
