/*
 * Robolectric tests open DishMainDetailActivity the way the feed does: a tap on a row's dish photo
 * starts it for a result, and the test builds it from that intent. Each test checks the dish's
 * details, its first comments, the star, or the screens it opens. The star's result carries type
 * and pos, and the feed uses them to update its row. Logged-out taps lead to ThirdLogin; after
 * login, the relogin broadcast makes the screen show the server's state.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import chi.customer.homepage.MyHomePageActivity;
import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.login.ThirdLogin;

@RunWith(RobolectricTestRunner.class)
public class DishDetailTest extends MainScreenTest {

	/**
	 * fromFeed sets this field. Tests keep it to rebuild the screen from the same intent and to
	 * compare the pos handed back.
	 */
	private IntentForResult asked;

	/** The dish screen as the feed row of the comment opens it (photo tap), once the dish is in. */
	private DishMainDetailActivity fromFeed(long commentId) throws Exception {
		MainDishFragment feed = mainScreen().meishiFragment;
		waitFor(() -> feed.listView.getAdapter() != null);
		int pos = feed.commentIds.indexOf(String.valueOf(commentId));
		tap(row(feed.listView, pos).findViewById(R.id.imageView_ms_dish_photo));
		// The photo tap starts the screen for a result, so the intent is read from the results
		// record, not the plain started list.
		asked = shadowOf(main).getNextStartedActivityForResult();
		DishMainDetailActivity d = Robolectric.buildActivity(DishMainDetailActivity.class, asked.intent).setup().get();
		waitFor(() -> d.progressDialog == null);
		return d;
	}

	private static String text(DishMainDetailActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Whether the star shows the dish collected (red over the picture, white under the opaque title). */
	private static boolean starOn(DishMainDetailActivity d) {
		// xingxing is the off star. Any other drawable counts as on, since the on icon changes
		// with the title state.
		return shadowOf(((ImageView) d.findViewById(R.id.imageView_dishmaindetail_col)).getDrawable()).getCreatedFromResId() != R.drawable.xingxing;
	}

	@Test
	public void dishWithCountsPictureAndFirstFiveComments() throws Exception {
		long last = 0;
		for (int i = 0; i < 6; i++)
			last = addComment(author, noodle, "皮肚面" + i);
		logIn(newUser("看详情"));
		DishMainDetailActivity d = fromFeed(last);
		assertEquals("皮肚面", text(d, R.id.textView_dishmaindetail_dish_name));
		assertEquals("18.0", text(d, R.id.textView_dishmaindetail_dish_price));
		assertEquals("南京特色", text(d, R.id.textView_dishMain_beizhu));
		assertEquals("鼓楼区 · 发现小馆", text(d, R.id.textView_dishMain_address));
		// The expected count comes from the server, so comments from the fixture count too.
		int comments = server.countRows("dish_comments", "dish_id", noodle);
		assertEquals(String.valueOf(comments), text(d, R.id.textView_dishmaindetail_dish_comment));
		assertEquals(comments + "条评论", text(d, R.id.textView_dishMain_listComment));
		assertEquals("4.0", text(d, R.id.textView_dishMain_avgscore));
		ListView first = d.findViewById(R.id.listView_dishmaindetail);
		// The first list is capped at five rows, newest first, so row 0 is "皮肚面5". btn_allComment
		// shows because more than five exist.
		assertEquals(5, first.getAdapter().getCount());
		assertEquals("皮肚面5", ((TextView) first.getAdapter().getView(0, null, first).findViewById(R.id.textView_dishComment_content)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_allComment).getVisibility());
		// The picture arrives after the text. The test waits until the background turns into a
		// BitmapDrawable.
		waitFor(() -> d.findViewById(R.id.lay_dishmaindetail_dish).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void collectAndUncollectGoBackToTheFeedRow() throws Exception {
		long c = addComment(author, noodle, "收藏皮肚面");
		logIn(newUser("收藏者"));
		DishMainDetailActivity d = fromFeed(c);
		String before = text(d, R.id.textView_dishmaindetail_dish_collection);
		tap(d.findViewById(R.id.imageView_dishmaindetail_col));
		waitFor(() -> d.isFavorite);
		assertTrue(starOn(d));
		// The collection count rises by one on the screen after the star is set.
		assertEquals(String.valueOf(Integer.parseInt(before) + 1), text(d, R.id.textView_dishmaindetail_dish_collection));
		tap(d.findViewById(R.id.imageView_dishmaindetail_title_back));
		assertTrue(d.isFinishing());
		// Going back finishes the screen with type 1 for collected. It also returns the pos it was
		// launched with, so the feed knows which row to change.
		assertEquals(1, shadowOf(d).getResultIntent().getIntExtra("type", -1));
		assertEquals(asked.intent.getIntExtra("pos", -1), shadowOf(d).getResultIntent().getIntExtra("pos", -2));

		// A fresh screen built from the same intent must read the favourite from the server before
		// the star is tapped again.
		DishMainDetailActivity again = Robolectric.buildActivity(DishMainDetailActivity.class, asked.intent).setup().get();
		waitFor(() -> again.isFavorite);
		tap(again.findViewById(R.id.imageView_dishmaindetail_col));
		waitFor(() -> !again.isFavorite);
		assertTrue(!starOn(again));
		tap(again.findViewById(R.id.imageView_dishmaindetail_title_back));
		// After the dish is uncollected, the result type is 0.
		assertEquals(0, shadowOf(again).getResultIntent().getIntExtra("type", -1));
	}

	@Test
	public void loggedOutStarAsksForLoginThenShowsTheServersState() throws Exception {
		long c = addComment(author, noodle, "未登录收藏");
		long me = newUser("后登录");
		DishMainDetailActivity d = fromFeed(c);
		tap(d.findViewById(R.id.imageView_dishmaindetail_col));
		assertEquals(ThirdLogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		logIn(me);
		// The favourite is added on the server after login. The star must show it once the
		// broadcast reloads the screen.
		server.addRow("fav_dishes", "{\"user_id\":" + me + ",\"dish_id\":" + noodle + "}");
		app.sendBroadcast(new Intent("tt.chi.customer.relogin.success"));
		waitFor(() -> d.isFavorite);
		assertTrue(starOn(d));
	}

	@Test
	public void shareAndTheListsEateryAndCommenter() throws Exception {
		long c = addComment(author, noodle, "从详情打开");
		logIn(newUser("分享详情"));
		DishMainDetailActivity d = fromFeed(c);
		tap(d.findViewById(R.id.imageView_dishmaindetail_title_share));
		Intent share = started(d);
		assertEquals(ChiShare.class.getName(), share.getComponent().getClassName());
		// The share screen receives the dish name.
		assertEquals("皮肚面", share.getStringExtra("name"));

		tap(d.findViewById(R.id.layout_dishmaindetail_dish_collection));
		Intent favs = started(d);
		assertEquals(DishCollectionActivity.class.getName(), favs.getComponent().getClassName());
		// The collectors list and the comments list get the dish id and the eatery id as strings.
		assertEquals(String.valueOf(noodle), favs.getStringExtra("dish_id"));
		tap(d.findViewById(R.id.layout_dishmaindetail_dish_comment));
		Intent all = started(d);
		assertEquals(DishCommentsActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(String.valueOf(eatery), all.getStringExtra("eatery_id"));
		tap(d.findViewById(R.id.btn_allComment));
		assertEquals(DishCommentsActivity.class.getName(), started(d).getComponent().getClassName());
		tap(d.findViewById(R.id.layout_dishmaindetail_dish_photo));
		Intent photos = started(d);
		assertEquals(DishPhotoActivity.class.getName(), photos.getComponent().getClassName());
		// The photo screen receives the dish's image version as a string.
		assertEquals("1", photos.getStringExtra("dish_image_ver"));
		tap(d.findViewById(R.id.textView_dishMain_address));
		assertEquals(String.valueOf(eatery), started(d).getStringExtra("eatery_id"));

		ListView first = d.findViewById(R.id.listView_dishmaindetail);
		// A tap on the commenter's picture in row 0 of the first list opens their home page with
		// the author's id.
		tap(first.getAdapter().getView(0, null, first).findViewById(R.id.imageView_dishComment_userImage));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(String.valueOf(author), home.getStringExtra("user_id"));
	}
}
