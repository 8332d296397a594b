/*
 * Drives the main screen under Robolectric and checks three things: tab switching, the login gate
 * on the personal tabs, and the two-press Back exit. Each test builds the activity through
 * openMain. After that it acts only by clicking views and idling the main looper, so that posted
 * work such as fragment transactions, started activities and toasts has run before any assertion
 * reads state. The tab fragments are singletons reached through getInstance, so assertShows
 * compares the very instances the activity shows.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.security.Permission;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.AppTest;
import tt.chi.customer.jifen.JifenFragment;
import tt.chi.customer.login.ThirdLogin;
import tt.chi.customer.orderdiscuss.OrderMainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTest {

	/**
	 * The activity under test; set by openMain, which every test must call before anything else.
	 */
	private DishMainList main;

	private void openMain() {
		// setup() runs create, start and resume, so the first tab's fragment is attached before
		// the looper is idled.
		main = Robolectric.buildActivity(DishMainList.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		// performClick returns false when the view has no click listener, so the assertion also
		// catches a view that was never wired.
		assertTrue(main.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Only this one of the five tab fragments is shown. */
	private void assertShows(Fragment shown) {
		// All five are checked on every call, so a tab that leaves the previous fragment visible
		// fails too; the simple class name tells which fragment was wrong.
		for (Fragment f : new Fragment[] {MainTabFragment.getInstance(), NearbyEateryFragment.getInstance(),
				DishChooseEateryFragment.getInstance(), JifenFragment.getInstance(), MyHomeFragment.getInstance()})
			assertEquals(f.getClass().getSimpleName(), f == shown, f.isVisible());
	}

	private void assertOpened(Class<?> screen) {
		// getNextStartedActivity removes the intent from the queue, so each call consumes one
		// started screen; if nothing was started, the null intent throws instead of failing the
		// comparison.
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachTabShowsItsFragmentAndTheOrderButtonOpensTheCurrentOrder() throws Exception {
		openMain();
		logIn(); // after the main screen is up, so no order fetch of its own runs
		assertShows(MainTabFragment.getInstance());
		click(R.id.rtl_fujin);
		assertShows(NearbyEateryFragment.getInstance());
		// While selected, the nearby tab's label takes one text colour; once another tab is chosen
		// it must return to the other colour.
		assertEquals(0xFFF76767, ((TextView) main.findViewById(R.id.tv_icon_fujin)).getCurrentTextColor());
		click(R.id.image_dianchai);
		assertShows(DishChooseEateryFragment.getInstance());
		click(R.id.rtl_jifen);
		assertShows(JifenFragment.getInstance());
		click(R.id.rtl_myhome);
		assertShows(MyHomeFragment.getInstance());
		click(R.id.rtl_faxian);
		assertShows(MainTabFragment.getInstance());
		assertEquals(0xFF999999, ((TextView) main.findViewById(R.id.tv_icon_fujin)).getCurrentTextColor());

		// with an order under way the order button opens its page
		shadowOf(main).clearNextStartedActivities();
		// With an order of status 1 set on the application, the same button that earlier showed
		// the dish-choose fragment starts the order screen instead.
		app.setCurrentOrder(new JSONObject("{\"order\":{\"_id\":\"7\",\"status\":1},\"order_items\":[]}"));
		click(R.id.image_dianchai);
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderMainActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("cur", order.getStringExtra("page"));
	}

	@Test
	public void myHomeAndTheFriendsPageAskForLoginWhenLoggedOut() {
		openMain();
		shadowOf(main).clearNextStartedActivities();
		click(R.id.rtl_myhome);
		// Logged out, the my-home tab shows the login toast, starts ThirdLogin, never creates the
		// fragment, and leaves the first tab selected.
		assertTrue(ShadowToast.showedToast("请先登录"));
		assertOpened(ThirdLogin.class);
		assertNull(main.myhomeFragment);
		assertShows(MainTabFragment.getInstance());

		// The friends tab and the manager button are gated in the same way.
		click(R.id.rtl_haoyou);
		assertOpened(ThirdLogin.class);
		click(R.id.manager);
		assertOpened(ThirdLogin.class);
	}

	@Test
	public void doubleBackExits() {
		openMain();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first Back only warns with a toast; the activity keeps running.
		assertFalse(main.isFinishing());

		// The current manager is kept so the finally block can restore it; otherwise every later
		// System.exit in the same JVM would throw.
		SecurityManager before = System.getSecurityManager();
		// Java 17 (the project's) lets a test catch System.exit this way
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Turns exit into an exception that carries the status, so the catch can check
				// that the code is 0.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Reached only if the second Back returns without calling System.exit.
			throw new AssertionError("the second Back did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// Because exit threw inside the key handler, isFinishing being true shows that finish ran
		// before exit was called.
		assertTrue(main.isFinishing());
	}
}
