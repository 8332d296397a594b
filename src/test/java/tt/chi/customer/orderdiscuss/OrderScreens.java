package tt.chi.customer.orderdiscuss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import customer.mainaction.DishMainList;
import tt.chi.customer.AppTest;
import tt.chi.customer.R;

/** Opens the order screens the way a user reaches them, over orders the backend replacement holds. */
abstract class OrderScreens extends AppTest {

	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void closeScreens() {
		for (int i = opened.size() - 1; i >= 0; i--)
			opened.get(i).pause().stop().destroy();
		server.dropOrders(1);
	}

	/** Starts the activity the intent names, as the system would; it is closed after the test. */
	<T extends Activity> T open(Class<T> c, Intent started) {
		assertEquals(c.getName(), started.getComponent().getClassName());
		ActivityController<T> a = Robolectric.buildActivity(c, started).setup();
		opened.add(a);
		return a.get();
	}

	/** Places an order of seed user 1 at eatery 10 as Ordered does; its _id. */
	long order(String items) throws Exception {
		String r = server.placeOrder(1, "{order_items:" + items + ",eatery_id:10,seat_no:3,diners:2}");
		return new JSONObject(r).getJSONObject("data").getLong("_id");
	}

	/** Adds dishes to the open order as AddOrder does; the add-on's _id. */
	long addOn(long main, String items) throws Exception {
		String r = server.placeOrder(1, "{order_items:" + items + ",eatery_id:10,ref_order_id:" + main + "}");
		return new JSONObject(r).getJSONObject("data").getLong("_id");
	}

	/** The main screen of a logged-in user, once it has fetched the open order. */
	DishMainList mainScreen() {
		DishMainList m = mainScreenWithoutOrder();
		waitFor(() -> app.getCurrentOrder() != null);
		return m;
	}

	DishMainList mainScreenWithoutOrder() {
		logIn();
		return open(DishMainList.class, new Intent(app, DishMainList.class));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int shown(Activity page, int id) {
		return page.findViewById(id).getVisibility();
	}

	/** The user's order row on the server. */
	static JSONObject serverOrder(long id) throws Exception {
		JSONArray rows = new JSONArray(server.ordersJson(1));
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).getLong("_id") == id)
				return rows.getJSONObject(i);
		throw new AssertionError("no order " + id);
	}

	/** Chooses a photo in DishAddPhoto_pop from the album, as the album and the crop app answer; the popup's result. */
	Intent choosePhoto(Intent started) throws Exception {
		DishAddPhoto_pop pop = open(DishAddPhoto_pop.class, started);
		pop.findViewById(R.id.button_menu_changeImage_album).performClick();
		Intent pick = shadowOf(pop).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(pop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(pop).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(out));
		// return-data false: the crop app answers with the file written and no extras
		shadowOf(pop).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(pop.isFinishing());
		assertEquals(1, shadowOf(pop).getResultCode());
		return shadowOf(pop).getResultIntent();
	}

	/** Calls the backend as the app does for user 1 (for orders a test needs behind it); the answer. */
	static JSONObject call(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Cookie", server.cookieFor(1));
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		assertEquals(answer.toString(), 0, answer.getInt("code"));
		return answer;
	}

	/** An order the eatery confirmed and the user paid in cash. */
	long paid(String items) throws Exception {
		long id = order(items);
		server.eateryConfirm(id);
		call("POST", "/c/orders/" + id + "/pay", "{pay_type:3}");
		return id;
	}
}
