/*
 * Exercises the route screens with one eatery fixed in GCJ-02 and its BD-09 point from
 * CommonFun.bd_encrypt. planMain opens PlanMainActivity with both coordinate pairs; open taps a
 * view, builds the activity it started and idles the main looper so posted work runs. The tests
 * move from the overview to CheckRouteActivity's per-mode pages, to BusActivity's numbered steps,
 * and to OtherNavigationActivity, which lists installed map apps and remembers a choice in the
 * setting preferences. page and row read rows through the adapter, so they work on rows that are
 * not laid out.
 */
package tt.chi.customer.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.AppTest;
import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTest {
	/** The eatery, as the backend gives it (GCJ-02), and its BD-09 point. */
	static final double GCJ_LON = 118.7969, GCJ_LAT = 32.0603;
	/**
	 * bd_encrypt takes latitude first and longitude second, the reverse of the order of the
	 * constants above.
	 */
	static final CommonFun.LongLat BD = CommonFun.bd_encrypt(GCJ_LAT, GCJ_LON);

	/** Opens the route planner by the intent the eatery screen's navigate button sends. */
	private PlanMainActivity planMain() {
		Intent intent = new Intent(app, PlanMainActivity.class);
		intent.putExtra("bd_longitude", BD.lon);
		// The keys are spelt bd_Latitude and gcj_Latitude, with a capital L, and must match the
		// names the screen reads.
		intent.putExtra("bd_Latitude", BD.lat);
		intent.putExtra("gcj_longitude", GCJ_LON);
		intent.putExtra("gcj_Latitude", GCJ_LAT);
		intent.putExtra("name", "金陵饭店");
		PlanMainActivity a = Robolectric.buildActivity(PlanMainActivity.class, intent).setup().get();
		// Idling the main looper runs the work the screen posted during setup before its views are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Taps the view, and starts the activity it asked for. */
	private <T extends Activity> T open(Activity from, int id, Class<T> c) {
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), next.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The route rows of one page of CheckRouteActivity. */
	private static ListView page(CheckRouteActivity a, int frame) {
		return (ListView) a.findViewById(frame).findViewById(R.id.listView_route);
	}

	private static String row(ListView list, int position, int id) {
		// Asking the adapter for a new view with a null convertView gives the row's content even
		// when the list has not laid that row out.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void overviewCentresOnTheEateryAndShowsTheBusTime() {
		PlanMainActivity a = planMain();
		BaiduMap map = ((MapView) a.findViewById(R.id.mapView)).getMap();
		LatLng eatery = new LatLng(BD.lat, BD.lon);
		Marker marker = map.getMarkers().get(0);
		assertEquals(eatery, marker.getPosition());
		// The marker uses navigation_icon_marka, and the map status targets the eatery three
		// levels below the maximum zoom.
		assertEquals(R.drawable.navigation_icon_marka, marker.getIcon().getResourceId());
		assertEquals(eatery, map.getMapStatusUpdate().getTarget());
		assertEquals(map.getMaxZoomLevel() - 3, map.getMapStatusUpdate().getZoom(), 0);
		// from the stored position in Nanjing, a few minutes away
		String time = text(a, R.id.Bus_time);
		assertTrue(time, time.matches("约\\d+分钟"));
		// The minutes are taken by deleting every non-digit, and the value must lie between 1 and
		// 59.
		int minutes = Integer.parseInt(time.replaceAll("\\D", ""));
		assertTrue(time, minutes > 0 && minutes < 60);

		a.findViewById(R.id.btn_return).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void eachModeListsItsPlansAndSearchesAgainOnTabSwipeAndSwap() {
		CheckRouteActivity a = open(planMain(), R.id.rtl_car, CheckRouteActivity.class);
		// 0xff448aff is the text colour of the selected mode's tab.
		assertEquals(0xff448aff, ((TextView) a.findViewById(R.id.textView_check_car)).getCurrentTextColor());
		ListView car = page(a, R.id.fl_car);
		assertEquals(1, car.getAdapter().getCount());
		assertEquals("驾车路线", row(car, 0, R.id.textView_route_item_title));
		assertTrue(row(car, 0, R.id.textView_route_item_info).matches("\\d+分钟  \\|  .*(米|公里)"));
		// Only the opened mode's page is searched at first; the bus page has no adapter until its
		// tab is chosen.
		assertNull(page(a, R.id.fl_bus).getAdapter());

		a.findViewById(R.id.rtl_check_bus).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff448aff, ((TextView) a.findViewById(R.id.textView_check_bus)).getCurrentTextColor());
		assertTrue(row(page(a, R.id.fl_bus), 0, R.id.textView_route_item_title).startsWith("方案1："));

		// a swipe to the left moves from the bus page to the car page and searches again
		CheckRouteActivity.drivingRouteLine = null;
		View pager = a.findViewById(R.id.myScrollView_check_route);
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t, so the pager sees a single gesture running from
		// x 300 to x 10 within 100 ms.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff448aff, ((TextView) a.findViewById(R.id.textView_check_car)).getCurrentTextColor());
		assertNotNull(CheckRouteActivity.drivingRouteLine);

		// the swap labels the eatery as the start and searches from it
		a.findViewById(R.id.imageView_checkRoute_exchange).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("金陵饭店", text(a, R.id.textView_navigation_check_location_top));
		assertEquals("我的位置", text(a, R.id.textView_navigation_check_location_bottom));
		// After the swap, the car route starts at the eatery's BD-09 point, so the new search used
		// the swapped ends.
		assertEquals(new LatLng(BD.lat, BD.lon), CheckRouteActivity.getRouteLine("car", 0).getStartLocation());

		a.findViewById(R.id.imageView_checkRoute_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void plansStillShowAfterTheScreenIsRecreated() {
		Intent intent = new Intent(app, CheckRouteActivity.class).putExtra("module", "walk")
				.putExtra("bd_longitude", BD.lon).putExtra("bd_Latitude", BD.lat).putExtra("name", "金陵饭店");
		ActivityController<CheckRouteActivity> c = Robolectric.buildActivity(CheckRouteActivity.class, intent).setup();
		// recreate destroys the activity and creates a new instance, so the walk page must be
		// filled again by the new instance.
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("步行路线", row(page(c.get(), R.id.fl_walk), 0, R.id.textView_route_item_title));
	}

	@Test
	public void aChosenPlanShowsItsRouteAndNumberedSteps() {
		CheckRouteActivity check = open(planMain(), R.id.rtl_bus, CheckRouteActivity.class);
		ListView bus = page(check, R.id.fl_bus);
		shadowOf(bus).performItemClick(0);
		Intent next = shadowOf(check).getNextStartedActivity();
		BusActivity a = Robolectric.buildActivity(BusActivity.class, next).setup().get();
		// Tapping the first bus plan starts BusActivity with module set to bus, and the steps
		// screen is built from that intent.
		assertEquals("bus", next.getStringExtra("module"));

		ListView steps = (ListView) a.findViewById(R.id.list_bus);
		assertEquals(2, steps.getAdapter().getCount());
		// Steps are numbered with two digits, starting at 01.
		assertEquals("01", row(steps, 0, R.id.textView_check_item_num));
		assertTrue(row(steps, 0, R.id.textView_check_item_key).contains("乘公交"));
		assertTrue(row(steps, 0, R.id.textView_check_item_values).matches("\\d+分钟  \\|  \\d+\\.\\d公里"));
		// Bus steps show minutes and distance; here the first step is in kilometres with one
		// decimal and the second in whole metres.
		assertTrue(row(steps, 1, R.id.textView_check_item_values).matches("\\d+分钟  \\|  \\d+米"));
		BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		assertNotNull(map.getMapStatusUpdate());
		// Every marker on the steps map is checked to have no icon set.
		for (Marker m : map.getMarkers())
			assertNull(m.getIcon());

		// driving steps show the distance only
		check.findViewById(R.id.rtl_check_car).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(page(check, R.id.fl_car)).performItemClick(0);
		BusActivity car = Robolectric.buildActivity(BusActivity.class,
				shadowOf(check).getNextStartedActivity()).setup().get();
		ListView carSteps = (ListView) car.findViewById(R.id.list_bus);
		// A driving step shows only the distance in kilometres with one decimal, with no minutes
		// part.
		assertTrue(row(carSteps, 0, R.id.textView_check_item_values).matches("\\d+\\.\\d公里"));
	}

	/**
	 * Registers a package with a label on the shadow package manager, so the screen's query for
	 * installed apps finds it.
	 */
	private void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void otherMapAppsAreListedAndARememberedOneOpensAtOnce() {
		PlanMainActivity plan = planMain();
		install("com.autonavi.minimap", "高德地图");
		install("com.tencent.map", "腾讯地图");
		// com.example.notes is not a map app, so the list holds only the two map packages.
		install("com.example.notes", "笔记");
		OtherNavigationActivity a = open(plan, R.id.btn_other_map, OtherNavigationActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listView_otherNavigation);
		assertEquals(2, list.getAdapter().getCount());
		// Rows follow the order of appPackages, so the row index is looked up there rather than
		// assumed.
		int amap = a.appPackages.indexOf("com.autonavi.minimap");
		assertEquals("高德地图", row(list, amap, R.id.textView_other_name));

		((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
		shadowOf(list).performItemClick(amap);
		Intent gd = shadowOf(a).getNextStartedActivity();
		assertEquals("com.autonavi.minimap", gd.getPackage());
		// The chosen app's URI carries the GCJ-02 latitude and longitude exactly as the backend
		// gave them.
		assertTrue(gd.getDataString(), gd.getDataString().contains("&lat=" + GCJ_LAT + "&lon=" + GCJ_LON));
		assertTrue(a.isFinishing());

		// next time the remembered app opens at once
		OtherNavigationActivity again = open(plan, R.id.btn_other_map, OtherNavigationActivity.class);
		assertEquals("com.autonavi.minimap", shadowOf(again).getNextStartedActivity().getPackage());
		assertTrue(again.isFinishing());
	}

	@Test
	public void tencentMapGetsTheGpsPointAndNoMapAppIsRefused() {
		PlanMainActivity plan = planMain();
		OtherNavigationActivity none = open(plan, R.id.btn_other_map, OtherNavigationActivity.class);
		// With no map app installed, the screen shows error_Thirdnavi and closes.
		assertEquals(app.getString(R.string.error_Thirdnavi), ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());

		install("com.tencent.map", "腾讯地图");
		// map_package in the setting preferences is the remembered choice; writing it here makes
		// the screen open that app at once.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("map_package", "com.tencent.map").commit();
		OtherNavigationActivity a = open(plan, R.id.btn_other_map, OtherNavigationActivity.class);
		String uri = shadowOf(a).getNextStartedActivity().getDataString();
		// The regex keeps only the tocoord value, which holds latitude and longitude separated by
		// a comma.
		String[] to = uri.replaceAll(".*tocoord=([^&]*)&.*", "$1").split(",");
		// in Nanjing GCJ-02 lies about 0.0052 east and 0.0021 south of WGS-84
		assertEquals(GCJ_LAT + 0.0021, Double.parseDouble(to[0]), 0.0002);
		assertEquals(GCJ_LON - 0.0052, Double.parseDouble(to[1]), 0.0002);
	}
}
