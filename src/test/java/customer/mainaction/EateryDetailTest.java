/*
 * Tests the eatery detail screen reached from the nearby tab: its scores, price, contacts, map
 * marker and picture, and the screens its buttons start. One static eatery with comments and a fan
 * is seeded by the first test and kept for the rest. Every test reaches it through openEatery,
 * which sorts the nearby tab by lowest price per head, waits for the eatery to top the list, taps
 * it and builds the detail activity from the started intent. Tests that change shared rows, such
 * as the fan count, put them back so that the other tests' counts still hold.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.login.ThirdLogin;
import tt.chi.customer.navigation.PlanMainActivity;
import tt.chi.customer.order.MenuList;

@RunWith(RobolectricTestRunner.class)
public class EateryDetailTest extends MainScreenTest {
	/** An eatery with the lowest price per head, 11 dish comments (taste 5), 11 eatery comments (environment 3, service 4) and one fan. */
	private static long vegan;

	@Before
	public void eateryWithComments() {
		// The server's rows outlive a single test, so they are added on the first test only;
		// adding them again would double every count below.
		if (vegan != 0)
			return;
		vegan = server.addRow("eateries", "{\"name\":\"鸡鸣素斋\",\"address\":\"鸡鸣寺路1号\",\"image_ver\":1,\"deleted_at\":null,"
				+ "\"biz_range\":[\"09:00\",\"21:00\"],\"seats\":[{\"name\":\"大厅\",\"amount\":6},{\"name\":\"包厢\",\"amount\":2}],"
				+ "\"consumption_per_head\":800,\"contact_phone\":\"02583334444\",\"location_info\":{\"region_code\":\"3201\","
				+ "\"region_name\":\"江苏省 南京市 玄武区\",\"coord\":[118.80,32.07]}}");
		long dish = server.addRow("dishes", "{\"eatery_id\":" + vegan + ",\"name\":\"素鸡\",\"description\":\"\",\"price\":{\"default\":1200},\"image_ver\":0}");
		// Eleven rows of each kind, all by user 2. The averages are therefore exactly 5 for taste,
		// 3 for environment and 4 for service.
		for (int i = 0; i < 11; i++) {
			server.addRow("dish_comments", "{\"user_id\":2,\"dish_id\":" + dish + ",\"eatery_id\":" + vegan + ",\"content\":\"好吃" + i + "\",\"taste\":5,\"image_ver\":0}");
			server.addRow("eatery_comments", "{\"user_id\":2,\"eatery_id\":" + vegan + ",\"contents\":{\"service\":\"服务周到" + i + "\",\"environment\":\"环境清幽" + i
					+ "\"},\"user_valuation\":{\"service\":4,\"environment\":3,\"taste\":0},\"image_ver\":0}");
		}
		// The one seeded fan is user 2, whom the fans list shows as 小王爱吃. Fan counts start from 1.
		server.addRow("fav_eateries", "{\"user_id\":2,\"eatery_id\":" + vegan + "}");
	}

	/** From the main screen: the nearby tab sorted by lowest price per head, then a tap on the eatery. */
	private DishEateryActivity openEatery() {
		openMain();
		click(R.id.rtl_fujin);
		NearbyEateryFragment nearby = NearbyEateryFragment.getInstance();
		// The nearby list must hold eateries before its sort control is used.
		waitFor(() -> nearby.eateries.size() > 0);
		click(nearby.getView().findViewById(R.id.ll_sort));
		// The sort control opens a popup window. The application's shadow returns the latest one,
		// and its content holds the lowest-price option.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(popup.getContentView().findViewById(R.id.tv_avg_lowest_pop));
		ListView list = nearby.eateryList.getRefreshableView();
		// A per-head price of 800 is below the tests' own eatery's 5000, so once the list is
		// sorted this eatery should come first. Waiting on that also waits for the re-sorted
		// answer.
		waitFor(() -> column(list, R.id.tv_eatery_name).get(0).equals("鸡鸣素斋"));
		click(row(list, R.id.tv_eatery_name, "鸡鸣素斋").findViewById(R.id.ll_nearby_eatery_item));
		// The tap only records an intent, so the detail activity is built here from it. The order
		// button turning visible is taken as the sign that its data has loaded.
		DishEateryActivity a = Robolectric.buildActivity(DishEateryActivity.class, started()).setup().get();
		waitFor(() -> a.orderButton.getVisibility() == View.VISIBLE);
		return a;
	}

	private static int star(DishEateryActivity a) {
		// Returns the resource id the collect icon's current drawable was made from, which the
		// tests compare with the red and plain stars.
		return shadowOf(a.collectIcon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheEateryWithItsScoresPriceContactsPictureAndMapMarker() {
		logIn();
		DishEateryActivity a = openEatery();
		View page = a.getWindow().getDecorView();
		assertEquals("鸡鸣素斋", textOf(page, R.id.textView_eateryMain_name));
		// Taste comes from the dish comments (all 5), while environment and service come from the
		// eatery comments (all 3 and 4).
		assertEquals(Arrays.asList("5.0", "3.0", "4.0"), Arrays.asList(textOf(page, R.id.textView_eateryMain_flavorNum),
				textOf(page, R.id.textView_eateryMain_environNum), textOf(page, R.id.textView_eateryMain_serviceNum)));
		// A consumption_per_head of 800 shows as 8.00, one hundredth of the stored value with two
		// decimals.
		assertEquals("8.00", textOf(page, R.id.textView_eateryMain_averPrice));
		// The stored 02583334444 is shown with a hyphen after the three-digit area code.
		assertEquals("025-83334444", textOf(page, R.id.textView_eateryMain_phone));
		// The region name appears without its first word, followed by the street address.
		assertEquals("南京市 玄武区 鸡鸣寺路1号", textOf(page, R.id.textView_eateryMain_address));
		assertEquals("09:00-21:00", textOf(page, R.id.textView_eateryMain_timer));
		// These are the 11 seeded eatery comments and the single fan.
		assertEquals("11", textOf(page, R.id.textView_eateryMain_comNum));
		assertEquals("1", textOf(page, R.id.textView_eateryMain_collNum));
		// The stored coord is [longitude, latitude]. The marker sits at the point bd_encrypt gives
		// for it, and bd_encrypt takes latitude first.
		Marker marker = a.mapView.getMap().getMarkers().get(0);
		CommonFun.LongLat bd = CommonFun.bd_encrypt(32.07, 118.80);
		assertEquals(bd.lat, marker.getPosition().latitude, 1e-9);
		assertEquals(bd.lon, marker.getPosition().longitude, 1e-9);
		waitFor(() -> a.photoLayout.getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void collectingAsksForLoginFirstThenTogglesTheStar() {
		// No one is logged in yet, so the first tap goes to the login screen with send=order
		// instead of collecting.
		DishEateryActivity a = openEatery();
		click(a.collectIcon);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(ThirdLogin.class.getName(), login.getComponent().getClassName());
		assertEquals("order", login.getStringExtra("send"));

		// signed in, the login screen announces it as it does for send=order
		logIn();
		app.sendBroadcast(new Intent("tt.chi.customer.relogin.success"));
		idle(100);
		click(a.collectIcon);
		waitFor(() -> star(a) == R.drawable.xingxing_col_red);
		// The seeded fan plus this user make 2. The second tap deletes the row again, leaving the
		// count of 1 that the other tests expect.
		assertEquals(2, server.countRows("fav_eateries", "eatery_id", vegan));
		click(a.collectIcon);
		waitFor(() -> star(a) == R.drawable.xingxing);
		assertEquals(1, server.countRows("fav_eateries", "eatery_id", vegan));
	}

	@Test
	public void callingConfirmsOnABottomSheetThenDials() {
		DishEateryActivity a = openEatery();
		click(a.findViewById(R.id.rtl_dishEatery_phone));
		// The phone row starts a bottom-sheet activity, which is built here from the started
		// intent so its confirm button can be tapped.
		Dish_callphone sheet = Robolectric.buildActivity(Dish_callphone.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("呼叫 025-83334444", textOf(sheet.getWindow().getDecorView(), R.id.button_dish_call_sure));
		click(sheet.findViewById(R.id.button_dish_call_sure));
		Intent dial = shadowOf(sheet).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:025-83334444", dial.getDataString());
		// The sheet finishes itself once the dial intent has been started.
		assertTrue(sheet.isFinishing());
	}

	@Test
	public void navigatingPlansARouteToTheEatery() {
		DishEateryActivity a = openEatery();
		click(a.findViewById(R.id.textView_eateryMain_daohang));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(PlanMainActivity.class.getName(), i.getComponent().getClassName());
		// The route planner receives the stored coordinates unchanged as the gcj pair and the
		// bd_encrypt result as the bd pair.
		assertEquals(118.80, i.getDoubleExtra("gcj_longitude", 0), 1e-9);
		assertEquals(32.07, i.getDoubleExtra("gcj_Latitude", 0), 1e-9);
		assertEquals(CommonFun.bd_encrypt(32.07, 118.80).lon, i.getDoubleExtra("bd_longitude", 0), 1e-9);
		assertEquals("鸡鸣素斋", i.getStringExtra("name"));
	}

	@Test
	public void sharingSendsAPictureOfThePage() {
		logIn();
		DishEateryActivity a = openEatery();
		click(a.findViewById(R.id.imageView_eateryMain_title_share));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ChiShare.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("type", 0));
		assertEquals("鸡鸣素斋", i.getStringExtra("name"));
		// path names a file written before the share screen starts; a non-empty file shows that
		// the page picture was saved.
		assertTrue(new File(i.getStringExtra("path")).length() > 0);
	}

	@Test
	public void orderingOpensTheMenuWithTheEaterysSeats() {
		DishEateryActivity a = openEatery();
		click(a.orderButton);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MenuList.class.getName(), i.getComponent().getClassName());
		assertEquals("new", i.getStringExtra("module"));
		assertEquals(String.valueOf(vegan), i.getStringExtra("Order_eateryId"));
		// Order_seats is the sum of the seat amounts: 6 in 大厅 plus 2 in 包厢.
		assertEquals("8", i.getStringExtra("Order_seats"));
	}

	@Test
	public void listsWhoCollectedTheEatery() {
		DishEateryActivity a = openEatery();
		click(a.findViewById(R.id.rtl_dishEatery_collect));
		DishCollectEatery fans = Robolectric.buildActivity(DishCollectEatery.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) fans.findViewById(R.id.listView_titlelist)).getRefreshableView();
		// column reads only laid-out rows, so the test waits until the seeded fan's name is shown.
		waitFor(() -> column(list, R.id.textView_MyRestaurant_collection_restaurant_userName).contains("小王爱吃"));
	}

	@Test
	public void commentsShowOnTasteServiceAndEnvironmentPagesWithPaging() {
		DishEateryActivity a = openEatery();
		click(a.findViewById(R.id.rtl_dishEatery_comment));
		DishCommentEatery c = Robolectric.buildActivity(DishCommentEatery.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The taste page lists dish comments with their dish names, and its first row is the
		// newest comment, 好吃10.
		PullToRefreshListView taste = c.tasteFragment.getView().findViewById(R.id.listView_main_fragment);
		waitFor(() -> column(taste.getRefreshableView(), R.id.textView_MyRestaurant_comment_foodName).contains("素鸡"));
		assertEquals("好吃10", column(taste.getRefreshableView(), R.id.textView_MyRestaurant_comment_text).get(0));
		assertEquals(11, taste.getRefreshableView().getAdapter().getCount());
		assertTrue(taste.pullUpToRefresh());
		// The pull-up must be accepted, and the adapter's count moving from 11 to 12 shows that
		// the next answer was added.
		waitFor(() -> taste.getRefreshableView().getAdapter().getCount() == 12);

		click(c.findViewById(R.id.rtl_eatery_service));
		// All three pages use the same list id, so each page's list is looked up inside its own
		// container.
		PullToRefreshListView service = (PullToRefreshListView) c.findViewById(R.id.comment_service).findViewById(R.id.listView_main_fragment);
		waitFor(() -> column(service.getRefreshableView(), R.id.textView_MyRestaurant_comment_text).contains("服务周到10"));

		click(c.findViewById(R.id.rtl_eatery_condition));
		PullToRefreshListView environment = (PullToRefreshListView) c.findViewById(R.id.comment_environment).findViewById(R.id.listView_main_fragment);
		waitFor(() -> column(environment.getRefreshableView(), R.id.textView_MyRestaurant_comment_text).contains("环境清幽10"));
	}

	@Test
	public void theTitleBarTurnsSolidOnceThePageScrollsDown() {
		DishEateryActivity a = openEatery();
		View bar = a.findViewById(R.id.layout_eateryMain_title);
		a.scrollView.scrollTo(0, 300);
		long t = SystemClock.uptimeMillis();
		// After scrolling 300 down, a MOVE event makes the scroll view report the change. The
		// title bar then takes a solid colour and the second back icon hides.
		a.scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
		assertEquals(0xFFFF5252, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.imageView_eateryMain_title_back_b).getVisibility());
		a.scrollView.scrollTo(0, 0);
		// Back at the top, an UP event and a short idle let the bar turn fully transparent and
		// bring the icon back.
		a.scrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		idle(50);
		assertEquals(0, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getAlpha());
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageView_eateryMain_title_back_b).getVisibility());
	}
}
