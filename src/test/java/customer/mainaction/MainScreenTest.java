/*
 * Base for the discover tab's tests, built on AppTest's server and app. Subclasses get one eatery
 * with three dishes, seeded on first use. They also get mainScreen and openMain to build
 * DishMainList at a chosen location, helpers that add users, follows, comments and eateries, and
 * helpers that tap, click, swipe and read rows. After each test, clearScreens resets the screens'
 * static instances, handler, pending intent and search filters, so that the next test's build
 * starts as a fresh launch would.
 */
package customer.mainaction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tt.chi.customer.AppTest;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.jifen.JifenFragment;

/**
 * Base of the discover tab's tests: the main screen (DishMainList) as the program starts it, with
 * a location fix near the seed eateries (118.78, 32.05); the screens' process-wide statics cleared after each test.
 */
public abstract class MainScreenTest extends AppTest {
	/** Nick name of the author of the tests' comments. */
	protected static final String AUTHOR = "发现作者";
	/** The tests' own eatery in Nanjing (鼓楼区, beside the seed's), its three dishes, and the author. */
	protected static long eatery, lion, duck, noodle, author;
	/**
	 * The activity from the latest mainScreen call, or null before the first one.
	 */
	protected DishMainList main;
	protected ActivityController<DishMainList> screen;

	/** Made once: the tests change counts and tastes, so they leave the seed's eateries and users alone. */
	@Before
	public void ownEatery() {
		// The ids are static and stay set across tests, so only the first test adds these rows.
		if (eatery != 0)
			return;
		author = newUser(AUTHOR);
		eatery = server.addRow("eateries", "{\"name\":\"发现小馆\",\"address\":\"南京市鼓楼区中山路1号\",\"contact_phone\":\"02584000000\","
				+ "\"image_ver\":1,\"deleted_at\":null,\"biz_range\":[\"10:00\",\"22:30\"],\"seats\":[{\"name\":\"大厅\",\"amount\":10}],"
				+ "\"consumption_per_head\":5000,\"features\":{\"wx_pay\":false},"
				+ "\"location_info\":{\"region_code\":\"3201\",\"region_name\":\"江苏省 南京市 鼓楼区\",\"coord\":[118.78,32.06]}}");
		// lion has image_ver 0 and the other two have 1; only noodle has a description.
		lion = dish("狮子头", 2800, 0, "");
		duck = dish("鸭血粉丝汤", 1500, 1, "");
		noodle = dish("皮肚面", 1800, 1, "南京特色");
	}

	/**
	 * fen goes into the price's default entry. The method returns the new row's id.
	 */
	private static long dish(String name, int fen, int imageVer, String description) {
		return server.addRow("dishes", "{\"eatery_id\":" + eatery + ",\"name\":\"" + name + "\",\"description\":\"" + description
				+ "\",\"price\":{\"default\":" + fen + "},\"image_ver\":" + imageVer + "}");
	}

	/** The main screen with a location fix in Nanjing; its discover tab is the first one shown. */
	protected MainTabFragment mainScreen() throws Exception {
		return mainScreen(118.78, 32.05);
	}

	/** The main screen with the given fix (0, 0: none came). */
	protected MainTabFragment mainScreen(double longitude, double latitude) throws Exception {
		// The location is stored before the activity is built, so the activity finds it when it is
		// created.
		setStatic(CustomApplication.class, "longitude", longitude);
		setStatic(CustomApplication.class, "latitude", latitude);
		screen = Robolectric.buildActivity(DishMainList.class).setup();
		main = screen.get();
		// The fragment comes from its static instance, which the activity's setup created;
		// clearScreens nulls it after the test.
		return MainTabFragment.getInstance();
	}

	@After
	public void clearScreens() throws Exception {
		// Each of these classes keeps a static instance. Leaving one set would hand the next test
		// an object tied to an activity from an earlier test.
		for (Class<?> c : new Class<?>[] {MainTabFragment.class, NearbyEateryFragment.class, DishChooseEateryFragment.class,
				MyHomeFragment.class, JifenFragment.class, DishMainList.class, DishSearch.class})
			setStatic(c, "instance", null);
		setStatic(DishMainList.class, "mainHandler", null);
		setStatic(DishMainList.class, "pendingIntent", null);
		for (Class<?> c : new Class<?>[] {DishSearchFragment.class, EaterySearchFragment.class}) {
			for (String f : new String[] {"province", "city", "country"})
				setStatic(c, f, null);
			// The search filters are set back to these values, so a filter one test changed does
			// not carry into the next.
			setStatic(c, "priceLabel", "价格");
			setStatic(c, "priceIndex", 0);
			setStatic(c, "distanceIndex", 18);
			setStatic(c, "searchType", 0);
		}
	}

	/** The row view of data item i (below the list's header rows). */
	protected static View row(ListView list, int i) {
		// For example, with one header and position 3 the first one shown, item 4 is position 5,
		// which is child 2.
		int p = i + list.getHeaderViewsCount();
		View shown = list.getChildAt(p - list.getFirstVisiblePosition());
		// A row that is not laid out is built from the adapter with no recycled view. It is a
		// separate copy, not the view on screen.
		return shown != null ? shown : list.getAdapter().getView(p, null, list);
	}

	/** A tap on the view, and what it posts to the main looper run. */
	protected static void tap(View v) {
		v.performClick();
		// tap runs only what is already due on the main looper, whereas click below also moves the
		// clock forward 100 ms so that delayed posts run.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The activity the screen started last, or null. */
	protected static Intent started(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	/** A finger moving from (x1, y1) to (x2, y2) over the view, the screen laid out between moves. */
	protected static void swipe(View v, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves, 10 ms apart, each covering a fifth of the way. For pullUp's drag from
			// 400 to 50, the y values are 330, 260, 190, 120 and 50.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** At the top of the list, a finger pulling down (refresh). */
	protected static void pullDown(ListView list) {
		// Selecting position 0 scrolls the list to its top, where a downward pull can refresh.
		list.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		swipe(list, 100, 50, 100, 450);
	}

	/** At the end of the list, a finger pulling up (next page). */
	protected static void pullUp(ListView list) {
		// Selecting the last position brings the end of the list into view, which the upward pull
		// needs.
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		swipe(list, 100, 400, 100, 50);
	}

	/** A user of its own for a test (follows and feeds start empty). */
	protected static long newUser(String nick) {
		// nick.hashCode() % 10000 lies between -9999 and 9999, so invite codes fall between 190001
		// and 209999. For example, a hash of 123456 gives 203456.
		return server.addRow("users", "{\"nick_name\":\"" + nick + "\",\"gender\":1,\"image_ver\":0,\"invite_code\":" + (200000 + nick.hashCode() % 10000)
				+ ",\"location_info\":{\"region_code\":\"3201\",\"region_name\":\"江苏省、南京市\",\"coord\":[118.78,32.05]}}");
	}

	protected static void follow(long follower, long followee) {
		server.addRow("follows", "{\"follower_id\":" + follower + ",\"followee_id\":" + followee + "}");
	}

	/** Adds a dish comment by the user on a dish of the tests' eatery, as the app's order review would. */
	protected static long addComment(long userId, long dishId, String content) {
		return addComment(userId, dishId, eatery, content);
	}

	/** Adds a dish comment by the user on the dish of the eatery. */
	protected static long addComment(long userId, long dishId, long eateryId, String content) {
		// Every comment gets taste 4 and zero likes and replies, so shown counts start from 0.
		return server.addRow("dish_comments", "{\"user_id\":" + userId + ",\"dish_id\":" + dishId + ",\"eatery_id\":" + eateryId
				+ ",\"content\":\"" + content + "\",\"taste\":4,\"image_ver\":0,\"like_count\":0,\"reply_count\":0}");
	}

	/** Opens the main screen as the splash does and lets its first loads finish. */
	protected DishMainList openMain() {
		try {
			mainScreen();
		} catch (Exception e) {
			// mainScreen declares Exception. Wrapping it spares callers a throws clause while
			// still failing the test with the cause attached.
			throw new AssertionError(e);
		}
		idle(300);
		return main;
	}

	protected static void idle(int ms) {
		// idleFor moves the main looper's clock forward by ms and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void click(View v) {
		v.performClick();
		idle(100);
	}

	protected void click(int id) {
		click(main.findViewById(id));
	}

	/** The next screen the app started, or null. */
	protected Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	/** The texts of the view with that id in each row the list shows. */
	protected static List<String> column(ListView list, int id) {
		// A short idle first lets pending layout and answers run. Only laid-out children are read,
		// and rows without the view are skipped, so the result can be shorter than the adapter.
		idle(50);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View t = list.getChildAt(i).findViewById(id);
			if (t != null)
				out.add(((TextView) t).getText().toString());
		}
		return out;
	}

	/** The row the list shows whose view with that id has that text. */
	protected static View row(ListView list, int id, String text) {
		idle(50);
		for (int i = 0; i < list.getChildCount(); i++) {
			View t = list.getChildAt(i).findViewById(id);
			if (t != null && ((TextView) t).getText().toString().equals(text))
				return list.getChildAt(i);
		}
		// The first matching row is returned; if no row matches, the test fails here.
		throw new AssertionError("no row shows " + text);
	}

	protected static String textOf(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Adds an eatery in Nanjing, east of the user (about 10 km and more), with one hall of the given seats. */
	protected static long addEatery(String name, int index, int fen, int seats) {
		// The longitude is 118.9 + index × 0.01 at latitude 32.05. For example, index 3 gives
		// 118.93, east of mainScreen's 118.78.
		return server.addRow("eateries", "{\"name\":\"" + name + "\",\"address\":\"中山东路" + index + "号\",\"image_ver\":0,"
				+ "\"deleted_at\":null,\"biz_range\":[\"10:00\",\"22:00\"],\"seats\":[{\"name\":\"大厅\",\"amount\":" + seats + "}],"
				+ "\"consumption_per_head\":" + fen + ",\"contact_phone\":\"02511112222\",\"location_info\":{\"region_code\":\"3201\","
				+ "\"region_name\":\"江苏省 南京市 玄武区\",\"coord\":[" + (118.9 + index * 0.01) + ",32.05]}}");
	}
}
