/*
 * Tests the ordering flow against the backend's data for eatery 10. menu opens MenuList the way
 * the new-order or add-dish callers do and waits until the fragments exist or the screen closes.
 * list, row and dishes read each type page's laid-out rows, and tabs reads the type strip. tapTab
 * and touches on scrollView switch pages, while idle and draw advance the clock and the running
 * scrolls. Later tests carry chosen dishes from MenuList into Ordered or AddOrder and check what
 * the backend stored. Orders for user 1 are dropped after each test, so every test starts with
 * none.
 */
package tt.chi.customer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.AppTest;
import tt.chi.customer.R;
import tt.chi.customer.login.ThirdLogin;

@RunWith(RobolectricTestRunner.class)
public class MenuListTest extends AppTest {

	@After
	public void dropOrders() {
		// Without this, an order left open by one test would make the next test's new order be
		// refused as a second open order.
		server.dropOrders(1);
	}

	/** Opens the menu as EateryItemClickListener2 does (new) or AddDishClickListener (add), and waits for it. */
	private MenuList menu(String module, String eateryId, String orderId) {
		Intent i = new Intent(app, MenuList.class).putExtra("module", module).putExtra("Order_eateryId", eateryId);
		// A new order carries the seat count; an add-on instead names the open order, its seat
		// number and its diners.
		if (module.equals("new"))
			i.putExtra("Order_seats", "15");
		else
			i.putExtra("order_id", orderId).putExtra("order_seatNo", "3").putExtra("order_diners", "2");
		MenuList m = Robolectric.buildActivity(MenuList.class, i).setup().get();
		// The test waits for either outcome, because an eatery without a menu finishes the screen
		// and never builds fragments.
		waitFor(() -> m.fragments != null || m.isFinishing());
		return m;
	}

	private static void idle(int ms) {
		// Advances the main looper's clock by ms and runs whatever falls due, so delayed posts and
		// animations make progress.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Draws a frame, which moves the running scrolls on. */
	private static void draw(MenuList m) {
		View decor = m.getWindow().getDecorView();
		// Drawing the decor view into an offscreen bitmap makes the views run computeScroll, which
		// is how a running Scroller advances in this environment.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private static ListView list(MenuList m, int type) {
		// The 100 ms idle lets a page that was just switched or reordered lay out its rows before
		// they are read.
		idle(100);
		return (ListView) m.fragments[type].getView().findViewById(R.id.listView_menu);
	}

	private static View row(MenuList m, int type, String dish) {
		ListView lv = list(m, type);
		// Only rows laid out as children are searched, so a dish scrolled out of view fails the
		// lookup with an AssertionError.
		for (int i = 0; i < lv.getChildCount(); i++)
			if (text(lv.getChildAt(i), R.id.textView_menu_item_dishName).startsWith(dish))
				return lv.getChildAt(i);
		throw new AssertionError(dish + " not shown under type " + type);
	}

	private static List<String> dishes(MenuList m, int type) {
		ListView lv = list(m, type);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++)
			names.add(text(lv.getChildAt(i), R.id.textView_menu_item_dishName).split(" ")[0]);
		return names;
	}

	private static List<String> tabs(MenuList m) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < m.dishTypeList.getChildCount(); i++)
			names.add(text(m.dishTypeList.getChildAt(i), R.id.textView_menu_HList));
		return names;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void click(View row, int id) {
		row.findViewById(id).performClick();
		idle(10);
	}

	private static MotionEvent event(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, x, y, 0);
	}

	private static void tapTab(MenuList m, int index) {
		View tab = m.dishTypeList.getChildAt(index);
		int[] at = new int[2];
		tab.getLocationOnScreen(at);
		float x = at[0] + tab.getWidth() / 2f, y = at[1] + tab.getHeight() / 2f;
		// The tap goes through dispatchTouchEvent at the tab's centre rather than performClick, so
		// the strip's own touch handling picks the tab; the 400 ms idle lets the page switch
		// start.
		m.dishTypeList.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		m.dishTypeList.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
		idle(400);
	}

	private static int tabColor(MenuList m, int index) {
		return ((TextView) m.dishTypeList.getChildAt(index).findViewById(R.id.textView_menu_HList)).getCurrentTextColor();
	}

	@Test
	public void theMenuShowsTypesDishesInTheirOrderAndTodaysSoldOutDishes() {
		// Dish 30 is stopped for today's date and dish 32 for a past date, so only dish 30, 盐水鸭,
		// shows as sold out.
		server.stopDish(30, new SimpleDateFormat("yyyyMMdd").format(new Date()));
		server.stopDish(32, "20000101");
		MenuList m = menu("new", "10", null);
		assertEquals(Arrays.asList("全部", "招牌菜", "汤羹"), tabs(m));
		// each type by its sort_in_type, highest first; under 全部 the newest dish first
		assertEquals(Arrays.asList("狮子头", "盐水鸭"), dishes(m, 1));
		assertEquals(Arrays.asList("鸭血粉丝汤"), dishes(m, 2));
		assertEquals(Arrays.asList("鸭血粉丝汤", "狮子头", "盐水鸭"), dishes(m, 0));
		View duck = row(m, 0, "盐水鸭");
		assertEquals("盐水鸭   ￥48.0", text(duck, R.id.textView_menu_item_dishName));
		assertEquals("皮白肉嫩，肥而不腻", text(duck, R.id.textView_menu_item_Description));
		// A sold-out row shows the sold mark and hides the init_menu button; an available row does
		// the reverse, as the soup row shows.
		assertEquals(View.VISIBLE, duck.findViewById(R.id.imageView_menu_item_sold).getVisibility());
		assertEquals(View.GONE, duck.findViewById(R.id.init_menu).getVisibility());
		View soup = row(m, 0, "鸭血粉丝汤");
		assertEquals(View.GONE, soup.findViewById(R.id.imageView_menu_item_sold).getVisibility());
		assertEquals(View.VISIBLE, soup.findViewById(R.id.init_menu).getVisibility());
	}

	@Test
	public void anEateryWithoutAMenuIsRefused() {
		MenuList m = menu("new", "12", null);
		// Eatery 12 has no menu, so the screen closes with a toast instead of showing pages.
		waitFor(m::isFinishing);
		assertEquals("餐馆菜单未公布!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingOrSwipingSwitchesTheDishType() {
		MenuList m = menu("new", "10", null);
		idle(100);
		tapTab(m, 2);
		assertEquals(2, m.currentIndex);
		assertEquals(0xff448aff, tabColor(m, 2));
		assertEquals(0xff666666, tabColor(m, 0));
		idle(1000);
		draw(m);
		// Once the scroll settles, page 2 sits at twice the scroll view's width, one page per
		// width.
		assertEquals(m.scrollView.getWidth() * 2, m.scrollView.getScrollX());

		// a swipe to the right goes back one type and moves the highlight with it
		float y = m.scrollView.getHeight() / 2f;
		int w = m.scrollView.getWidth();
		// The finger moves right from 10% to 90% of the width in one gesture, which swipes back by
		// one page.
		m.scrollView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, w * 0.1f, y));
		m.scrollView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, w * 0.5f, y));
		m.scrollView.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, w * 0.8f, y));
		m.scrollView.dispatchTouchEvent(event(MotionEvent.ACTION_UP, w * 0.9f, y));
		idle(1000);
		draw(m);
		assertEquals(m.scrollView.getWidth(), m.scrollView.getScrollX());
		assertEquals(1, m.currentIndex);
		assertEquals(0xff448aff, tabColor(m, 1));
		assertEquals(0xff666666, tabColor(m, 2));
	}

	@Test
	public void portionsAndTotalsStayInStepOnEveryPage() {
		MenuList m = menu("new", "10", null);
		tapTab(m, 1);
		View lion = row(m, 1, "狮子头");
		click(lion, R.id.init_menu);
		// init_menu sets the first portion and add_menu adds a second; with 狮子头 at 28 and 盐水鸭 at
		// 48, two and one portions make 3 dishes and 2×28 + 48 = 104.
		click(lion, R.id.add_menu);
		click(row(m, 1, "盐水鸭"), R.id.init_menu);
		assertEquals("共3道菜", m.countText.getText().toString());
		assertEquals("104", m.moneyText.getText().toString());
		tapTab(m, 0);
		View lionInAll = row(m, 0, "狮子头");
		assertEquals("2", text(lionInAll, R.id.textView_menu_item_count));
		// Removing one portion on the 全部 page must show on the same dish's row on the 招牌菜 page,
		// leaving 28 + 48 = 76.0.
		click(lionInAll, R.id.substract_menu);
		assertEquals("1", text(row(m, 1, "狮子头"), R.id.textView_menu_item_count));
		assertEquals("共2道菜", m.countText.getText().toString());
		assertEquals("76.0", m.moneyText.getText().toString());
	}

	@Test
	public void sortingByPriceAndTasteReordersEveryPage() {
		MenuList m = menu("new", "10", null);
		m.findViewById(R.id.rank).performClick();
		// rankPopup is reached through the rank button each time before a sort option is picked.
		m.rankPopup.getContentView().findViewById(R.id.textView_popRank_price_low).performClick();
		// In ascending price order the soup comes first at 15 (63 − 48, from the add-on test
		// below), then 狮子头 at 28 and 盐水鸭 at 48; the order applies to every page, not only the one
		// shown.
		assertEquals(Arrays.asList("鸭血粉丝汤", "狮子头", "盐水鸭"), dishes(m, 0));
		assertEquals(Arrays.asList("狮子头", "盐水鸭"), dishes(m, 1));
		m.findViewById(R.id.rank).performClick();
		m.rankPopup.getContentView().findViewById(R.id.textView_popRank_price_top).performClick();
		assertEquals(Arrays.asList("盐水鸭", "狮子头", "鸭血粉丝汤"), dishes(m, 0));
		// 盐水鸭 has the seed's only taste rating
		m.findViewById(R.id.rank).performClick();
		m.rankPopup.getContentView().findViewById(R.id.textView_popRank_comment).performClick();
		assertEquals("盐水鸭", dishes(m, 0).get(0));
		assertEquals("盐水鸭", dishes(m, 1).get(0));
	}

	@Test
	public void aDishRowAsksForTheDishDetail() {
		MenuList m = menu("new", "10", null);
		row(m, 2, "鸭血粉丝汤").findViewById(R.id.rtl_dishmain).performClick();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The row's detail tap sends a broadcast to the main activity instead of starting an
		// activity, with the dish and eatery ids as strings.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("tt.chi.customer.mainactivity", last.getAction());
		assertEquals("dishMain", last.getStringExtra("module"));
		assertEquals("32", last.getStringExtra("dish_id"));
		assertEquals("10", last.getStringExtra("eatery_id"));
	}

	@Test
	public void goingToTheOrderAsksForLoginFirstAndNeedsADish() throws Exception {
		MenuList m = menu("new", "10", null);
		click(row(m, 0, "狮子头"), R.id.init_menu);
		m.findViewById(R.id.menuList_chakan).performClick();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Without a login, the order button sends a reLogin broadcast naming order as the send
		// target, and after a short idle starts ThirdLogin with the same send extra.
		Intent relogin = sent.get(sent.size() - 1);
		assertEquals("tt.chi.customer.moduleComplete", relogin.getAction());
		assertEquals("reLogin", relogin.getStringExtra("module"));
		assertEquals("order", relogin.getStringExtra("send"));
		idle(10);
		Intent login = shadowOf(m).getNextStartedActivity();
		assertEquals(ThirdLogin.class.getName(), login.getComponent().getClassName());
		assertEquals("order", login.getStringExtra("send"));

		// signed in there, the login screen announces it
		logIn();
		// The relogin.success broadcast is what MenuList waits for to carry on with the order it
		// held back.
		app.sendBroadcast(new Intent("tt.chi.customer.relogin.success"));
		idle(10);
		Intent order = shadowOf(m).getNextStartedActivity();
		assertEquals(Ordered.class.getName(), order.getComponent().getClassName());
		assertEquals("15", order.getStringExtra("seats"));
		// totalPrice is counted in hundredths: one 狮子头 at 28.0 gives 2800.
		assertEquals(2800, order.getIntExtra("totalPrice", 0));
		JSONObject param = new JSONObject(order.getStringExtra("param"));
		assertEquals("10", param.getString("eatery_id"));
		JSONArray dishes = param.getJSONArray("dishes");
		assertEquals(1, dishes.length());
		assertEquals("31", dishes.getJSONObject(0).getString("_id"));
		assertEquals(1, dishes.getJSONObject(0).getInt("portions"));

		click(row(m, 0, "狮子头"), R.id.substract_menu);
		m.findViewById(R.id.menuList_chakan).performClick();
		// With every portion removed, the button shows a toast instead of opening Ordered, even
		// though the user is now logged in.
		assertEquals("您还未点菜!", ShadowToast.getTextOfLatestToast());
		// the config update of the login may have brought up the main screen; no order screen opens
		for (Intent i; (i = shadowOf(m).getNextStartedActivity()) != null; )
			assertNotEquals(Ordered.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void twoTapsBeforeTheLoginOpenTheOrderOnlyOnceAfterIt() {
		MenuList m = menu("new", "10", null);
		click(row(m, 0, "狮子头"), R.id.init_menu);
		m.findViewById(R.id.menuList_chakan).performClick();
		// Two taps before login leave two pending requests, yet after login Ordered must start
		// only once.
		m.findViewById(R.id.menuList_chakan).performClick();
		idle(10);
		// The activities started before login are drained, so only those started after it are
		// counted.
		while (shadowOf(m).getNextStartedActivity() != null)
			;	// the login screens
		logIn();
		app.sendBroadcast(new Intent("tt.chi.customer.relogin.success"));
		idle(10);
		int orders = 0;
		for (Intent i; (i = shadowOf(m).getNextStartedActivity()) != null; )
			if (i.getComponent() != null && Ordered.class.getName().equals(i.getComponent().getClassName()))
				orders++;
		assertEquals(1, orders);
	}

	@Test
	public void aRecreatedMenuKeepsOneDishListPerType() {
		ActivityController<MenuList> c = Robolectric.buildActivity(MenuList.class, new Intent(app, MenuList.class)
				.putExtra("module", "new").putExtra("Order_eateryId", "10").putExtra("Order_seats", "15")).setup();
		waitFor(() -> c.get().fragments != null);
		c.recreate();
		MenuList m = c.get();
		assertEquals(Arrays.asList("全部", "招牌菜", "汤羹"), tabs(m));
		// After the rebuild, itemLists must hold exactly one list per type, 3, not the old lists
		// plus the new ones.
		assertEquals(3, m.itemLists.size());
		assertEquals(Arrays.asList("狮子头", "盐水鸭"), dishes(m, 1));
	}

	/** Chooses dishes on the menu and goes on: the intent the menu starts. */
	private Intent choose(MenuList m, String... dishes) {
		for (String d : dishes)
			click(row(m, 0, d), R.id.init_menu);
		m.findViewById(R.id.menuList_chakan).performClick();
		return shadowOf(m).getNextStartedActivity();
	}

	@Test
	public void aNewOrderIsEditedAndSubmitted() throws Exception {
		logIn();
		MenuList m = menu("new", "10", null);
		Ordered o = Robolectric.buildActivity(Ordered.class, choose(m, "狮子头", "鸭血粉丝汤")).setup().get();
		assertEquals("共2项", o.countText.getText().toString());
		// Two diners are set, so the average below is the total divided by 2: 71.0 / 2 = 35.5.
		o.dinnerPicker.setValue(2);
		ListView rows = (ListView) o.findViewById(R.id.listView_ordered);
		idle(10);
		// rows as the menu lists them under 全部: 鸭血粉丝汤, 狮子头
		rows.getChildAt(1).findViewById(R.id.imageView_ordered_add).performClick();
		assertEquals("共3项", o.countText.getText().toString());
		assertEquals("71.0元", o.moneyText.getText().toString());
		assertEquals("人均35.5元", o.averageText.getText().toString());
		// Removing the only soup portion leaves two portions of 狮子頭 at 28, which the server stores
		// as total_fee 5600 with a single item.
		rows.getChildAt(0).findViewById(R.id.imageView_ordered_subtract).performClick();
		((android.widget.NumberPicker) o.findViewById(R.id.seatNo_pick)).setValue(3);
		o.findViewById(R.id.confirm_ordered).performClick();
		waitFor(o::isFinishing);

		JSONArray orders = new JSONArray(server.ordersJson(1));
		assertEquals(1, orders.length());
		JSONObject order = orders.getJSONObject(0);
		// The success toast contains the backend's order_no, so the expected text is built from
		// the stored order.
		assertEquals("提交" + order.getInt("order_no") + "订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, order.getInt("status"));
		assertEquals(3, order.getInt("seat_no"));
		assertEquals(2, order.getInt("diners"));
		assertEquals(5600, order.getInt("total_fee"));
		JSONArray items = order.getJSONArray("items");
		assertEquals(1, items.length());
		assertEquals(31, items.getJSONObject(0).getLong("dish_id"));
		assertEquals(2, items.getJSONObject(0).getInt("portions"));
		// The screen finishes with RESULT_OK, and the last broadcast names the orderform module.
		assertEquals(Activity.RESULT_OK, shadowOf(o).getResultCode());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("orderform", sent.get(sent.size() - 1).getStringExtra("module"));
	}

	@Test
	public void aSecondOrderWhileOneIsOpenIsRefusedAndTheScreenStays() throws Exception {
		logIn();
		// An open order at eatery 11 is enough for the backend to refuse a new order at eatery 10.
		server.placeOrder(1, "{\"eatery_id\":11,\"seat_no\":1,\"diners\":1,\"order_items\":[{\"dish_id\":33,\"portions\":1}]}");
		MenuList m = menu("new", "10", null);
		Ordered o = Robolectric.buildActivity(Ordered.class, choose(m, "狮子头")).setup().get();
		o.findViewById(R.id.confirm_ordered).performClick();
		// The test waits until confirmButton is enabled, then checks the refusal toast and that
		// the screen stays open while the backend still holds only the first order.
		waitFor(() -> o.confirmButton.isEnabled());
		assertEquals("您还有未完成的订单", ShadowToast.getTextOfLatestToast());
		assertFalse(o.isFinishing());
		assertEquals(1, new JSONArray(server.ordersJson(1)).length());
	}

	@Test
	public void anAddOnToAnOrderThatHasEndedIsRefusedAndTheScreenCloses() {
		logIn();
		// 999999 names an order the backend does not hold, so the add-on is refused, the screen
		// closes and nothing is stored.
		MenuList m = menu("add", "10", "999999");
		AddOrder a = Robolectric.buildActivity(AddOrder.class, choose(m, "盐水鸭")).setup().get();
		a.findViewById(R.id.confirm_ordered).performClick();
		waitFor(a::isFinishing);
		assertEquals("订单不存在或已结束", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", server.ordersJson(1));
	}

	@Test
	public void dishesAreAddedToTheCurrentOrder() throws Exception {
		logIn();
		long main = new JSONObject(server.placeOrder(1,
				"{\"eatery_id\":10,\"seat_no\":3,\"diners\":2,\"order_items\":[{\"dish_id\":31,\"portions\":1}]}")).getJSONObject("data").getLong("_id");
		MenuList m = menu("add", "10", "" + main);
		AddOrder a = Robolectric.buildActivity(AddOrder.class, choose(m, "盐水鸭", "鸭血粉丝汤")).setup().get();
		assertEquals("共2项", a.countText.getText().toString());
		// One 盐水鸭 and one 鸭血粉丝汤 make 48 + 15 = 63.0.
		assertEquals("63.0元", a.moneyText.getText().toString());
		ListView rows = (ListView) a.findViewById(R.id.listView_ordered);
		idle(10);
		// rows: 鸭血粉丝汤, 盐水鸭
		rows.getChildAt(0).findViewById(R.id.imageView_ordered_subtract).performClick();
		assertEquals("共1项", a.countText.getText().toString());
		assertEquals("48.0元", a.moneyText.getText().toString());
		a.findViewById(R.id.confirm_ordered).performClick();
		waitFor(a::isFinishing);
		assertEquals("加菜订单已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		JSONArray orders = new JSONArray(server.ordersJson(1));
		assertEquals(2, orders.length());
		JSONObject addOn = orders.getJSONObject(1);
		// The add-on is stored as a second order that points to the main one through ref_order_id,
		// with the seat number 3 passed in the menu intent.
		assertEquals(main, addOn.getLong("ref_order_id"));
		assertEquals(1, addOn.getInt("status"));
		assertEquals(3, addOn.getInt("seat_no"));
		assertEquals(1, addOn.getJSONArray("items").length());
		assertEquals(30, addOn.getJSONArray("items").getJSONObject(0).getLong("dish_id"));
	}
}
