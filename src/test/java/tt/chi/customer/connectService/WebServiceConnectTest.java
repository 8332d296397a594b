/*
 * Tests the two async HTTP tasks against the server: WebServiceConnect for POST, or PUT when its
 * flag is true, and WebServiceConnectGet for GET. A Result records whichever callback fires, and
 * the post and get helpers poll until it has a body or a failure code, so each test reads results
 * in order. Sign-in stores the chi_session cookie that later GET and PUT calls reuse. An ended
 * session fails with 1 and a Timeout broadcast, and a missing body or an unreachable server fails
 * with 0. The last test covers the single-string callback form.
 */
package tt.chi.customer.connectService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tt.chi.customer.AppTest;
import tt.chi.customer.commonfunction.ConfigData;

@RunWith(RobolectricTestRunner.class)
public class WebServiceConnectTest extends AppTest {
	/** What a task reported: the body, or the failure code. */
	static class Result implements WebServiceConnect.HttpTaskHandler, WebServiceConnectGet.HttpTaskHandler {
		String json;
		Integer failed;

		public void taskSuccessful(String json) {
			this.json = json;
		}

		public void taskFailed(int errorCode) {
			failed = errorCode;
		}

		boolean done() {
			return json != null || failed != null;
		}
	}

	/**
	 * Starts the task and returns only once done() holds, so callers can read json or failed at
	 * once.
	 */
	private Result post(String path, String body) {
		Result r = new Result();
		new WebServiceConnect(r, activity).execute(path, body);
		waitFor(r::done);
		return r;
	}

	private Result get(String path) {
		Result r = new Result();
		new WebServiceConnectGet(r, activity).execute(path);
		waitFor(r::done);
		return r;
	}

	@Test
	public void signInKeepsTheSessionCookieAndSendsIt() throws Exception {
		Result signIn = post("/c/user/mobile_signin", "{\"uid\":\"13800000001\",\"password\":\"test1234\",\"dev_sys\":[\"android\"]}");
		assertEquals(0, new JSONObject(signIn.json).getInt("code"));
		// Sign-in leaves the session cookie in ConfigData, and the later profile GET succeeding
		// shows it goes out with that request.
		String cookie = ConfigData.getInstance(app).getBearerToken();
		assertTrue(cookie.startsWith("chi_session="));
		assertFalse(app.isAdd_cookieHead());

		Result profile = get("/c/user/profile");
		assertEquals(1, new JSONObject(profile.json).getJSONObject("data").getJSONObject("user").getInt("_id"));

		// PUT goes out with the same session
		Result put = new Result();
		// The true argument makes the same task class send a PUT; the answer echoing gender 0
		// shows the session cookie went out with it.
		new WebServiceConnect(put, true, activity).execute("/c/user/profile", "{\"gender\":0}");
		waitFor(put::done);
		assertEquals(0, new JSONObject(put.json).getJSONObject("data").getJSONObject("user").getInt("gender"));
	}

	@Test
	public void storedCookieGoesOutInTheHeader() throws Exception {
		storeSession();
		Result profile = get("/c/user/profile");
		assertEquals(0, new JSONObject(profile.json).getInt("code"));
	}

	@Test
	public void lapsedSessionFailsWithOneAndBroadcastsTimeout() {
		storeSession();
		server.endSessions(1);
		Result profile = get("/c/user/profile");
		assertNull(profile.json);
		assertEquals(Integer.valueOf(1), profile.failed);
		// The last broadcast must be the moduleComplete one with module Timeout, so the session
		// failure is announced app-wide as well as passed to the handler.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("tt.chi.customer.moduleComplete", last.getAction());
		assertEquals("Timeout", last.getStringExtra("module"));
	}

	@Test
	public void postWithoutBodyFailsLocallyAndUnreachableServerFailsWithZero() {
		assertEquals(Integer.valueOf(0), post("/c/user/mobile_signin", null).failed);
		// Pointing chi.api at port 1 on localhost leaves nothing to connect to, so the GET fails
		// with 0, the same code as a POST with a null body.
		System.setProperty("chi.api", "http://127.0.0.1:1");
		assertEquals(Integer.valueOf(0), get("/sys/config").failed);
	}

	@Test
	public void callbackFormGetsTheBodyOrAnExceptionText() {
		String[] got = new String[2];
		// The lambda form gets one string either way: the body on success, or a text containing
		// Exception on failure, as for the profile call here with no session stored by this test.
		new WebServiceConnectGet(s -> got[0] = s, activity).execute("/sys/config");
		new WebServiceConnectGet(s -> got[1] = s, activity).execute("/c/user/profile");
		waitFor(() -> got[0] != null && got[1] != null);
		assertTrue(got[0].contains("\"code\":0"));
		assertTrue(got[1].contains("Exception"));
	}
}
