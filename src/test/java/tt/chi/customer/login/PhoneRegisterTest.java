/*
 * Drives the phone sign-in screen end to end against the test backend. phoneScreen reaches
 * PhoneRegister through the ThirdLogin sheet's phone link, and requestCode and signUp walk the
 * code-request and registration forms. call reaches the backend directly over HTTP to seed or
 * check accounts. Each test then checks toasts, which layouts are visible, the app's login state
 * and what server stored. Before each test, BitmapUpToServer's static objdir is pointed at this
 * test's external storage so avatar uploads find their folder.
 */
package tt.chi.customer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tt.chi.customer.R;
import tt.chi.customer.accountbind.UserChangeIconActivity;
import tt.chi.customer.connectService.BitmapUpToServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest extends LoginScreens {

	/** Each test has its own external storage; a new process would find the upload folder there. */
	@Before
	public void uploadFolderOnThisStorage() throws Exception {
		// This is set before any screen is built, because a static field outlives the test that
		// set it.
		setStatic(BitmapUpToServer.class, "objdir", Environment.getExternalStorageDirectory() + "/eat/image/");
	}

	/** The phone screen as the sheet's phone link opens it. */
	private PhoneRegister phoneScreen() {
		ThirdLogin login = openSheet(new Intent(activity, ThirdLogin.class));
		click(login, R.id.phone_login);
		// The phone link closes the sheet; Robolectric does not launch started activities itself,
		// so the PhoneRegister intent is taken from the sheet's shadow and built here.
		assertTrue(login.isFinishing());
		Intent open = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(PhoneRegister.class, open).setup().get();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Asks for a code for the number typed and waits for the countdown to show. */
	private String requestCode(PhoneRegister p, String mobile) {
		type(p, R.id.phone_num, mobile);
		click(p, R.id.phone_get_smscode);
		// Once the request is answered, the button label becomes a seconds count starting with 5,
		// such as 59s; waiting for it proves the countdown began, and the button must stay
		// disabled while it runs.
		waitFor(() -> text(p, R.id.phone_get_smscode).matches("5\\ds"));
		assertFalse(p.findViewById(R.id.phone_get_smscode).isEnabled());
		// The code is read back from the backend, since no SMS is delivered in the test.
		return server.smsCode(mobile);
	}

	/** Signs up the mobile through the screen, up to the first-login profile. */
	private PhoneRegister signUp(String mobile) {
		PhoneRegister p = phoneScreen();
		// The first press of btn_register only switches the form to sign-up and shows
		// verifycode_layout; the second press, after the fields are filled, submits.
		click(p, R.id.btn_register);
		assertTrue(shown(p, R.id.verifycode_layout));
		String code = requestCode(p, mobile);
		type(p, R.id.phone_pwd, "secret12");
		type(p, R.id.phone_pwd_again, "secret12");
		type(p, R.id.phone_sms_code, code);
		click(p, R.id.btn_register);
		// set_layout is the first-login profile form, shown once registration and login have gone
		// through.
		waitFor(() -> shown(p, R.id.set_layout));
		return p;
	}

	private static JSONObject call(String method, String url, String body) throws Exception {
		HttpRequest.Builder r = HttpRequest.newBuilder(URI.create(server.base() + url));
		// A null body sends the request with no body, as the GET for an SMS code needs.
		r.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		// Every backend answer is parsed as a JSON object, so a body that is not JSON makes the
		// test fail with a JSONException.
		return new JSONObject(HttpClient.newHttpClient().send(r.build(), HttpResponse.BodyHandlers.ofString()).body());
	}

	@Test
	public void phoneSignInRefusesAMalformedNumberAndAWrongPassword() throws Exception {
		PhoneRegister p = phoneScreen();
		EditText number = (EditText) p.findViewById(R.id.phone_num);
		number.setText("13800000001");
		number.setSelection(11);
		// Appending a twelfth digit leaves the text at the 11 digits typed, so the field must cap
		// input at 11 characters.
		number.getText().append("9");
		assertEquals("13800000001", number.getText().toString());

		// This number has the right length, yet the format toast is checked straight after the
		// click with no wait, so the check happens before any network call.
		type(p, R.id.phone_num, "15400000001");
		type(p, R.id.phone_pwd, "test1234");
		click(p, R.id.btn_login);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		type(p, R.id.phone_num, "13800000001");
		type(p, R.id.phone_pwd, "wrong99");
		click(p, R.id.btn_login);
		// The wrong-password toast comes from the server's answer, so the test waits for it and
		// then checks that no login was recorded.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(app.getIsLogin());

		type(p, R.id.phone_pwd, "test1234");
		click(p, R.id.btn_login);
		waitFor(p::isFinishing);
		// 13800000001 with test1234 is the backend's existing user, whose _id is 1, as checked
		// next.
		assertLoggedIn(4);
		assertEquals(1, app.getUserJson().getJSONObject("user").getLong("_id"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneSignUpCountsDownThenSetsUpTheProfile() throws Exception {
		PhoneRegister p = signUp("13912340001");
		assertLoggedIn(4);
		// After login the countdown is reset: the code button is enabled again and shows its
		// default label.
		assertTrue(p.findViewById(R.id.phone_get_smscode).isEnabled());
		assertEquals("获取验证码", text(p, R.id.phone_get_smscode));
		assertTrue(shown(p, R.id.btn_finish));
		// Unlike plain sign-in, sign-up keeps the screen open on the profile form with btn_finish
		// shown.
		assertFalse(p.isFinishing());

		click(p, R.id.phone_head_icon);
		Intent picker = shadowOf(p).getNextStartedActivity();
		assertEquals(UserChangeIconActivity.class.getName(), picker.getComponent().getClassName());
		File avatar = new File(Environment.getExternalStorageDirectory(), "avatar.jpg");
		// A real 150x150 JPEG is written to external storage and handed back under the result
		// extra name, the way UserChangeIconActivity answers, so the screen has an actual file to
		// upload.
		try (FileOutputStream out = new FileOutputStream(avatar)) {
			Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(p).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", avatar.getAbsolutePath()));
		// female1 is stored as gender 0, as the server record below shows.
		click(p, R.id.female1);
		type(p, R.id.input_nick_name, "小李同学");
		click(p, R.id.btn_finish);
		waitFor(p::isFinishing);

		long id = app.getUserJson().getJSONObject("user").getLong("_id");
		JSONObject stored = new JSONObject(server.userJson(id));
		assertEquals("小李同学", stored.getString("nick_name"));
		assertEquals(0, stored.getInt("gender"));
		// The avatar is uploaded under avatar_ followed by the user's id, and the app's copy of
		// image_ver must match the one the server stored.
		assertNotNull(server.uploadedImage("avatar_" + id));
		assertEquals(stored.getInt("image_ver"), app.getUserJson().getJSONObject("user").getInt("image_ver"));
		assertEquals("ChiFirstLogin", broadcast("tt.chi.customer.mainactivity").getStringExtra("module"));
	}

	@Test
	public void firstLoginProfileCanBeSkipped() throws Exception {
		PhoneRegister p = signUp("13912340002");
		click(p, R.id.jumpPage);
		assertTrue(p.isFinishing());
		assertEquals("ChiFirstLogin", broadcast("tt.chi.customer.mainactivity").getStringExtra("module"));
		long id = app.getUserJson().getJSONObject("user").getLong("_id");
		// Skipping leaves the generated nickname on the server: four lowercase letters followed by
		// the mobile's last four digits, here 0002.
		assertTrue(new JSONObject(server.userJson(id)).getString("nick_name").matches("[a-z]{4}0002"));
	}

	@Test
	public void passwordIsResetWithAnSmsCode() throws Exception {
		String mobile = "13912340003";
		// The account is created directly over HTTP, first requesting a sign-up code and then
		// signing up with it, so the screen starts from an existing user whose password is
		// oldpass1.
		call("GET", "/bc/sms/verify_code?target=signup&type=customer&mobile_number=" + mobile, null);
		call("POST", "/c/user/mobile_signup", new JSONObject().put("uid", mobile).put("password", "oldpass1")
				.put("verify_code", server.smsCode(mobile)).toString());

		PhoneRegister p = phoneScreen();
		// forget_pwd switches the form to reset mode, which uses the same code request and
		// password fields as sign-up but confirms with btn_phone_confirm.
		click(p, R.id.forget_pwd);
		String code = requestCode(p, mobile);
		type(p, R.id.phone_pwd, "newpass1");
		type(p, R.id.phone_pwd_again, "newpass1");
		type(p, R.id.phone_sms_code, code);
		click(p, R.id.btn_phone_confirm);
		waitFor(() -> "密码重置成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));

		// back at the login form, the code button ready for another request
		waitFor(() -> p.findViewById(R.id.phone_get_smscode).isEnabled());
		assertTrue(shown(p, R.id.btn_login));
		assertFalse(shown(p, R.id.verifycode_layout));
		assertEquals("获取验证码", text(p, R.id.phone_get_smscode));
		JSONObject signIn = new JSONObject().put("uid", mobile).put("password", "newpass1");
		// Signing in over HTTP with the new password and getting code 0 proves the reset reached
		// the backend.
		assertEquals(0, call("POST", "/c/user/mobile_signin", signIn.toString()).getInt("code"));
	}

	@Test
	public void backFromSignUpOrResetReturnsToTheLoginForm() {
		PhoneRegister p = phoneScreen();
		click(p, R.id.forget_pwd);
		requestCode(p, "13800000001");
		// Back pressed during the countdown must return to the login form and stop the countdown,
		// since the test waits for the code button to be enabled again.
		p.onBackPressed();
		waitFor(() -> p.findViewById(R.id.phone_get_smscode).isEnabled());
		assertTrue(shown(p, R.id.btn_login));
		assertTrue(shown(p, R.id.forget_pwd));
		assertFalse(shown(p, R.id.verifycode_layout));
		assertFalse(shown(p, R.id.btn_phone_confirm));

		click(p, R.id.btn_register);
		// Back from sign-up returns to the login form without finishing; only a back pressed on
		// the login form itself finishes the screen.
		p.onBackPressed();
		assertTrue(shown(p, R.id.btn_login));
		assertFalse(shown(p, R.id.verifycode_layout));
		assertFalse(p.isFinishing());
		p.onBackPressed();
		assertTrue(p.isFinishing());
	}
}
