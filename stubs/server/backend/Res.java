// Replacement of the app's backend (a stand-in for the real API server, used by the tests and the
// start command): one answer, either a JSON object or raw bytes.
package backend;

import org.json.JSONException;
import org.json.JSONObject;

final class Res {
	// Error codes of this server; the app shows msg for any code != 0 (api-contract §1.1).
	static final int E_PARAM = 1001;		// missing or malformed parameter
	static final int E_LOGIN = 1002;		// wrong mobile or password
	static final int E_VERIFY = 1003;		// sms code wrong or expired
	static final int E_EXISTS = 1004;		// already exists (mobile registered, ...)
	static final int E_NOT_FOUND = 1005;	// no such object
	static final int E_FORBIDDEN = 1006;	// not the caller's object

	final int status;
	final JSONObject json;
	final String type;
	final byte[] bytes;
	String cookie;

	private Res(int status, JSONObject json, String type, byte[] bytes) {
		this.status = status;
		this.json = json;
		this.type = type;
		this.bytes = bytes;
	}

	static Res json(int status, JSONObject body) {
		return new Res(status, body, "application/json; charset=utf-8", null);
	}

	static Res bytes(int status, String type, byte[] body) {
		return new Res(status, null, type, body);
	}

	/** {code:0, msg, data}; data may be an object, an array, a boolean or null. */
	static Res ok(Object data) {
		return json(200, obj("code", 0, "msg", "ok", "data", data == null ? JSONObject.NULL : data));
	}

	/** {code, msg} plus the other places some readers look for the text (api-contract §1.1). */
	static Res fail(int code, String msg) {
		return json(200, obj("code", code, "msg", msg, "message", msg,
				"result", obj("message", msg), "error", obj("code", code, "message", msg)));
	}

	static Res unauthorized() {
		Res r = fail(401, "账号逾期，请重新登录！");
		return json(401, r.json);
	}

	/** Adds a top-level key beside code/msg/data (newbie, curr_id, order_no, ...). */
	Res put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	/** Sends Set-Cookie: <name>=<token>; Path=/ with this answer (sign-in answers only). */
	Res cookie(String token) {
		cookie = BackendServer.COOKIE_NAME + "=" + token + "; Path=/";
		return this;
	}

	/** Builds a JSONObject from key, value pairs. */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}
}
