// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): the follow graph, user search and registered SNS friends (api-contract §3.8, #9).
package backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A follow row {follower_id, followee_id}: the follower follows the followee (the followee's fan). */
final class FriendApi {
	private final Store store;

	FriendApi(Store store) {
		this.store = store;
	}

	void register(BackendServer s) {
		s.route("POST /c/friends/follow/{user_id}", this::follow);
		s.route("DELETE /c/friends/follow/{user_id}", this::unfollow);
		s.route("GET /c/friends/follow/{user_id}", this::followState);
		s.route("GET /c/friends/followers", this::followers);
		s.route("GET /c/friends/followees", this::followees);
		s.route("POST /c/friends/registered_sns_friends", this::registeredSnsFriends);
		s.route("GET /c/user/search", this::search);
		s.route("GET /c/user/{user_id}", this::user);
	}

	JSONObject followRow(long follower, long followee) {
		for (JSONObject f : store.where(Store.FOLLOWS, "follower_id", follower))
			if (f.optLong("followee_id") == followee)
				return f;
		return null;
	}

	boolean follows(JSONObject me, long followee) {
		return me != null && followRow(me.optLong("_id"), followee) != null;
	}

	private JSONObject otherUser(long id) {
		JSONObject u = store.get(Store.USERS, id);
		if (u == null)
			throw ApiError.fail(Res.E_NOT_FOUND, "用户不存在");
		return u;
	}

	/** POST /c/friends/follow/{user_id} {}: idempotent; a "follow" feed row for a new follow. */
	Res follow(Req r) throws JSONException {
		JSONObject me = r.user();
		long id = r.paramId("user_id");
		otherUser(id);
		if (id == me.getLong("_id"))
			return Res.fail(Res.E_PARAM, "不能关注自己");
		if (!follows(me, id)) {
			store.insert(Store.FOLLOWS, Res.obj("follower_id", me.getLong("_id"), "followee_id", id));
			store.insert(Store.NEWSFEEDS, Res.obj("user_id", me.getLong("_id"), "act", "follow", "other_user_id", id));
		}
		return Res.ok(true);
	}

	/** DELETE /c/friends/follow/{user_id} */
	Res unfollow(Req r) throws JSONException {
		JSONObject me = r.user();
		JSONObject row = followRow(me.getLong("_id"), r.paramId("user_id"));
		if (row != null)
			store.table(Store.FOLLOWS).remove(row.getLong("_id"));
		return Res.ok(true);
	}

	/** GET /c/friends/follow/{user_id}: data = the caller follows the user. */
	Res followState(Req r) {
		return Res.ok(follows(r.user(), r.paramId("user_id")));
	}

	/** GET /c/friends/followers?other_user_id&next_id&page_size: the users other_user_id (else the caller) follows. */
	Res followers(Req r) throws JSONException {
		return followList(r, "follower_id", "followee_id", "follower_info");
	}

	/** GET /c/friends/followees?other_user_id&next_id&page_size: the fans of other_user_id (else the caller). */
	Res followees(Req r) throws JSONException {
		return followList(r, "followee_id", "follower_id", "followee_info");
	}

	private Res followList(Req r, String ownerField, String otherField, String infoKey) throws JSONException {
		JSONObject me = r.user();
		long owner = r.q("other_user_id") == null ? me.getLong("_id") : r.qId("other_user_id");
		JSONArray items = new JSONArray();
		for (JSONObject f : r.page(store.where(Store.FOLLOWS, ownerField, owner))) {
			JSONObject other = store.get(Store.USERS, f.getLong(otherField));
			if (other != null)
				items.put(Res.obj("_id", f.getLong("_id"), "follow", follows(me, other.getLong("_id")),
						infoKey, UserApi.view(other)));
		}
		return Res.ok(items);
	}

	/** A search or friend item: {follow, user_id, user_info}. */
	private JSONObject userItem(JSONObject me, JSONObject u) throws JSONException {
		return Res.obj("follow", follows(me, u.getLong("_id")), "user_id", u.getLong("_id"), "user_info", UserApi.view(u));
	}

	/** POST /c/friends/registered_sns_friends {provider: "weibo"|"phone", uids}: [{uid, user_id, follow}] of registered ones. */
	Res registeredSnsFriends(Req r) throws JSONException {
		JSONObject me = r.user();
		JSONObject b = r.json();
		String provider = b.optString("provider");
		JSONArray uids = b.optJSONArray("uids");
		JSONArray out = new JSONArray();
		for (int i = 0; uids != null && i < uids.length(); i++) {
			String uid = uids.optString(i).trim();
			JSONObject u = provider.equals("phone") ? UserApi.userByMobile(store, uid) : SnsApi.userBySns(store, provider, uid);
			if (u != null && u.getLong("_id") != me.getLong("_id"))
				out.put(Res.obj("uid", uid, "user_id", u.getLong("_id"), "follow", follows(me, u.getLong("_id"))));
		}
		return Res.ok(out);
	}

	/** GET /c/user/search?keyword: users whose nick name holds the keyword, or whose ID (invite code) it is. */
	Res search(Req r) throws JSONException {
		JSONObject me = r.user();
		String keyword = r.q("keyword");
		if (keyword == null || keyword.trim().isEmpty())
			return Res.fail(Res.E_PARAM, "请输入关键字");
		keyword = keyword.trim();
		JSONArray out = new JSONArray();
		for (JSONObject u : List.copyOf(store.table(Store.USERS).values()))
			if (u.getLong("_id") != me.getLong("_id")
					&& (u.optString("nick_name").contains(keyword) || u.optString("invite_code").equals(keyword)))
				out.put(userItem(me, u));
		return Res.ok(out);
	}

	/** GET /c/user/{user_id}: another user's flat profile. */
	Res user(Req r) throws JSONException {
		r.user();
		return Res.ok(UserApi.view(otherUser(r.paramId("user_id"))));
	}
}
