/*
 * Robolectric tests for the comment detail screen, each reaching it the way a user does: a comment
 * is seeded as server rows, its row in the main screen's food feed is tapped, and the detail
 * activity is built from the intent that tap started. The helpers share that path. fromFeed opens
 * the screen and waits for it, addReply writes replies to the server, send enters replies through
 * the input box, and text and reply read back what is shown. Tests check how the fields and
 * replies render, reply paging, replying to a reply, likes, favorites, sharing and navigation.
 * They also check how each logged-out action resumes after the relogin broadcast.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.apache.http.impl.client.AbstractHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import chi.customer.homepage.MyHomePageActivity;
import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.login.ThirdLogin;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest extends MainScreenTest {

	/** The comment screen as its feed row opens it (body, or the replies count), once the replies are in. */
	private DishEvaluationDetailsActivity fromFeed(long commentId, boolean replies) throws Exception {
		MainDishFragment feed = mainScreen().meishiFragment;
		// Rows can only be looked up once the feed has an adapter, so the lookup below waits for
		// it first.
		waitFor(() -> feed.listView.getAdapter() != null);
		// The feed keeps comment ids as strings, so the long id is converted before indexOf; a
		// comment that is not in the feed gives index -1.
		View row = row(feed.listView, feed.commentIds.indexOf(String.valueOf(commentId)));
		// The body area and the replies-count area are separate tap targets, and the tests rely on
		// the difference: only the replies count opens the screen with the input box focused.
		tap(row.findViewById(replies ? R.id.layout_replies : R.id.layout_ms_eva));
		// The tap only starts an intent from the main activity; the detail activity is built and
		// set up from that intent here, so it sees exactly the extras the feed row put in it.
		DishEvaluationDetailsActivity d = Robolectric.buildActivity(DishEvaluationDetailsActivity.class, started(main)).setup().get();
		// Ready means the progress dialog is cleared and the send button is shown; assertions made
		// earlier would read a screen that is still loading.
		waitFor(() -> d.progressDialog == null && d.sendButton.getVisibility() == View.VISIBLE);
		return d;
	}

	private static String text(DishEvaluationDetailsActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static String reply(DishEvaluationDetailsActivity d, int i) {
		ListView l = d.repliesListView;
		// The item view is built straight from the adapter rather than taken from the laid-out
		// list, so rows below the visible area can be read too.
		return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.textView_dishEva_item_evaluations)).getText().toString();
	}

	private static long addReply(long commentId, long userId, String content, String to) {
		// Writes the reply row directly to the server, bypassing the screen, and returns the new
		// row's id; with a non-null to, the reply_to object takes its name from to but its _id
		// from author.
		return server.addRow("replies", "{\"comment_id\":" + commentId + ",\"user_id\":" + userId + ",\"content\":\"" + content + "\""
				+ (to == null ? "" : ",\"reply_to\":{\"_id\":" + author + ",\"name\":\"" + to + "\"}") + "}");
	}

	private static void send(DishEvaluationDetailsActivity d, String text) {
		((EditText) d.findViewById(R.id.editText_eva)).setText(text);
		tap(d.findViewById(R.id.button_eva_send));
	}

	@Test
	public void commentAndItsRepliesPagedKeyboardFromTheRepliesCount() throws Exception {
		// The comment claims reply_count 11, and exactly 11 replies are seeded below, so the count
		// shown and the rows paged should agree.
		long c = server.addRow("dish_comments", "{\"user_id\":" + author + ",\"dish_id\":" + lion + ",\"eatery_id\":" + eatery + ",\"content\":\"有回复的评论\",\"taste\":3,"
				+ "\"image_ver\":0,\"like_count\":2,\"reply_count\":11}");
		// Ten plain replies plus one addressed reply make 11, which is one more than the first
		// page of 10 checked below.
		for (int i = 0; i < 10; i++)
			addReply(c, author, "回复" + i, null);
		// This addressed reply is added last and listed first, so index 0 shows both the
		// newest-first order and the reply-to prefix.
		addReply(c, author, "接着说", AUTHOR);
		DishEvaluationDetailsActivity d = fromFeed(c, true);
		assertEquals(AUTHOR, text(d, R.id.textView_dishEva_userName));
		assertEquals("狮子头", text(d, R.id.textView_dishEva_dish_name));
		assertEquals("28.0", text(d, R.id.textView_dishEva_dish_price));
		assertEquals("南京市 鼓楼区 · 发现小馆", text(d, R.id.textView_dishEva_location));
		assertEquals("1.1公里", text(d, R.id.textView_dishEva_location_mi));
		assertEquals("有回复的评论", text(d, R.id.textView_dishEva_body));
		assertEquals("2", text(d, R.id.textView_dishEva_zan));
		assertEquals("11", text(d, R.id.textView_dishEva_message));
		// Only 10 of the 11 replies arrive at first; the eleventh needs the pull-up below.
		assertEquals(10, d.repliesListView.getAdapter().getCount());
		assertEquals("回复 " + AUTHOR + ": 接着说", reply(d, 0));
		assertTrue(d.findViewById(R.id.editText_eva).isFocused());
		((PullToRefreshScrollView) d.findViewById(R.id.scrollView_dishEva)).pullUpToRefresh();
		waitFor(() -> d.repliesListView.getAdapter().getCount() == 11);
		assertEquals("回复0", reply(d, 10));
	}

	@Test
	public void noRepliesShowTheLabelAndTheRepliesCountStillOpensTheKeyboard() throws Exception {
		long c = addComment(author, lion, "没人回复");
		DishEvaluationDetailsActivity d = fromFeed(c, false);
		// Opened from the body with no replies: the empty-replies label is visible and the input
		// box stays unfocused.
		assertEquals(View.VISIBLE, d.findViewById(R.id.text_Eva_replies).getVisibility());
		assertFalse(d.findViewById(R.id.editText_eva).isFocused());
		// Screens are reset before the same comment is reopened, this time through its replies
		// count.
		clearScreens();
		d = fromFeed(c, true);
		assertTrue(d.findViewById(R.id.editText_eva).isFocused());
	}

	@Test
	public void replyAndReplyToAReply() throws Exception {
		long c = addComment(author, lion, "等回复");
		long me = newUser("回复者");
		// Logged in, so the sends below go to the server instead of starting the login screen.
		logIn(me);
		DishEvaluationDetailsActivity d = fromFeed(c, false);
		// Empty text only produces the toast asserted next.
		send(d, "");
		assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
		send(d, "第一条回复");
		// A comment that had no replies may still have no replies adapter, so the wait checks for
		// null before reading the count.
		waitFor(() -> d.repliesListView.getAdapter() != null && d.repliesListView.getAdapter().getCount() == 1);
		assertEquals("第一条回复", reply(d, 0));
		// The replies count shown on the screen goes from 0 to 1 after the send.
		assertEquals("1", text(d, R.id.textView_dishEva_message));

		d.repliesListView.performItemClick(null, 0, 0);
		assertEquals("回复\u3000回复者:", ((EditText) d.findViewById(R.id.editText_eva)).getHint().toString());
		send(d, "回复自己");
		waitFor(() -> d.repliesListView.getAdapter().getCount() == 2);
		// The answer to a reply is listed newest first, prefixed with the addressed user's name.
		assertEquals("回复 回复者: 回复自己", reply(d, 0));
		// Both replies are stored under the same comment id.
		assertEquals(2, server.countRows("replies", "comment_id", c));

		// Tapping the replies count ends reply-to mode and restores the plain hint, so the next
		// reply carries no prefix.
		tap(d.findViewById(R.id.layout_replies));
		assertEquals("添加评论:", ((EditText) d.findViewById(R.id.editText_eva)).getHint().toString());
		send(d, "不再回复谁");
		waitFor(() -> d.repliesListView.getAdapter().getCount() == 3);
		assertEquals("不再回复谁", reply(d, 0));
	}

	@Test
	public void loggedOutReplyIsSentOnceAfterLogin() throws Exception {
		long c = addComment(author, lion, "登录后回复");
		DishEvaluationDetailsActivity d = fromFeed(c, false);
		send(d, "登录了再发");
		// While logged out, sending starts the login screen instead of posting.
		assertEquals(ThirdLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		logIn(newUser("迟到者"));
		// The relogin broadcast is what makes the screen send the pending reply.
		app.sendBroadcast(new Intent("tt.chi.customer.relogin.success"));
		waitFor(() -> server.countRows("replies", "comment_id", c) == 1);
		waitFor(() -> d.repliesListView.getAdapter() != null);
		// A second broadcast must not send the same text again; idling the main looper lets any
		// such handler run before the count is checked.
		app.sendBroadcast(new Intent("tt.chi.customer.relogin.success"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, server.countRows("replies", "comment_id", c));
	}

	@Test
	public void likeAndCollect() throws Exception {
		long c = addComment(author, duck, "赞和收藏");
		long me = newUser("点赞者");
		logIn(me);
		DishEvaluationDetailsActivity d = fromFeed(c, false);
		tap(d.findViewById(R.id.layout_like));
		// Each tap toggles the like; the server's likes rows follow, first 1 and then 0.
		waitFor(() -> d.isLiked);
		assertEquals("1", text(d, R.id.textView_dishEva_zan));
		assertEquals(1, server.countRows("likes", "comment_id", c));
		tap(d.findViewById(R.id.layout_like));
		waitFor(() -> !d.isLiked);
		assertEquals(0, server.countRows("likes", "comment_id", c));

		ImageView collect = d.findViewById(R.id.imageView_dishEva_btn_collect);
		tap(collect);
		waitFor(() -> d.isFavorite);
		// The filled collect drawable is what shows the favorite state.
		assertEquals(R.drawable.main_collect_l, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// Favorite rows are counted by user id, since a fav_dishes row holds a user and a dish
		// rather than the comment.
		assertEquals(1, server.countRows("fav_dishes", "user_id", me));
		tap(collect);
		waitFor(() -> !d.isFavorite);
		assertEquals(0, server.countRows("fav_dishes", "user_id", me));
	}

	@Test
	public void loggedOutLikeAsksForLoginThenShowsTheServersState() throws Exception {
		long c = addComment(author, duck, "先登录再赞");
		long me = newUser("赞过的人");
		DishEvaluationDetailsActivity d = fromFeed(c, false);
		tap(d.findViewById(R.id.layout_like));
		assertEquals(ThirdLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		logIn(me);
		// The like row is seeded on the server after login and not by a tap, so isLiked can only
		// turn true by the screen reloading its state after the broadcast.
		server.addRow("likes", "{\"user_id\":" + me + ",\"comment_id\":" + c + "}");
		app.sendBroadcast(new Intent("tt.chi.customer.relogin.success"));
		waitFor(() -> d.isLiked);
		// The reload after login leaves isFirstLoad true.
		assertTrue(d.isFirstLoad);
	}

	@Test
	public void shareAndOpenDishEateryAndAvatar() throws Exception {
		long c = addComment(author, lion, "分享评论");
		logIn(newUser("分享者"));
		DishEvaluationDetailsActivity d = fromFeed(c, false);
		tap(d.findViewById(R.id.layout_zhuanfa));
		Intent share = started(d);
		assertEquals(ChiShare.class.getName(), share.getComponent().getClassName());
		assertEquals(3, share.getIntExtra("type", 0));
		// The comment id travels to the share screen as a long, while the dish, eatery and user
		// ids below travel as strings.
		assertEquals(c, share.getLongExtra("comment_id", 0));
		tap(d.findViewById(R.id.layout_dishEva_photo));
		Intent dish = started(d);
		assertEquals(DishMainDetailActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals(String.valueOf(lion), dish.getStringExtra("dish_id"));
		tap(d.findViewById(R.id.relativeLayout_dishEva_eatery));
		assertEquals(String.valueOf(eatery), started(d).getStringExtra("eatery_id"));
		tap(d.findViewById(R.id.imageView_dishEva_userPhoto));
		// The avatar tap's intent is read from the application's record rather than through
		// started(d).
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(String.valueOf(author), home.getStringExtra("user_id"));
	}

	@Test
	public void loggedOutCollectAsksForLoginThenReloadsTheCommentWithThePosition() throws Exception {
		long c = addComment(author, noodle, "先登录再收藏");
		long me = newUser("收藏过的人");
		DishEvaluationDetailsActivity d = fromFeed(c, false);
		List<URI> asked = new CopyOnWriteArrayList<>();
		((AbstractHttpClient) app.getHttpClient()).addRequestInterceptor((r, x) -> asked.add(URI.create(r.getRequestLine().getUri())));
		tap(d.findViewById(R.id.imageView_dishEva_btn_collect));
		assertEquals(ThirdLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		logIn(me);
		server.addRow("fav_dishes", "{\"user_id\":" + me + ",\"dish_id\":" + noodle + "}");
		app.sendBroadcast(new Intent("tt.chi.customer.relogin.success"));
		waitFor(() -> d.isFavorite);
		// The last recorded request once the favorite shows is the comment reload: its path
		// carries the comment id and its query the coord parameter.
		URI reload = asked.get(asked.size() - 1);
		assertEquals("/c/dish_comments/" + c, reload.getPath());
		assertEquals("coord=118.78,32.05", reload.getQuery());
	}
}
