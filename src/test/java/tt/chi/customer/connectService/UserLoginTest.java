/*
 * Drives UserLogin with a stored session and checks the message it sends back through backMsg.
 * With a live session it reports arg2 1 after storing the system config (image URLs and
 * directories, expiry) and the profile. With an ended session it reports arg2 2 and an error text.
 * A config still within its expiry is not fetched again.
 */
package tt.chi.customer.connectService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tt.chi.customer.AppTest;
import tt.chi.customer.commonfunction.ConfigData;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest extends AppTest {

	@Test
	public void storedSessionFetchesConfigThenProfile() throws Exception {
		storeSession();
		new UserLogin(null, null, 0, backMsg(99));
		Message m = waitForMessage();
		assertEquals(99, m.what);
		assertEquals(1, m.arg2);

		// The config points image URLs at the server's own host, so the stored URL must equal it
		// exactly, trailing slash included.
		String images = "http://" + server.host() + "/";
		assertEquals(images, app.getImageUrl_QiuNiu(DISH));
		assertEquals("avatar_", app.getImageDir_QiuNiu(AVATAR));
		assertTrue(app.getConfig_exipired_ts() > System.currentTimeMillis() / 1000 + 3600);
		assertTrue(ConfigData.getInstance(app).getSysConfig().contains(server.host()));
		assertEquals(1, app.getUserJson().getJSONObject("user").getInt("_id"));
	}

	@Test
	public void lapsedSessionIsReportedToTheCaller() {
		storeSession();
		server.endSessions(1);
		new UserLogin(null, null, 0, backMsg(99));
		Message m = waitForMessage();
		assertEquals(2, m.arg2);
		assertEquals("无法连接网络，请稍后重试！", m.obj);
	}

	@Test
	public void freshConfigIsNotFetchedAgain() throws Exception {
		// This login, with empty credentials and 2, is run to get a config stored; waiting for a
		// nonzero expiry timestamp shows it arrived.
		new UserLogin("", "", 2, backMsg(1));
		waitFor(() -> app.getConfig_exipired_ts() > 0);
		// Clearing the stored config makes a refetch visible: had the next login fetched it again,
		// the final check would find it set instead of null.
		ConfigData.getInstance(app).setSysConfig(null);
		// within its expiry the config is kept and the profile comes at once
		storeSession();
		new UserLogin(null, null, 0, backMsg(99));
		assertEquals(1, waitForMessage().arg2);
		assertEquals(null, ConfigData.getInstance(app).getSysConfig());
	}

	private static final int DISH = 1;
	private static final int AVATAR = 3;
}
