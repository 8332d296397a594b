/*
 * Robolectric tests for the messages area reached from the 我的 tab: friends' news, notices, and the
 * user's own news feed. Each test seeds server rows, logs in, and opens the tab through myTab. It
 * then builds DishMessageActivity or DishMainMyhome_newsfeed from the intent that the tap started.
 * myTab sets the home field, and messageIcon reads it, so messageIcon is only valid after myTab.
 * The list helpers shift positions by one for the pull-to-refresh list's extra leading row.
 * clickItem idles the main looper, so the click handler has run before a test reads the started
 * intent.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import chi.customer.homepage.MyHomePageActivity;
import tt.chi.customer.commonfunction.CommonFun;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends MainScreenTest {

	/**
	 * Set by myTab and null until then; messageIcon dereferences it.
	 */
	private MyHomeFragment home;

	/** The 我的 tab of the main screen, logged in as the user, with its message check done. */
	private MyHomeFragment myTab(long userId) throws Exception {
		logIn(userId);
		mainScreen();
		tap(main.findViewById(R.id.rtl_myhome));
		// The fragment is fetched through its static getInstance, not from the main screen's
		// views.
		home = MyHomeFragment.getInstance();
		return home;
	}

	private int messageIcon() {
		// Reads which drawable resource the message icon was created from; the tests wait for
		// personal_news or personal_nonews.
		return shadowOf(((ImageView) home.getView().findViewById(R.id.imageView_home_message)).getDrawable()).getCreatedFromResId();
	}

	private static long feedRow(long actor, String act, String ids) {
		// ids is a JSON fragment that begins with a comma and is appended after act, e.g.
		// ",\"eatery_id\":5" gives {"user_id":…,"act":"fav_eatery","eatery_id":5}; pass "" for no
		// ids.
		return server.addRow("newsfeeds", "{\"user_id\":" + actor + ",\"act\":\"" + act + "\"" + ids + "}");
	}

	private static ListView rows(PullToRefreshListView list) {
		return list.getRefreshableView();
	}

	private static String text(ListView list, int item, int id) {
		// item + 1 skips the list's extra leading row, so item 0 is the first data row.
		return ((TextView) list.getAdapter().getView(item + 1, null, list).findViewById(id)).getText().toString();
	}

	private static void clickItem(ListView list, int item) {
		// The click gets the same shifted position and id, and the looper is idled so the click's
		// handler runs before the caller checks what it started.
		list.performItemClick(null, item + 1, item + 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void followersNewsOpensEachActsTargetAndMarksItRead() throws Exception {
		long friend = newUser("动态好友");
		long me = newUser("看动态");
		follow(me, friend);
		long c = addComment(friend, lion, "好友的评论");
		// Four rows with different acts; the list shows them newest first, so the follow row is
		// item 0 and the comment row item 3.
		feedRow(friend, "add_dish_comment", ",\"dish_id\":" + lion + ",\"eatery_id\":" + eatery + ",\"comment_id\":" + c);
		feedRow(friend, "fav_dish", ",\"dish_id\":" + noodle + ",\"eatery_id\":" + eatery);
		feedRow(friend, "fav_eatery", ",\"eatery_id\":" + eatery);
		feedRow(friend, "follow", ",\"other_user_id\":" + author);
		myTab(me);
		// The icon turns to news only after the check made on opening the tab finds something
		// unread.
		waitFor(() -> messageIcon() == R.drawable.personal_news);

		tap(home.getView().findViewById(R.id.imageView_home_message));
		// The messages screen is started for a result from the main activity, so its intent is
		// taken from that record.
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		DishMessageActivity messages = Robolectric.buildActivity(DishMessageActivity.class, asked).setup().get();
		NewsFeedFragment news = messages.inforFragment;
		waitFor(() -> news.items.size() == 4);
		ListView list = rows(news.listView);
		assertEquals("动态好友", text(list, 0, R.id.textView_dish_infro_nickname));
		assertTrue(text(list, 0, R.id.textView_dish_infro_content).endsWith("关注了" + AUTHOR));
		assertTrue(text(list, 3, R.id.textView_dish_infro_content).contains("评论了狮子头"));

		// Each act opens its own target: follow the user's home page, fav_eatery the eatery,
		// fav_dish the dish, add_dish_comment the comment detail.
		clickItem(list, 0);
		assertEquals(MyHomePageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		clickItem(list, 1);
		assertEquals(String.valueOf(eatery), started(messages).getStringExtra("eatery_id"));
		clickItem(list, 2);
		assertEquals(String.valueOf(noodle), started(messages).getStringExtra("dish_id"));
		clickItem(list, 3);
		Intent comment = started(messages);
		assertEquals(DishEvaluationDetailsActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(String.valueOf(c), comment.getStringExtra("comment_id"));

		// seen: the icon turns plain on the next check (no notice for this user either)
		clearScreens();
		// A notice with another user id must not count for this user, so the icon still turns
		// plain.
		server.addRow("notices", "{\"user_id\":-1,\"title\":\"别人的\",\"content\":\"\"}");
		myTab(me);
		waitFor(() -> messageIcon() == R.drawable.personal_nonews);
	}

	@Test
	public void followersNewsPaged() throws Exception {
		long friend = newUser("多动态");
		long me = newUser("翻动态");
		follow(me, friend);
		// 11 rows against a first page of 10; the pull-up fetches the eleventh.
		for (int i = 0; i < 11; i++)
			feedRow(friend, "fav_eatery", ",\"eatery_id\":" + eatery);
		myTab(me);
		tap(home.getView().findViewById(R.id.imageView_home_message));
		DishMessageActivity messages = Robolectric.buildActivity(DishMessageActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		NewsFeedFragment news = messages.inforFragment;
		waitFor(() -> news.items.size() == 10);
		news.listView.pullUpToRefresh();
		waitFor(() -> news.items.size() == 11);
	}

	@Test
	public void noticesByTabAndSwipeATextNoticeOpensItsPage() throws Exception {
		long me = newUser("看通知");
		long when = 1434000000000L;
		server.addRow("notices", "{\"user_id\":" + me + ",\"title\":\"系统维护\",\"content\":\"今晚十点维护\",\"content_type\":\"text\",\"state\":0,\"last_mod\":" + when + "}");
		myTab(me);
		// This single notice for the user is enough to turn the icon to news.
		waitFor(() -> messageIcon() == R.drawable.personal_news);
		tap(home.getView().findViewById(R.id.imageView_home_message));
		DishMessageActivity messages = Robolectric.buildActivity(DishMessageActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

		// Tapping the notice tab shows its indicator and brings up the notice list fragment.
		tap(messages.findViewById(R.id.rtl_message_notice));
		assertEquals(View.VISIBLE, messages.findViewById(R.id.view_message_notice).getVisibility());
		Fragment notices = messages.getFragmentManager().findFragmentById(R.id.message_notice);
		NoticeListFragment n = (NoticeListFragment) notices;
		waitFor(() -> n.titles.contains("系统维护"));
		// The row is found by title rather than by a fixed position, so other notices on the
		// server do not shift it.
		int i = n.titles.indexOf("系统维护");
		ListView list = rows(n.listView);
		assertEquals("今晚十点维护", text(list, i, R.id.textView_dish_notice_item_content));
		clickItem(list, i);
		// A text notice opens DishMessage_Text, which shows the notice content as its body.
		Activity page = Robolectric.buildActivity(DishMessage_Text.class, started(messages)).setup().get();
		assertEquals("今晚十点维护", ((TextView) page.findViewById(R.id.textView_dish_infro_text_body)).getText().toString());

		// A swipe on the message scroll area switches back to the news tab, whose indicator
		// becomes visible.
		swipe(messages.findViewById(R.id.scrollView_message), 50, 100, 300, 110);
		assertEquals(View.VISIBLE, messages.findViewById(R.id.view_message_infro).getVisibility());
	}

	@Test
	public void noticesPagedByAPullUp() throws Exception {
		long me = newUser("翻通知");
		for (int i = 0; i < 11; i++)
			server.addRow("notices", "{\"user_id\":" + me + ",\"title\":\"通知" + i + "\",\"content\":\"\",\"content_type\":\"text\",\"state\":0,\"last_mod\":1434000000000}");
		myTab(me);
		tap(home.getView().findViewById(R.id.imageView_home_message));
		DishMessageActivity messages = Robolectric.buildActivity(DishMessageActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		tap(messages.findViewById(R.id.rtl_message_notice));
		NoticeListFragment n = (NoticeListFragment) messages.getFragmentManager().findFragmentById(R.id.message_notice);
		// Newest first: 通知10 comes in the first page, and 通知0 arrives only after the pull-up, for
		// 11 titles in all.
		waitFor(() -> n.titles.contains("通知10"));
		n.listView.pullUpToRefresh();
		waitFor(() -> n.titles.contains("通知0"));
		assertEquals(11, n.titles.size());
	}

	@Test
	public void myNewsFeedPagedEachActOpensItsTarget() throws Exception {
		long me = newUser("我的动态");
		long c = addComment(me, lion, "我评论的");
		// 9 + 1 + 1 = 11 rows; fav_dish is added last, so it becomes item 0, add_dish_comment item
		// 1, and the newest fav_eatery item 2.
		for (int i = 0; i < 9; i++)
			feedRow(me, "fav_eatery", ",\"eatery_id\":" + eatery);
		feedRow(me, "add_dish_comment", ",\"dish_id\":" + lion + ",\"eatery_id\":" + eatery + ",\"comment_id\":" + c);
		feedRow(me, "fav_dish", ",\"dish_id\":" + noodle + ",\"eatery_id\":" + eatery);
		myTab(me);
		tap(home.getView().findViewById(R.id.rtl_home_newsfeed));
		DishMainMyhome_newsfeed feed = Robolectric.buildActivity(DishMainMyhome_newsfeed.class, started(main)).setup().get();
		waitFor(() -> feed.items.size() == 10);
		ListView list = rows(feed.listView);
		// The row text joins the act, the dish name and a string resource.
		assertEquals("收藏了皮肚面" + feed.getString(R.string.dish_str), text(list, 0, R.id.text_content));
		// The time column is CommonFun.setTime applied to the item's created_at.
		assertEquals(CommonFun.setTime(((JSONObject) feed.items.get(0)).getLong("created_at")), text(list, 0, R.id.text_time));
		feed.listView.pullUpToRefresh();
		waitFor(() -> feed.items.size() == 11);

		// These targets are read from the application's record rather than from the feed activity.
		clickItem(list, 0);
		assertEquals(String.valueOf(noodle), shadowOf(app).getNextStartedActivity().getStringExtra("dish_id"));
		clickItem(list, 1);
		Intent comment = shadowOf(app).getNextStartedActivity();
		assertEquals(DishEvaluationDetailsActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(String.valueOf(c), comment.getStringExtra("comment_id"));
		clickItem(list, 2);
		assertEquals(String.valueOf(eatery), shadowOf(app).getNextStartedActivity().getStringExtra("eatery_id"));
	}

	@Test
	public void noticesLoadByTabAfterTheMessagesScreenIsRecreated() throws Exception {
		long me = newUser("重建后看通知");
		server.addRow("notices", "{\"user_id\":" + me + ",\"title\":\"重建后的通知\",\"content\":\"仍能看到\",\"content_type\":\"text\",\"state\":0,\"last_mod\":1434000000000}");
		myTab(me);
		tap(home.getView().findViewById(R.id.imageView_home_message));
		ActivityController<DishMessageActivity> page = Robolectric.buildActivity(DishMessageActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
		// Recreating replaces the activity and its fragments; the notice tab must still find and
		// load its fragment by id in the new instance.
		page.recreate();
		DishMessageActivity messages = page.get();
		tap(messages.findViewById(R.id.rtl_message_notice));
		assertEquals(View.VISIBLE, messages.findViewById(R.id.view_message_notice).getVisibility());
		NoticeListFragment n = (NoticeListFragment) messages.getFragmentManager().findFragmentById(R.id.message_notice);
		waitFor(() -> n.titles.contains("重建后的通知"));
	}
}
