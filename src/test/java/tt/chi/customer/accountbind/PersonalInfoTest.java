/*
 * Tests the personal info screen for a new user, driving the sub-screens it starts for a result:
 * the avatar picker, the nickname editor and the region wheels. opened checks which screen was
 * started and builds it from that intent without consuming it. returnResult then consumes the same
 * intent and hands the sub-screen's result code and intent back, so opened must come before
 * returnResult. Checks read both the info screen's views and the user's record on the server,
 * using waitFor for saves that finish in the background.
 */
package tt.chi.customer.accountbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.R;
import tt.chi.customer.wheelview.WheelView;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends AccountTest {
	private PersonalInfoActivity info;

	@Before
	public void openInfo() throws Exception {
		// Set before the activity is built, so the screen sees mounted storage from its first
		// lifecycle call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logInNewUser();
		// as MyHomeFragment opens it
		info = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class)).setup().get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view, runs the screen it opens for a result and hands the result back. */
	private <T extends Activity> T opened(Activity from, Class<T> c) {
		// Peeking leaves the intent queued, so returnResult can later take the same intent with
		// getNextStartedActivityForResult.
		ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(c.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, started.intent).setup().get();
	}

	private void returnResult(Activity from, Activity screen) {
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void showsMyProfile() throws Exception {
		JSONObject me = stored();
		assertEquals(me.getString("nick_name"), text(info, R.id.login_name));
		assertEquals(String.valueOf(me.getLong("invite_code")), text(info, R.id.my_id));
		assertEquals("江苏省、南京市", text(info, R.id.location_btn));
		// The user signed up with gender 1, so male is the current choice and is not clickable,
		// while female is clickable. setsTheGender expects gender 0 after a click on female.
		assertFalse(info.findViewById(R.id.male).isClickable());
		assertTrue(info.findViewById(R.id.female).isClickable());
	}

	@Test
	public void changesTheAvatar() throws Exception {
		info.findViewById(R.id.head_icon).performClick();
		UserChangeIconActivity picker = opened(info, UserChangeIconActivity.class);
		picker.findViewById(R.id.button_MyRestaurant_changeImage_album).performClick();
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The album pick answers with a content URI, and the picker must answer that by starting
		// the crop step.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The test itself writes the crop output at the picker's cropPath, as a 150 by 150 JPEG,
		// before delivering the crop answer. The final width check of 150 traces back to this
		// bitmap.
		File cropped = new File(picker.cropPath);
		cropped.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent());
		returnResult(info, picker);
		// The version is read right after the picture is handed back. The wait ends once the
		// server holds avatar_<userId> and the progress dialog is cleared.
		int before = stored().getInt("image_ver");
		waitFor(() -> server.uploadedImage("avatar_" + userId) != null && info.progressDialog == null);
		assertTrue(stored().getInt("image_ver") > before);
		assertEquals(150, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.head_icon)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void editsTheNickname() throws Exception {
		info.findViewById(R.id.login_name).performClick();
		NickNameActivity edit = opened(info, NickNameActivity.class);
		assertEquals(text(info, R.id.login_name), text(edit, R.id.nick_name_edit));
		((EditText) edit.findViewById(R.id.nick_name_edit)).setText("夜宵达人");
		edit.findViewById(R.id.confirm).performClick();
		returnResult(info, edit);
		waitFor(() -> "夜宵达人".equals(text(info, R.id.login_name)));
		assertEquals("夜宵达人", stored().getString("nick_name"));
	}

	@Test
	public void refusesNicknamesOutsideTheRules() {
		info.findViewById(R.id.login_name).performClick();
		NickNameActivity edit = opened(info, NickNameActivity.class);
		EditText name = (EditText) edit.findViewById(R.id.nick_name_edit);
		name.setText("吃货!");
		// This toast is expected just from setting the text, before any confirm. Confirming the
		// same text then gives a second message.
		assertEquals("含非法字符", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.confirm).performClick();
		assertEquals("非法用户名", ShadowToast.getTextOfLatestToast());
		// A single character is refused and the editor stays open, while Chi_fan-2 (letters, an
		// underscore, a hyphen and a digit) is accepted.
		name.setText("吃");
		edit.findViewById(R.id.confirm).performClick();
		assertFalse(edit.isFinishing());
		name.setText("Chi_fan-2");
		edit.findViewById(R.id.confirm).performClick();
		assertTrue(edit.isFinishing());
	}

	@Test
	public void setsTheGender() throws Exception {
		info.findViewById(R.id.female).performClick();
		waitFor(() -> info.progressDialog == null);
		assertEquals(0, stored().getInt("gender"));
		assertFalse(info.findViewById(R.id.female).isClickable());
		assertTrue(info.findViewById(R.id.male).isClickable());
	}

	private SelectLocationActivity pickRegion(String province, String city) {
		info.findViewById(R.id.location_btn).performClick();
		SelectLocationActivity pick = opened(info, SelectLocationActivity.class);
		((WheelView) pick.findViewById(R.id.id_province)).setCurrentItem(pick.provinceNames.indexOf(province));
		if (city != null)
			((WheelView) pick.findViewById(R.id.id_city)).setCurrentItem(
					java.util.Arrays.asList(pick.cityNamesByProvince.get(province)).indexOf(city));
		pick.findViewById(R.id.btn_confirm).performClick();
		return pick;
	}

	@Test
	public void setsTheRegionFromTheWheels() throws Exception {
		SelectLocationActivity pick = pickRegion("江苏省", "苏州市");
		// The chosen city's code comes back as the int extra region, which is 3205 for 苏州市 under
		// 江苏省.
		assertEquals(3205, shadowOf(pick).getResultIntent().getIntExtra("region", 0));
		returnResult(info, pick);
		waitFor(() -> info.progressDialog == null);
		// The shown and stored name is 江苏、苏州市, without the 省 that the sign-up name 江苏省、南京市 has.
		assertEquals("江苏、苏州市", text(info, R.id.location_btn));
		JSONObject loc = stored().getJSONObject("location_info");
		assertEquals("3205", loc.getString("region_code"));
		assertEquals("江苏、苏州市", loc.getString("region_name"));
		// the location fix is sent, not the coordinates stored before
		assertEquals(app.getLongitude(), loc.getJSONArray("coord").getDouble(0), 1e-9);
		assertEquals(app.getLatitude(), loc.getJSONArray("coord").getDouble(1), 1e-9);
	}

	@Test
	public void regionWithoutCitiesIsTheProvinceAndCancelKeepsTheRegion() throws Exception {
		// A province with no cities is picked without a city, and it comes back with its own code
		// 81 and its name as region_name.
		SelectLocationActivity pick = pickRegion("香港特别行政区", null);
		assertEquals(81, shadowOf(pick).getResultIntent().getIntExtra("region", 0));
		assertEquals("香港特别行政区", shadowOf(pick).getResultIntent().getStringExtra("region_name"));
		// Drops the intent of this first pick, which is never handed back, so the next opened call
		// sees the second pick's intent.
		shadowOf(info).getNextStartedActivityForResult();

		info.findViewById(R.id.location_btn).performClick();
		SelectLocationActivity cancel = opened(info, SelectLocationActivity.class);
		cancel.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
		returnResult(info, cancel);
		// A canceled result leaves the sign-up region on screen.
		assertEquals("江苏省、南京市", text(info, R.id.location_btn));
	}
}
