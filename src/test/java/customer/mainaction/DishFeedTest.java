/*
 * Robolectric tests drive the dish feed on the discover tab, MainDishFragment. It lists comments
 * from the current region, newest first, ten to a page. Each row can like, collect, share and open
 * the comment, dish, eatery and commenter screens. Tests seed the fake server, load the feed
 * through feed(), and find rows by comment id in commentIds. After a like or collect, the feed
 * reloads: tests wait for the server row to change and for dataReady before they read a row again.
 * Logged-out taps lead to ThirdLogin, and the relogin broadcast brings the rows in line with the
 * server.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import chi.customer.homepage.MyHomePageActivity;
import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.login.ThirdLogin;

@RunWith(RobolectricTestRunner.class)
public class DishFeedTest extends MainScreenTest {

	/**
	 * The field is set by feed(), or directly where a test builds the main screen itself. rowOf
	 * and rowView read the list through it.
	 */
	private MainDishFragment feed;

	/** The discover tab's dish feed once its first page is in. */
	private MainDishFragment feed() throws Exception {
		MainDishFragment f = mainScreen().meishiFragment;
		waitFor(() -> f.listView.getAdapter() != null);
		return feed = f;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The row index is looked up by string id and is -1 when the comment is not loaded.
	 */
	private int rowOf(long commentId) {
		return feed.commentIds.indexOf(String.valueOf(commentId));
	}

	private View rowView(long commentId) {
		return row(feed.listView, rowOf(commentId));
	}

	@Test
	public void cityCommentsNearTheFixNewestFirst() throws Exception {
		// The eatery is placed in another region with its own region_code and coordinates. Its
		// comment must stay out of this feed.
		long suzhou = server.addRow("eateries", "{\"name\":\"苏州小馆\",\"address\":\"苏州\",\"image_ver\":0,"
				+ "\"location_info\":{\"region_code\":\"3205\",\"region_name\":\"江苏省 苏州市 姑苏区\",\"coord\":[120.62,31.3]}}");
		long dish = server.addRow("dishes", "{\"eatery_id\":" + suzhou + ",\"name\":\"松鼠鱼\",\"price\":{\"default\":8800},\"image_ver\":0}");
		long far = addComment(author, dish, suzhou, "苏州的评论");
		long near = addComment(author, lion, "狮子头不错");
		feed();
		// far is missing while near, added last, is row 0.
		assertEquals(-1, rowOf(far));
		assertEquals(0, rowOf(near));
		View row = rowView(near);
		assertEquals("狮子头", text(row, R.id.textView_ms_dish_name));
		assertEquals("28.0", text(row, R.id.textView_ms_dish_price));
		assertEquals(AUTHOR, text(row, R.id.textView_ms_userName));
		assertEquals("狮子头不错", text(row, R.id.textView_ms_body));
		assertEquals("鼓楼区 · 发现小馆", text(row, R.id.textView_ms_location));
		assertEquals("1.1公里", text(row, R.id.textView_ms_location_mi));
		assertEquals("4.0", text(row, R.id.textView_ms_score));
		// With no likes or replies, the rows show the labels "赞" and "评论" in place of numbers.
		assertEquals("赞", text(row, R.id.textView_ms_zan));
		assertEquals("评论", text(row, R.id.textView_ms_message));
	}

	@Test
	public void withoutAFixTheStoredPositionServes() throws Exception {
		long near = addComment(author, lion, "没有定位");
		// mainScreen is called with 0, 0 for the case without a fix. The distance then comes from
		// the stored position, which gives 1.2 km instead of the 1.1 km seen with a fix.
		feed = mainScreen(0, 0).meishiFragment;
		waitFor(() -> feed.listView.getAdapter() != null);
		assertEquals("1.2公里", text(rowView(near), R.id.textView_ms_location_mi));
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsTheNextPage() throws Exception {
		for (int i = 0; i < 11; i++)
			addComment(author, lion, "翻页" + i);
		feed();
		// The eleven comments plus the fixture's fill more than a page, so only ten load at first
		// and pulling up adds more.
		assertEquals(10, feed.commentIds.size());
		pullUp(feed.listView);
		waitFor(() -> feed.commentIds.size() > 10);

		long fresh = addComment(author, lion, "刚写的");
		pullDown(feed.listView);
		// Pulling down reloads from the top. The new comment becomes row 0, and the list shrinks
		// back to one page of ten.
		waitFor(() -> rowOf(fresh) == 0);
		assertEquals(10, feed.commentIds.size());
	}

	@Test
	public void likeAndUnlike() throws Exception {
		long c = addComment(author, lion, "点个赞");
		logIn(newUser("刷动态"));
		feed();
		tap(rowView(c).findViewById(R.id.layout_like));
		waitFor(() -> server.countRows("likes", "comment_id", c) == 1);
		// dataReady is awaited so rowView reads the reloaded row and not the one before the like.
		waitFor(() -> feed.dataReady);
		assertEquals("1", text(rowView(c), R.id.textView_ms_zan));
		tap(rowView(c).findViewById(R.id.layout_like));
		waitFor(() -> server.countRows("likes", "comment_id", c) == 0);
		waitFor(() -> feed.dataReady);
		// Back at zero likes, the row shows the label again.
		assertEquals("赞", text(rowView(c), R.id.textView_ms_zan));
	}

	@Test
	public void collectAndUncollectTheDishOnEveryRowOfIt() throws Exception {
		long a = addComment(author, duck, "鸭血一");
		long b = addComment(author, duck, "鸭血二");
		logIn(newUser("刷动态"));
		feed();
		tap(rowView(a).findViewById(R.id.imageView_ms_btn_collect));
		waitFor(() -> server.countRows("fav_dishes", "dish_id", duck) == 1);
		waitFor(() -> feed.dataReady);
		// Collecting is per dish, so row b, with the same dish, shows main_collect_l too.
		assertEquals(R.drawable.main_collect_l, icon(rowView(b), R.id.imageView_ms_btn_collect));
		tap(rowView(b).findViewById(R.id.imageView_ms_btn_collect));
		waitFor(() -> server.countRows("fav_dishes", "dish_id", duck) == 0);
		waitFor(() -> feed.dataReady);
		// Uncollecting from row b turns row a back to main_collect_b.
		assertEquals(R.drawable.main_collect_b, icon(rowView(a), R.id.imageView_ms_btn_collect));
	}

	@Test
	public void loggedOutTapAsksForLoginThenTheRowFollowsTheServer() throws Exception {
		long c = addComment(author, lion, "先登录");
		feed();
		tap(rowView(c).findViewById(R.id.layout_like));
		assertEquals(ThirdLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The logged-out tap never wrote a like.
		assertEquals(0, server.countRows("likes", "comment_id", c));

		// signed in elsewhere, the user had liked it already
		long me = newUser("后来登录");
		logIn(me);
		server.addRow("likes", "{\"user_id\":" + me + ",\"comment_id\":" + c + "}");
		app.sendBroadcast(new Intent("tt.chi.customer.relogin.success"));
		// likedFlags holds one Boolean per row, found by the row index of the comment.
		waitFor(() -> (Boolean) feed.likedFlags.get(rowOf(c)));
		assertTrue(feed.dataReady);
	}

	@Test
	public void rowOpensCommentDishEateryAndCommenter() throws Exception {
		long c = addComment(author, lion, "打开");
		feed();
		tap(rowView(c).findViewById(R.id.layout_ms_eva));
		Intent comment = started(main);
		assertEquals(DishEvaluationDetailsActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(String.valueOf(c), comment.getStringExtra("comment_id"));
		// The key extra is false when the body is tapped and true when the replies count is
		// tapped. It decides whether the comment screen opens with the input focused.
		assertFalse(comment.getBooleanExtra("key", true));
		tap(rowView(c).findViewById(R.id.layout_replies));
		assertTrue(started(main).getBooleanExtra("key", false));

		tap(rowView(c).findViewById(R.id.imageView_ms_dish_photo));
		IntentForResult dish = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DishMainDetailActivity.class.getName(), dish.intent.getComponent().getClassName());
		assertEquals(String.valueOf(lion), dish.intent.getStringExtra("dish_id"));
		// the detail screen hands back the dish's new favourite state for the row
		shadowOf(main).receiveResult(dish.intent, 1, new Intent().putExtra("type", 1).putExtra("pos", rowOf(c)));
		// The result is handled on the main looper, so it is idled before the row's star is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(R.drawable.main_collect_l, icon(rowView(c), R.id.imageView_ms_btn_collect));

		tap(rowView(c).findViewById(R.id.layout_ms_loc));
		Intent eatery = started(main);
		assertEquals(String.valueOf(MainScreenTest.eatery), eatery.getStringExtra("eatery_id"));

		tap(rowView(c).findViewById(R.id.imageView_ms_userPhoto));
		// The commenter's page asks for a login first and opens MyHomePageActivity once logged in.
		assertEquals(ThirdLogin.class.getName(), started(main).getComponent().getClassName());
		logIn(newUser("刷动态"));
		tap(rowView(c).findViewById(R.id.imageView_ms_userPhoto));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(String.valueOf(author), home.getStringExtra("user_id"));
	}

	@Test
	public void shareTheRowLoggedInOnly() throws Exception {
		long c = addComment(author, lion, "分享");
		feed();
		tap(rowView(c).findViewById(R.id.layout_zhuanfa));
		assertEquals(ThirdLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		logIn(newUser("刷动态"));
		tap(rowView(c).findViewById(R.id.layout_zhuanfa));
		Intent share = started(main);
		assertEquals(ChiShare.class.getName(), share.getComponent().getClassName());
		assertEquals("狮子头", share.getStringExtra("name"));
		assertEquals(c, share.getLongExtra("comment_id", 0));
		// The share intent carries a path extra along with the dish name and comment id.
		assertNotEquals(null, share.getStringExtra("path"));
	}
}
