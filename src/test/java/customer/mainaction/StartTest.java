/*
 * Launches the splash activity the way the launcher does and checks where it leads. On a first run
 * it shows the slides and afterwards the main list; a stored session logs the user in. A session
 * the server has ended is dropped with a toast. Process state is cleared after every test, so
 * tests that must skip the slides set the first-run flag again.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.AppTest;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.login.LoginBMP;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	/** Launches the splash as the launcher does; the first screen it (or anything) opens. */
	private Intent startUp() {
		LoginBMP splash = Robolectric.buildActivity(LoginBMP.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// A one-element array lets the lambda store the intent it polls for, since a lambda may
		// capture only effectively final locals.
		Intent[] next = new Intent[1];
		// The splash decides where to go after background work, so its next started activity is
		// polled for until present.
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void firstRunShowsTheSlidesAndEitherButtonOpensTheMainScreenThenALaterRunOpensItAtOnce() {
		Intent slides = startUp();
		assertEquals(DishFirstSlideActivity.class.getName(), slides.getComponent().getClassName());
		DishFirstSlideActivity first = Robolectric.buildActivity(DishFirstSlideActivity.class, slides).setup().get();
		// This view opens the main list at once and finishes the slides.
		assertTrue(first.findViewById(R.id.textView_first_break).performClick());
		assertEquals(DishMainList.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());

		// the enter button shows on the last page
		first = Robolectric.buildActivity(DishFirstSlideActivity.class, slides).setup().get();
		View enter = first.findViewById(R.id.textView_first_commit);
		assertFalse(enter.isShown());
		// Tapping the fourth dot moves to the last page, which brings the enter button into view.
		first.dotImages[3].performClick();
		assertTrue(enter.isShown());
		assertTrue(enter.performClick());
		assertEquals(DishMainList.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// The first run has been recorded by now, so a second launch goes straight to the main
		// list.
		assertEquals(DishMainList.class.getName(), startUp().getComponent().getClassName());
	}

	@Test
	public void storedSessionLogsTheUserInAtStart() throws Exception {
		// Marks the first run as done so the splash skips the slides.
		ConfigData.getInstance(app).setFistEnterStatus("1.2.7");
		storeSession();
		assertEquals(DishMainList.class.getName(), startUp().getComponent().getClassName());
		assertTrue(app.getIsLogin());
		assertEquals(1, app.getUserJson().getJSONObject("user").getInt("_id"));
		// The splash announces the login with a broadcast whose LoginBMP extra is true.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(
				i -> "tt.chi.customer.moduleLogIn".equals(i.getAction()) && i.getBooleanExtra("LoginBMP", false)));
	}

	@Test
	public void lapsedSessionIsDroppedAndTheSplashGoesOnWithoutTheLoginSheet() {
		ConfigData.getInstance(app).setFistEnterStatus("1.2.7");
		storeSession();
		// Ending user 1's sessions on the server makes the stored cookie fail at start.
		server.endSessions(1);
		assertEquals(DishMainList.class.getName(), startUp().getComponent().getClassName());
		assertFalse(app.getIsLogin());
		assertNull(ConfigData.getInstance(app).getBearerToken());
		assertEquals("无法连接网络，请稍后重试！", ShadowToast.getTextOfLatestToast());
	}
}
