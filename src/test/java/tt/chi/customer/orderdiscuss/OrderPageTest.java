/*
 * Drives the order page end to end against the test server from OrderScreens, covering the main
 * order and its add-ons, cancelling, urging, paying, dish photos, pushes for cancelled orders and
 * the wait-for-confirmation countdown. Each test seeds the server with order or addOn first, then
 * opens the screens the way the app does: through DishMainList's button, its broadcast, a push, or
 * result intents handed back by hand. The static helpers shownOrders, orderRow and dishRow read
 * the current-order list. OrderReviewTest reuses them. shownOrders must have finished before any
 * row is read, because the list has no adapter until the first answer arrives.
 */
package tt.chi.customer.orderdiscuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.time.Duration;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import customer.mainaction.DishMainList;
import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.order.MenuList;

@RunWith(RobolectricTestRunner.class)
public class OrderPageTest extends OrderScreens {

	@Test
	public void theOrderButtonOpensTheOrderPageWithItsTwoTabs() throws Exception {
		order("[{dish_id:30,name:'盐水鸭',price:4800,portions:2}]");
		DishMainList m = mainScreen();
		m.findViewById(R.id.image_dianchai).performClick();
		// The main screen's button only starts the page, so the started intent is taken from the
		// main screen's shadow and opened here.
		OrderMainActivity page = open(OrderMainActivity.class, shadowOf(m).getNextStartedActivity());
		View add = page.findViewById(R.id.linearlayout_add);
		shownOrders(page);
		// The add button belongs to the current-orders tab, so it shows only while that tab is
		// selected.
		assertEquals(View.VISIBLE, add.getVisibility());
		page.findViewById(R.id.btn_history_orderform).performClick();
		assertEquals(View.GONE, add.getVisibility());
		// a swipe back to the current orders
		((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(0);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		Intent menu = shadowOf(page).getNextStartedActivity();
		assertEquals(MenuList.class.getName(), menu.getComponent().getClassName());
		assertEquals("add", menu.getStringExtra("module"));
		// Starting the menu in add mode also finishes the order page.
		assertTrue(page.isFinishing());
	}

	/** The order page as DishMainList opens it on orderform (the broadcast a submitted order sends). */
	OrderMainActivity orderPageByBroadcast() {
		mainScreen();
		app.sendBroadcast(new Intent("tt.chi.customer.mainactivity").putExtra("module", "orderform"));
		// DishMainList starts the page from the broadcast asynchronously, so this polls with peek
		// and leaves the intent unconsumed for the next line to take.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		OrderMainActivity page = open(OrderMainActivity.class, shadowOf(app).getNextStartedActivity());
		shownOrders(page);
		return page;
	}

	/** Waits for the page's first answer of the current order (the list gets its adapter then). */
	static void shownOrders(Activity page) {
		waitFor(() -> ((PullToRefreshListView) page.findViewById(R.id.listView_currentOrder_first)).getRefreshableView().getAdapter() != null);
	}

	/** Row i of the current orders, bound as the list shows it (row 0 of the list is the pull header). */
	static View orderRow(Activity page, int i) {
		ListView lv = ((PullToRefreshListView) page.findViewById(R.id.listView_currentOrder_first)).getRefreshableView();
		// The pull list puts its header at adapter position 0, so order row i sits at i + 1. The
		// row is built fresh with no recycled view.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	static View dishRow(View orderRow, int i) {
		ListView lv = (ListView) orderRow.findViewById(R.id.listView_currentOrder_second);
		// The dish list nested in an order row has no header, so i is used as it is.
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void theCurrentOrderShowsItsAddOnsAndFollowsTheirStates() throws Exception {
		long main = order("[{dish_id:30,name:'盐水鸭',price:4800,portions:2}]");
		long addOn = addOn(main, "[{dish_id:31,name:'狮子头',price:2800,portions:1}]");
		OrderMainActivity page = orderPageByBroadcast();
		View row = orderRow(page, 0), addRow = orderRow(page, 1);
		assertTrue(text(row, R.id.dingdan_num).startsWith("订单号：#"));
		assertTrue(text(addRow, R.id.dingdan_num).startsWith("加菜订单号：#"));
		assertEquals("盐水鸭", text(dishRow(row, 0), R.id.dish_name));
		assertEquals(" x 2", text(dishRow(row, 0), R.id.orderform_number));
		assertEquals("狮子头", text(dishRow(addRow, 0), R.id.dish_name));
		// Total in yuan of both orders: 4800 × 2 + 2800 = 12400 cents, shown as 124.
		assertEquals("124", text(page.findViewById(R.id.relative_pay), R.id.txt_showMoney));
		// Portions are counted, not dish lines: 2 ducks + 1 add-on dish = 3.
		assertEquals("共3道菜", text(page.findViewById(R.id.relative_pay), R.id.text_total));
		// both wait for the eatery: each can be cancelled, the urge link runs, no pay, no photos
		assertEquals(View.VISIBLE, row.findViewById(R.id.textView_order_title_cancelOrder).getVisibility());
		assertEquals(View.GONE, dishRow(row, 0).findViewById(R.id.order_photo).getVisibility());
		assertEquals(View.VISIBLE, shown(page, R.id.layout_time));
		assertEquals(View.GONE, shown(page, R.id.button_pay));

		// the eatery confirms the add-on: a pull shows it with the pay button
		server.eateryConfirm(addOn);
		((PullToRefreshListView) page.findViewById(R.id.listView_currentOrder_first)).pullDownToRefresh();
		// Only the pull makes the page fetch again, and the pay button appears once some order is
		// confirmed.
		waitFor(() -> shown(page, R.id.button_pay) == View.VISIBLE);
		assertEquals(View.GONE, orderRow(page, 1).findViewById(R.id.textView_order_title_cancelOrder).getVisibility());
		assertEquals(View.VISIBLE, dishRow(orderRow(page, 1), 0).findViewById(R.id.order_photo).getVisibility());

		// then the main order: the poll while waiting shows it, and the waiting ends
		server.eateryConfirm(main);
		// No pull here: the page's own polling while it waits picks up the main order's
		// confirmation.
		waitFor(() -> shown(page, R.id.text_confirmOrder) == View.VISIBLE);
		assertEquals(View.GONE, shown(page, R.id.layout_time));
		assertEquals(View.GONE, orderRow(page, 0).findViewById(R.id.textView_order_title_cancelOrder).getVisibility());

		// the eatery drops it: getCurOrder (sent by a push or the pay screen) empties the page
		server.eateryCancel(main);
		// An ordered broadcast with no required permission, as the app itself sends getCurOrder.
		app.sendOrderedBroadcast(new Intent("tt.chi.customer.mainactivity").putExtra("module", "getCurOrder"), null);
		waitFor(() -> shown(page, R.id.text_no_order) == View.VISIBLE);
	}

	@Test
	public void urgingTheEateryIsConfirmed() throws Exception {
		order("[{dish_id:30,name:'盐水鸭',price:4800,portions:1}]");
		OrderMainActivity page = orderPageByBroadcast();
		page.findViewById(R.id.textView_cuidan).performClick();
		waitFor(() -> page.getString(R.string.str_cuidan_success).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anOrderWaitingForTheEateryCanBeCancelledUnlessItChanged() throws Exception {
		long main = order("[{dish_id:30,name:'盐水鸭',price:4800,portions:1}]");
		long addOn = addOn(main, "[{dish_id:32,name:'鸭血粉丝汤',price:1500,portions:1}]");
		OrderMainActivity page = orderPageByBroadcast();
		// A page that opens with an order still waiting starts OrderWaitConfirmActivity at once.
		// This consumes that start, so the next started activity is the cancel dialog.
		assertEquals(OrderWaitConfirmActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		orderRow(page, 1).findViewById(R.id.textView_order_title_cancelOrder).performClick();
		OrderWhetherCancelActivity dialog = open(OrderWhetherCancelActivity.class, shadowOf(page).getNextStartedActivity());
		assertEquals(page.getString(R.string.cancel_add_order_title), text(dialog.getWindow().getDecorView(), R.id.text_cancel));
		dialog.findViewById(R.id.btn_yes).performClick();
		waitFor(dialog::isFinishing);
		assertEquals(page.getString(R.string.str_order_cancel_success), ShadowToast.getTextOfLatestToast());
		// The test server records a cancelled order with status -2.
		assertEquals(-2, serverOrder(addOn).getInt("status"));
		// The adapter count includes the pull header, so 2 means only the main order is left.
		waitFor(() -> ((ListView) ((PullToRefreshListView) page.findViewById(R.id.listView_currentOrder_first)).getRefreshableView()).getAdapter().getCount() == 2);

		// the eatery confirms the main order while the page still shows it waiting
		server.eateryConfirm(main);
		orderRow(page, 0).findViewById(R.id.textView_order_title_cancelOrder).performClick();
		OrderWhetherCancelActivity again = open(OrderWhetherCancelActivity.class, shadowOf(page).getNextStartedActivity());
		assertEquals(page.getString(R.string.cancel_order_title), text(again.getWindow().getDecorView(), R.id.text_cancel));
		again.findViewById(R.id.btn_yes).performClick();
		waitFor(again::isFinishing);
		// The page still showed the order as waiting, but the server had already confirmed it. The
		// app answers with the maybe-cancelled message, and the server keeps status 2.
		assertEquals(page.getString(R.string.str_order_maybe_cancle), ShadowToast.getTextOfLatestToast());
		assertEquals(2, serverOrder(main).getInt("status"));
	}

	/** The pay screen from the order page's pay button, once the eatery's features are in. */
	OrderPayActivity payScreen(OrderMainActivity page) {
		page.findViewById(R.id.button_pay).performClick();
		OrderPayActivity pay = open(OrderPayActivity.class, shadowOf(page).getNextStartedActivity());
		// The cash button gets its listener only after the eatery's features load, so the wait
		// keeps clicks from landing on a bare button.
		waitFor(() -> pay.findViewById(R.id.btn_pay_cash).hasOnClickListeners());
		return pay;
	}

	@Test
	public void weChatLeavesTheOrderUnpaidAndCashPaysAndAsksForReviews() throws Exception {
		long id = order("[{dish_id:30,name:'盐水鸭',price:4800,portions:1}]");
		server.eateryConfirm(id);
		OrderMainActivity page = orderPageByBroadcast();
		OrderPayActivity pay = payScreen(page);
		// eatery 10 takes WeChat
		assertEquals(View.VISIBLE, pay.findViewById(R.id.btn_weixinPay).getVisibility());
		pay.findViewById(R.id.btn_weixinPay).performClick();
		waitFor(pay::isFinishing);
		// WeChat hands off to the WXPayEntryActivity screen, and the server order stays at status
		// 2, unpaid.
		assertTrue(shadowOf(pay).getNextStartedActivity().getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
		assertEquals(2, serverOrder(id).getInt("status"));

		OrderPayActivity cash = payScreen(page);
		cash.findViewById(R.id.btn_pay_cash).performClick();
		waitFor(cash::isFinishing);
		assertEquals(page.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
		Intent review = shadowOf(cash).getNextStartedActivity();
		assertEquals(OrderDiscussActivity.class.getName(), review.getComponent().getClassName());
		assertEquals(String.valueOf(id), review.getStringExtra("order_id"));
		// Cash moves the order to status 3, and the pay screen goes on to the review page for the
		// same order id.
		assertEquals(3, serverOrder(id).getInt("status"));
		waitFor(() -> shown(page, R.id.text_no_order) == View.VISIBLE);
	}

	static int drawn(View image) {
		// Reads which drawable resource the image was made from, so a photo state can be compared
		// by resource id.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aDishOfAConfirmedOrderTakesAPhotoFromThePicker() throws Exception {
		long id = order("[{dish_id:31,name:'狮子头',price:2800,portions:1}]");
		server.eateryConfirm(id);
		OrderMainActivity page = orderPageByBroadcast();
		View photo = dishRow(orderRow(page, 0), 0).findViewById(R.id.order_photo);
		// Before any photo the dish shows the plain photo icon. After the picker returns, the row
		// is rebuilt and shows the done icon.
		assertEquals(R.drawable.orderform_photo, drawn(photo));
		photo.performClick();
		// The picker is started for a result and carries the dish id as a string in the "dish"
		// extra.
		IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		assertEquals("31", started.intent.getStringExtra("dish"));
		// Hands the picker's answer back by hand with result code 1 and choosePhoto's intent,
		// since no real picker runs.
		shadowOf(page).receiveResult(started.intent, 1, choosePhoto(started.intent));
		assertEquals(R.drawable.orderform_photo_succeed, drawn(dishRow(orderRow(page, 0), 0).findViewById(R.id.order_photo)));
	}

	/** A push handed to the XG stand-in while the app is in front. */
	void push(String t, long orderId) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app.getPackageName(), DishMainList.class.getName());
		// With DishMainList as the top task, the push receiver treats the app as being in front.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// The push body is JSON: t holds the message type, here "23" for an order the eatery
		// cancelled, and v holds the order id as a string.
		app.sendBroadcast(XGPushBaseReceiver.newTextMessageIntent("订单", "订单状态", "{\"t\":\"" + t + "\",\"v\":\"" + orderId + "\"}"));
		waitFor(() -> true);
	}

	@Test
	public void anOrderTheEateryCancelsCanBeOrderedAgainOrGivenUp() throws Exception {
		long id = order("[{dish_id:30,name:'盐水鸭',price:4800,portions:2},{dish_id:32,name:'鸭血粉丝汤',price:1500,portions:1}]");
		mainScreen();
		server.eateryCancel(id);
		push("23", id);
		assertEquals("您的订单已取消\n请联系餐馆确认", ShadowToast.getTextOfLatestToast());
		// Built through a controller rather than open so it can be paused, stopped and destroyed
		// before the second cancel screen is created.
		ActivityController<OrderCancelActivity> c = Robolectric.buildActivity(OrderCancelActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		c.get().findViewById(R.id.btn_again).performClick();
		waitFor(c.get()::isFinishing);
		c.pause().stop().destroy();
		assertEquals("重新提交订单成功", ShadowToast.getTextOfLatestToast());
		JSONArray rows = new JSONArray(server.ordersJson(1));
		// The resubmitted order is the newest row, so the last one in the list is taken.
		JSONObject again = rows.getJSONObject(rows.length() - 1);
		// The copy goes back to waiting (status 1) with the same seat and both items, the first
		// still at 2 portions.
		assertEquals(1, again.getInt("status"));
		assertEquals(3, again.getInt("seat_no"));
		assertEquals(2, again.getJSONArray("items").length());
		assertEquals(2, again.getJSONArray("items").getJSONObject(0).getInt("portions"));

		// the eatery cancels that one too, and this time the user gives up
		app.sendOrderedBroadcast(new Intent("tt.chi.customer.mainactivity").putExtra("module", "getCurOrder"), null);
		// The push for the second cancel only applies once the app holds the resubmitted order as
		// its current order, so this waits for the stored id to match.
		waitFor(() -> String.valueOf(again.optLong("_id")).equals(CommonFun.checkCurOrderID(app)));
		server.eateryCancel(again.getLong("_id"));
		push("23", again.getLong("_id"));
		c = Robolectric.buildActivity(OrderCancelActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		c.get().findViewById(R.id.btn_order_cancel).performClick();
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		waitFor(() -> app.getCurrentOrder() == null);
	}

	@Test
	public void waitingForTheEateryCountsDownAndCanContinueOrCancel() throws Exception {
		long id = order("[{dish_id:30,name:'盐水鸭',price:4800,portions:1}]");
		DishMainList m = mainScreen();
		m.findViewById(R.id.image_dianchai).performClick();
		OrderMainActivity page = open(OrderMainActivity.class, shadowOf(m).getNextStartedActivity());
		shownOrders(page);
		IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		OrderWaitConfirmActivity wait = open(OrderWaitConfirmActivity.class, started.intent);
		View time = wait.findViewById(R.id.txt_showtime);
		// The countdown starts at 119 seconds. After 65 seconds of looper time it reads 119 − 65 =
		// 54.
		assertEquals("1分:59秒", ((TextView) time).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		assertEquals("54秒", ((TextView) time).getText().toString());
		// Another 60 seconds takes it past zero, and the wait panel gives way to the continue
		// panel.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(View.VISIBLE, wait.findViewById(R.id.rtl_continue).getVisibility());
		assertEquals(View.GONE, wait.findViewById(R.id.rtl_wait).getVisibility());
		wait.findViewById(R.id.btn_continue).performClick();
		assertEquals(View.VISIBLE, wait.findViewById(R.id.rtl_wait).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Continuing restarts the countdown from 119 seconds.
		assertEquals("1分:59秒", ((TextView) time).getText().toString());

		wait.findViewById(R.id.btn_cancel).performClick();
		assertTrue(wait.isFinishing());
		// Passes the wait screen's result code and intent back to the page, and the page answers
		// by opening the cancel dialog.
		shadowOf(page).receiveResult(started.intent, shadowOf(wait).getResultCode(), shadowOf(wait).getResultIntent());
		OrderWhetherCancelActivity dialog = open(OrderWhetherCancelActivity.class, shadowOf(page).getNextStartedActivity());
		dialog.findViewById(R.id.btn_yes).performClick();
		waitFor(dialog::isFinishing);
		assertEquals(-2, serverOrder(id).getInt("status"));
	}
}
