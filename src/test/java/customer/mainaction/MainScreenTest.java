package customer.mainaction;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tt.chi.customer.AppTest;
import tt.chi.customer.jifen.JifenFragment;

/**
 * Tests that start where the user does, on the main screen (DishMainList), with a location fix
 * in Nanjing (118.78, 32.05) delivered by the location stand-in when the application starts.
 */
public abstract class MainScreenTest extends AppTest {
	protected DishMainList main;
	protected ActivityController<DishMainList> screen;

	@BeforeClass
	public static void locationFix() {
		System.setProperty("chi.location.lon", "118.78");
		System.setProperty("chi.location.lat", "32.05");
		System.setProperty("chi.location.city", "南京市");
	}

	@AfterClass
	public static void noLocationFix() {
		System.clearProperty("chi.location.lon");
		System.clearProperty("chi.location.lat");
		System.clearProperty("chi.location.city");
	}

	/** The tabs are process-wide singletons and the screen keeps its handler statically; a new process has none. */
	@After
	public void clearMainScreen() throws Exception {
		for (Class<?> c : new Class<?>[] {MainTabFragment.class, NearbyEateryFragment.class, DishChooseEateryFragment.class,
				MyHomeFragment.class, JifenFragment.class, DishMainList.class})
			setStatic(c, "instance", null);
		setStatic(DishMainList.class, "mainHandler", null);
	}

	/** Opens the main screen as the splash does and lets its first loads finish. */
	protected DishMainList openMain() {
		screen = Robolectric.buildActivity(DishMainList.class).setup();
		main = screen.get();
		idle(300);
		return main;
	}

	protected static void idle(int ms) {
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
		throw new AssertionError("no row shows " + text);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Adds an eatery in Nanjing, east of the user (about 10 km and more), with one hall of the given seats. */
	protected static long addEatery(String name, int index, int fen, int seats) {
		return server.addRow("eateries", "{\"name\":\"" + name + "\",\"address\":\"中山东路" + index + "号\",\"image_ver\":0,"
				+ "\"deleted_at\":null,\"biz_range\":[\"10:00\",\"22:00\"],\"seats\":[{\"name\":\"大厅\",\"amount\":" + seats + "}],"
				+ "\"consumption_per_head\":" + fen + ",\"contact_phone\":\"02511112222\",\"location_info\":{\"region_code\":\"3201\","
				+ "\"region_name\":\"江苏省 南京市 玄武区\",\"coord\":[" + (118.9 + index * 0.01) + ",32.05]}}");
	}
}
