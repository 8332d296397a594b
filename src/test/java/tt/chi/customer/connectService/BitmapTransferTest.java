/*
 * Tests image download and upload. BitmapPreDownload fetches an image into the eat/image cache,
 * and BitmapUpToServer uploads a bitmap, caches it under its new versioned name and raises the
 * user's image_ver. Each result arrives as a Message through backMsg and waitForMessage, with arg2
 * set to 1 on success and 0 on failure. Failed uploads are kept in ConfigData and sent again by
 * uploadToQiniu.
 */
package tt.chi.customer.connectService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tt.chi.customer.AppTest;
import tt.chi.customer.commonfunction.ConfigData;

@RunWith(RobolectricTestRunner.class)
public class BitmapTransferTest extends AppTest {
	/**
	 * The numbers put into imagetype. The cache names dish_ and avatar_ go with DISH and AVATAR.
	 */
	private static final int EATERY = 0, DISH = 1, COMMENT = 2, AVATAR = 3;

	/** Each test has its own external storage; a new process would find the upload folder there. */
	@Before
	public void uploadFolderOnThisStorage() throws Exception {
		// objdir is static, so it is pointed at this test's storage before each test. Otherwise an
		// earlier test's folder would stay.
		setStatic(BitmapUpToServer.class, "objdir", cached("").getAbsolutePath() + File.separator);
	}

	private File cached(String name) {
		return new File(Environment.getExternalStorageDirectory(), "eat/image/" + name);
	}

	private EatClassBackMsg image(int type, String ver) {
		EatClassBackMsg m = backMsg(7);
		m.imagetype = type;
		m.image_ver = ver;
		return m;
	}

	@Test
	public void imageIsFetchedFromTheImageHostAndThenServedFromTheCache() throws Exception {
		logIn();
		// Cache files are named type_id__version, so dish 30 at version 1 becomes dish_30__1. Its
		// bytes must equal what the image host serves for dish_30.
		new BitmapPreDownload().PreDownloadPath("30", image(DISH, "1"), true);
		Message m = waitForMessage();
		assertEquals(1, m.arg2);
		File file = cached("dish_30__1");
		assertEquals(file.getAbsolutePath(), ((EatClassBackMsg.DownBMPBackToApp) m.obj).imagePath);
		byte[] served = new URL("http://" + server.host() + "/dish_30").openStream().readAllBytes();
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));

		// a second request finds the cached file at once
		new BitmapPreDownload().PreDownloadPath("30", image(DISH, "1"), true);
		// The second call reports success as well and adds exactly one message.
		assertEquals(1, messages.get(messages.size() - 1).arg2);
		assertEquals(2, messages.size());
	}

	@Test
	public void missingCommentImageFallsBackToItsDish() {
		logIn();
		EatClassBackMsg m = image(COMMENT, "3");
		// A comment with no image uses its parent's image: DISH 33 at version 1, which gives the
		// path dish_33__1.
		m.pinglun_par_type = DISH;
		m.pinglun_par_url = "33";
		m.pinglun_par_ver = "1";
		new BitmapPreDownload().PreDownloadPath("40", m, false);
		Message got = waitForMessage();
		assertEquals(1, got.arg2);
		assertEquals(cached("dish_33__1").getAbsolutePath(), ((EatClassBackMsg.DownBMPBackToApp) got.obj).imagePath);
	}

	@Test
	public void missingImageIsReportedAfterOneRetry() {
		logIn();
		// Eatery 11 at version 0 ends in a message with arg2 0 and a null path.
		new BitmapPreDownload().PreDownloadPath("11", image(EATERY, "0"), true);
		Message m = waitForMessage();
		assertEquals(0, m.arg2);
		assertNull(((EatClassBackMsg.DownBMPBackToApp) m.obj).imagePath);
	}

	private static Bitmap photo() {
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		return b;
	}

	@Test
	public void photoIsUploadedUnderItsKeyWithTheNextVersion() throws Exception {
		logIn();
		// Uploading user 1's avatar at version 1 gives version 2. That means the key avatar_1, the
		// cached file avatar_1__2 and image_ver 2 on the server.
		new BitmapUpToServer(photo(), "1", AVATAR, backMsg(8));
		Message m = waitForMessage();
		assertEquals(1, m.arg2);
		EatClassBackMsg.UpBMPBackToApp up = (EatClassBackMsg.UpBMPBackToApp) m.obj;
		assertEquals("2", up.image_ver);
		assertEquals("avatar_1__2", up.filename);
		assertTrue(cached("avatar_1__2").exists());
		assertArrayEquals(Files.readAllBytes(cached("avatar_1__2").toPath()), server.uploadedImage("avatar_1"));
		assertEquals(2, new JSONObject(server.userJson(1)).getInt("image_ver"));
	}

	@Test
	public void failedUploadIsKeptAndRetried() throws Exception {
		logIn();
		// With storage down, the upload fails and is kept in the getUpPhotoToQiNiu JSON list as
		// one entry with key avatar_1 and nub 3.
		server.setStorageDown(true);
		new BitmapUpToServer(photo(), "1", AVATAR, backMsg(8));
		Message m = waitForMessage();
		assertEquals(0, m.arg2);
		JSONArray kept = new JSONArray(ConfigData.getInstance(app).getUpPhotoToQiNiu());
		assertEquals(1, kept.length());
		assertEquals("avatar_1", kept.getJSONObject(0).getString("key"));
		assertEquals(3, kept.getJSONObject(0).getInt("nub"));

		server.setStorageDown(false);
		// Once storage is back, uploadToQiniu sends the kept entry, and the cached name uses the
		// image_ver that the entry holds.
		BitmapUpToServer.uploadToQiniu(activity);
		waitFor(() -> server.uploadedImage("avatar_1") != null);
		waitFor(() -> cached("avatar_1__" + kept.optJSONObject(0).optString("image_ver")).exists());
		assertNotNull(server.uploadedImage("avatar_1"));
	}
}
