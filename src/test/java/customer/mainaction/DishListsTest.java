/*
 * Tests the dish and eatery list screens that share one pull-to-refresh layout: who favourited a
 * dish or an eatery, a dish's comments and its photos. Each test seeds rows on the test server,
 * logs in a fresh user and opens the main screen. It then builds the list activity with the ids as
 * string extras. open waits for the first page, item builds rows past the one header, nextPage
 * pulls up for more, and opensHomeOf checks that an avatar tap starts that user's home page.
 */
package customer.mainaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import chi.customer.homepage.MyHomePageActivity;

/** The dish's favourites, all comments and photos, and the eatery's favourites. */
@RunWith(RobolectricTestRunner.class)
public class DishListsTest extends MainScreenTest {

	/** The list screen the intent opens, with its first page in. */
	private static <A extends Activity> A open(Class<A> screen, Intent intent) {
		// setup() drives the activity through create, start and resume with the given intent. The
		// method returns only once the list has an adapter, which is taken as the sign that the
		// first page has arrived.
		A a = Robolectric.buildActivity(screen, intent).setup().get();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView_titlelist)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		return a;
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listView_titlelist)).getRefreshableView();
	}

	/** The row of item i (the list has one header row). */
	private static View item(Activity a, int i) {
		ListView l = list(a);
		// The +1 skips the header row. getView with a null recycled view builds a fresh row from
		// the adapter's data, so this works for rows that are not laid out, such as item 10 after
		// the second page.
		return l.getAdapter().getView(i + 1, null, l);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Pulls up for the next page and waits for the rows to grow past a page. */
	private static void nextPage(Activity a) {
		((PullToRefreshListView) a.findViewById(R.id.listView_titlelist)).pullUpToRefresh();
		// With one header row, the count only passes 11 once rows beyond the first answer have
		// been added.
		waitFor(() -> list(a).getAdapter().getCount() > 11);
	}

	/** The user's home page opens for the avatar's user (logged in). */
	private void opensHomeOf(View avatar, long userId) {
		tap(avatar);
		// The home page is looked up among the application's started activities, not the list
		// activity's.
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(MyHomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(String.valueOf(userId), home.getStringExtra("user_id"));
	}

	@Test
	public void whoFavedTheDishPaged() throws Exception {
		long dish = server.addRow("dishes", "{\"eatery_id\":" + eatery + ",\"name\":\"收藏面\",\"price\":{\"default\":1000},\"image_ver\":0}");
		long last = 0;
		// Eleven favourites, each by a new user. last ends as the id of the user added last,
		// 收藏人10, whose row comes first because the list is newest first.
		for (int i = 0; i < 11; i++)
			server.addRow("fav_dishes", "{\"user_id\":" + (last = newUser("收藏人" + i)) + ",\"dish_id\":" + dish + "}");
		logIn(newUser("看列表"));
		mainScreen();
		Activity favs = open(DishCollectionActivity.class, new Intent().putExtra("dish_id", String.valueOf(dish)));
		assertEquals("收藏人10", text(item(favs, 0), R.id.textView_MyRestaurant_collection_restaurant_userName));
		nextPage(favs);
		// After the second page, item 10 is the oldest favourite.
		assertEquals("收藏人0", text(item(favs, 10), R.id.textView_MyRestaurant_collection_restaurant_userName));
		opensHomeOf(item(favs, 0).findViewById(R.id.imageView_MyRestaurant_collection_restaurant_userPhoto), last);
	}

	@Test
	public void whoFavedTheEateryFromItsPage() throws Exception {
		long last = 0;
		for (int i = 0; i < 11; i++)
			server.addRow("fav_eateries", "{\"user_id\":" + (last = newUser("爱店人" + i)) + ",\"eatery_id\":" + eatery + "}");
		logIn(newUser("看列表"));
		mainScreen();
		Activity page = Robolectric.buildActivity(DishEateryActivity.class, new Intent().putExtra("eatery_id", String.valueOf(eatery))).setup().get();
		tap(page.findViewById(R.id.rtl_dishEatery_collect));
		// The eatery's page starts the fans list from its collect row, and started(page) hands
		// that intent to open.
		Activity favs = open(DishCollectEatery.class, started(page));
		assertEquals("爱店人10", text(item(favs, 0), R.id.textView_MyRestaurant_collection_restaurant_userName));
		nextPage(favs);
		opensHomeOf(item(favs, 0).findViewById(R.id.imageView_MyRestaurant_collection_restaurant_userPhoto), last);
	}

	@Test
	public void allCommentsOfTheDishPaged() throws Exception {
		long dish = server.addRow("dishes", "{\"eatery_id\":" + eatery + ",\"name\":\"评论面\",\"price\":{\"default\":1000},\"image_ver\":0}");
		long author = newUser("评论人");
		// addComment gives every comment taste 4, which the row shows as "4.0".
		for (int i = 0; i < 11; i++)
			addComment(author, dish, "第" + i + "条");
		logIn(newUser("看列表"));
		mainScreen();
		Activity all = open(DishCommentsActivity.class, new Intent().putExtra("eatery_id", String.valueOf(eatery)).putExtra("dish_id", String.valueOf(dish)));
		View first = item(all, 0);
		assertEquals("评论人", text(first, R.id.textView_dishComment_userName));
		assertEquals("第10条", text(first, R.id.textView_dishComment_content));
		assertEquals("4.0", text(first, R.id.textView_dishComment_score));
		nextPage(all);
		assertEquals("第0条", text(item(all, 10), R.id.textView_dishComment_content));
		opensHomeOf(item(all, 0).findViewById(R.id.imageView_dishComment_userImage), author);
	}

	@Test
	public void photosOfTheDishWithTheirPictures() throws Exception {
		long author = newUser("拍照人");
		// image_ver 1 gives this comment a picture for the photo list to load.
		server.addRow("dish_comments", "{\"user_id\":" + author + ",\"dish_id\":" + duck + ",\"eatery_id\":" + eatery + ",\"content\":\"有图\",\"taste\":5,\"image_ver\":1}");
		logIn(newUser("看列表"));
		mainScreen();
		Activity photos = open(DishPhotoActivity.class, new Intent().putExtra("dish_id", String.valueOf(duck)).putExtra("dish_image_ver", "1"));
		// Child 1 is the first data row under the header. It is taken from the laid-out list
		// rather than built, so its image view is the one the loader fills.
		View row = list(photos).getChildAt(1);
		assertEquals("拍照人", text(row, R.id.textView_MyRestaurant_photo_usersName));
		ImageView picture = row.findViewById(R.id.imageView_MyRestaurant_photo_photo);
		// The picture may land either as the image or as the background, so a bitmap in either
		// place counts.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable || picture.getBackground() instanceof BitmapDrawable);
		opensHomeOf(row.findViewById(R.id.imageView_MyRestaurant_photo_user), author);
	}
}
