/*
 * Tests what the application does at start and on location fixes. The address database file is
 * kept and answers city and province lookups, the fix is saved to ConfigData, and the push tag
 * follows the located city. The fix comes from system properties set once before the class and
 * cleared after it, so every test's app start sees 苏州市 at 120.62, 31.30.
 */
package tt.chi.customer.commonfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tt.chi.customer.AppTest;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest extends AppTest {

	/** The location stand-in delivers this fix when the application starts. */
	@BeforeClass
	public static void locationFix() {
		System.setProperty("chi.location.lon", "120.62");
		System.setProperty("chi.location.lat", "31.30");
		System.setProperty("chi.location.city", "苏州市");
	}

	@AfterClass
	public static void noLocationFix() {
		System.clearProperty("chi.location.lon");
		System.clearProperty("chi.location.lat");
		System.clearProperty("chi.location.city");
	}

	@Test
	public void startKeepsAddressDatabaseSavesFixAndSetsCityTag() {
		// The push tag is set asynchronously, so the test waits for it first. An unknown city name
		// looks up as -1.
		waitFor(() -> XGPushManager.getTags().contains("苏州市"));

		assertTrue(new File(DefineConstants.Location_DataDB).exists());
		assertEquals(3201, app.queryCityCode("南京市"));
		assertEquals("江苏省", app.queryProvince(3201));
		assertEquals(-1, app.queryCityCode("no such city"));

		ConfigData config = ConfigData.getInstance(app);
		assertEquals("苏州市", config.getCity());
		assertEquals("120.62", config.getLongitude());
		// The latitude property 31.30 comes back as 31.3 rather than as the text that was set,
		// while 120.62 is unchanged.
		assertEquals("31.3", config.getLatitude());
		// the tag of the stored city gives way to the located one
		assertFalse(XGPushManager.getTags().contains("南京市"));
	}

	@Test
	public void aFixInAnotherCityMovesTheCityTag() {
		waitFor(() -> XGPushManager.getTags().contains("苏州市"));
		// the next fix of the running location client comes from another city
		app.new MyLocationListenner().onReceiveLocation(new BDLocation(31.57, 120.30, "无锡市"));
		assertEquals(Set.of("无锡市"), XGPushManager.getTags());
	}

	@Test
	public void addressTableHoldsProvincesCitiesAndDistricts() {
		android.database.sqlite.SQLiteDatabase db = new DBManager(app).openDatabase();
		try {
			// Rows name their parent by code, so parent 3201 lists the children of the code that
			// queryCityCode gives for 南京市.
			assertEquals(34, count(db, "select count(*) from addresscode where level = 1"));
			assertEquals(13, count(db, "select count(*) from addresscode where parent = 32"));
			assertEquals(11, count(db, "select count(*) from addresscode where parent = 3201"));
			assertEquals(16, count(db, "select count(*) from addresscode where parent = 31 and level = 3"));
		} finally {
			// Closed even when a count assertion fails.
			db.close();
		}
	}

	private static long count(android.database.sqlite.SQLiteDatabase db, String sql) {
		return android.database.DatabaseUtils.longForQuery(db, sql, null);
	}
}
