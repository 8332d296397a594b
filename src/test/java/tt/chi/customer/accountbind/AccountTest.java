/*
 * Gives each account test a new user: it signs up through the server's QQ login, binds any further
 * providers, and then logs the app in as that user. call sends JSON with the current session
 * cookie and takes up any Set-Cookie from the reply, so every later call in the test acts as that
 * user. stored reads that user's record by userId.
 */
package tt.chi.customer.accountbind;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;

import tt.chi.customer.AppTest;

/** A fresh user per test (so the seed users stay as other tests expect them), logged in as the splash does. */
abstract class AccountTest extends AppTest {
	long userId;
	String cookie;

	/** Calls the backend replacement as the user; the reply's JSON. */
	JSONObject call(String method, String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
		c.setRequestMethod(method);
		if (cookie != null)
			c.setRequestProperty("cookie", cookie);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		// Keeps only the name=value part of a new session cookie, which later calls send back as
		// their cookie header.
		String setCookie = c.getHeaderField("Set-Cookie");
		if (setCookie != null)
			cookie = setCookie.split(";")[0];
		// Replies with status 400 or above still carry JSON, so they are read from the error
		// stream, because getInputStream would throw on them.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A new user signed up through QQ, with the other accounts ("weibo", "wechat", "mobile") bound, logged in. */
	void logInNewUser(String... others) throws Exception {
		// Cleared so the sign-up does not carry the previous user's session.
		cookie = null;
		String nick = "用户" + UUID.randomUUID().toString().substring(0, 6);
		JSONObject user = new JSONObject().put("nick_name", nick).put("gender", 1).put("location_info",
				new JSONObject("{region_code:'3201',region_name:'江苏省、南京市',coord:[118.78,32.05]}"));
		JSONObject r = call("POST", "/c/user/oauth_login", new JSONObject().put("provider", "qq")
				.put("uid", UUID.randomUUID().toString()).put("access_token", "t").put("user", user));
		userId = r.getJSONObject("data").getLong("_id");
		// A mobile binding takes a uid built from userId, so user 42 gives 13910000042 and each
		// user gets a different number. Other providers get a random uid.
		for (String p : others)
			call("POST", "/bc/sns/accounts", new JSONObject().put("provider", p)
					.put("uid", p.equals("mobile") ? "139" + (10000000 + userId) : UUID.randomUUID().toString()));
		logIn(userId);
	}

	/** The user's record on the server. */
	JSONObject stored() throws Exception {
		return new JSONObject(server.userJson(userId));
	}
}
