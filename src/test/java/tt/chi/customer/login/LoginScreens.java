/*
 * Gives the sign-in tests shared steps: opening the ThirdLogin sheet as a set-up activity,
 * pressing and filling its views by id, and reading the broadcasts recorded on the shadow of app.
 * Subclasses drive a screen through these helpers and then check the outcome with assertLoggedIn.
 */
package tt.chi.customer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import backend.BackendServer;
import tt.chi.customer.AppTest;
import tt.chi.customer.commonfunction.ConfigData;

/** Base of the sign-in tests: the login screens driven through their views. */
public abstract class LoginScreens extends AppTest {

	protected static ThirdLogin openSheet(Intent intent) {
		return Robolectric.buildActivity(ThirdLogin.class, intent).setup().get();
	}

	protected static void click(Activity a, int id) {
		// Asserting on performClick makes the test fail at once when the view has no click
		// listener, instead of carrying on as if the click had done something.
		assertTrue(a.findViewById(id).performClick());
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The actions of the broadcasts the app sent, in order. */
	protected List<String> broadcasts() {
		List<String> actions = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			actions.add(i.getAction());
		return actions;
	}

	/** The last broadcast of the action. */
	protected Intent broadcast(String action) {
		Intent last = null;
		// The loop keeps overwriting, so the latest matching broadcast wins; with no match it
		// returns null, and a caller that reads an extra from it then throws.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (action.equals(i.getAction()))
				last = i;
		return last;
	}

	/** Logged in with the server's session and profile, and the login broadcasts sent. */
	protected void assertLoggedIn(int loginType) throws Exception {
		assertTrue(app.getIsLogin());
		assertEquals(loginType, app.getLoginType());
		assertTrue(app.getUserJson().getJSONObject("user").getLong("_id") > 0);
		// The bearer token stored in ConfigData must begin with the backend's cookie name, which
		// ties the session to BackendServer.
		assertTrue(ConfigData.getInstance(app).getBearerToken().startsWith(BackendServer.COOKIE_NAME));
		assertTrue(broadcasts().contains("tt.chi.customer.moduleLogIn"));
		assertEquals("login", broadcast("tt.chi.customer.moduleComplete").getStringExtra("module"));
	}
}
