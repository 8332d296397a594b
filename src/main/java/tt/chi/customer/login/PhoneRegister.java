/*
 * Drives one phone-number screen that switches between sign-in, sign-up and password reset by
 * showing and hiding views according to the int field state. onClick routes every tap through one
 * click lock and the current state. From idle, the register and get-code taps enter state 2, where
 * get-code requests a signup code and register posts the sign-up; the forgot-password tap enters
 * state 3, where get-code requests a resetpass code. The confirm button posts a password reset.
 * Each request method validates the phone and password fields first, builds a request and hands it
 * to a background connection with its own result handler; onBackPressed returns states 2 and 3 to
 * idle, and the avatar picker's result fills avatarPath for uploadAvatar.
 */
package tt.chi.customer.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.accountbind.UserChangeIconActivity;
import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapUpToServer;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

/**
 * Listens to its own views; onCreate must run first because it binds every view field and creates
 * handler, which onBackPressed and uploadAvatar post to.
 */
public class PhoneRegister extends Activity implements View.OnClickListener {

	/**
	 * typeSms and typePassword are the only values requestSmsCode accepts; they pick the signup or
	 * resetpass target of the verify-code URL.
	 */
	private final int typeSms = 1;
	private final int typePassword = 2;
	private final int countdownSeconds = 60;

	TextView jumpPageView = null;
	private RelativeLayout titleLayout = null;
	LinearLayout verifyCodeLayout = null;
	LinearLayout registerLayout = null;
	LinearLayout setLayout = null;
	EditText phoneInput = null;  //注册时输入手机号码
	EditText passwordInput = null; //注册时输入密码输入框
	EditText passwordAgainInput = null; //注册时，再次输入密码
	EditText smsCodeInput = null;  //短信认证码输入窗口
	TextView forgetPwdView = null;
	TextView getSmsCodeView = null;
	Button loginButton = null;
	Button registerButton = null;
	Button finishButton = null;
	Button confirmButton = null;
	private Button maleButton = null;
	private Button femaleButton = null;
	private RelativeLayout sexLayout = null;
	ImageView titleImage = null;
	CircleImageView headIcon = null;
	TextView headText = null;
	private Bitmap avatarBitmap = null;
	/**
	 * Requires 11 characters: a three-character prefix, then eight digits; allowed prefixes
	 * include 13x, 145, 147, 15x except 154, 17x and 18x. For example 13812345678 matches while
	 * 15412345678 and 12812345678 fail. Every request method matches it against the trimmed phone
	 * field before building a request.
	 */
	private final Pattern phonePattern = Pattern.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
	/**
	 * Used by submitNickName to strip tabs, carriage returns and line feeds anywhere in the text,
	 * which trim() only removes at the ends.
	 */
	private final Pattern whitespacePattern = Pattern.compile("\t|\r|\n");

	/**
	 * Screen mode: 1 is idle with login and register visible, 2 is entered by the register or
	 * get-code tap (sign-up, signup code), and 3 is entered by the forgot-password tap (resetpass
	 * code).
	 */
	int state = 1;
	private final int stateIdle = 1;  //登录状态
	private final int stateForgetPwd = 2;
	private final int stateSmsSent = 3;
	private final int stateLoginForm = 4;
	/**
	 * Message codes for handler: uploadAvatar posts stepNine and stores stepEight in the
	 * EatClassBackMsg it hands to BitmapUpToServer.
	 */
	private final int stepOne = 1;
	private final int stepTwo = 2;
	private final int stepThree = 3;
	private final int stepFour = 4;
	private final int stepFive = 5;
	private final int stepSix = 6;
	private final int stepSeven = 7;
	private final int stepEight = 8;
	private final int stepNine = 9;
	private final int resultMarker = 99;
	/**
	 * Recreated for each sign-in or sign-up request and made non-cancelable, so the user cannot
	 * dismiss it while the request runs.
	 */
	SFProgrssDialog progressDialog;
	Handler handler = null;
	CustomApplication app;
	ConfigData config;
	/**
	 * Cancelled and cleared by onBackPressed and onDestroy; a live java.util.Timer keeps its own
	 * thread running until cancelled.
	 */
	Timer countdownTimer = null;
	int countdown = 60;
	int retryCount = 0;
	/**
	 * Set to 1 or 0 by the male and female taps and sent only by submitNickName; signUpByPhone
	 * always sends 1.
	 */
	int gender = 1; //默认为男
	/**
	 * Set from the picker's result in onActivityResult before the file is decoded, so it stays set
	 * even when decoding fails; uploadAvatar uses its null-ness to choose between uploading and
	 * reporting no avatar.
	 */
	private String avatarPath = null;
	JSONObject userJson;
	String nickName = null;
	EditText nickInput = null;

	/**
	 * Read from the launching Intent's extras under send and issue in onCreate.
	 */
	String sendValue;
	String issueValue;

	/**
	 * Guard against repeated taps: onClick sets it, and branches or validation failures that end
	 * without a request clear it. Sign-in, sign-up, reset and code requests leave it set once
	 * dispatched, so further taps are ignored; onActivityResult also clears it.
	 */
	boolean clickLocked = false;
	CharSequence pendingText = null;

	/**
	 * Cleans the nickname field, checks it, then POSTs nick_name and gender to /c/user/profile;
	 * invalid input shows a toast and returns without a request. Length is measured after
	 * whitespace removal, so two letters with a tab between them count as 2 characters.
	 */
	private void submitNickName() {
		nickName = nickInput.getText().toString().trim();
		nickName = whitespacePattern.matcher(nickName).replaceAll("");  //去除回车符、换行符和制表符。
		// Only a name of 2 to 12 characters reaches the character check; any other length shows
		// the length message instead.
		if (nickName.length() <= 12 && nickName.length() >= 2) {
			// Allows digits, ASCII letters, CJK ideographs U+4E00 to U+9FA5, underscore and
			// hyphen; a space or a dot fails, e.g. ab c is rejected.
			Pattern pl = Pattern.compile("^[0-9a-zA-Z\\u4e00-\\u9fa5_-]+$");
			Matcher mL = pl.matcher(nickName);
			if (!mL.matches()) {
				Toast.makeText(this, "\u542b\u975e\u6cd5\u5b57\u7b26", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			CommonFun.myToast(this, getString(R.string.str_nick_name_len), Toast.LENGTH_SHORT);
			return;
		}
		//POST /c/user/profile
		JSONObject sendJson = new JSONObject();
		try {
			sendJson.put("nick_name", nickName);
			sendJson.put("gender", gender);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// WebServiceConnect takes the path and the JSON body as a two-element array, the same
		// convention the other POST methods here use.
		WebServiceConnect connect = new WebServiceConnect(
				new LoginCompleteTaskHandler(this), true, this);
		String[] strurl = {"/c/user/profile", sendJson.toString()};
		connect.execute(strurl);

	}

	/**
	 * Validates the phone field and issues a GET for a verification code; any other type only
	 * releases the click lock. On a bad or empty number it clears the lock and toasts. m.group()
	 * is the whole match, i.e. the trimmed number, giving e.g. mobile_number=13812345678.
	 */
	private void requestSmsCode(int type) {
		if (type != typeSms && type != typePassword) {
			clickLocked = false;
			return;
		}
		String num = phoneInput.getText().toString();
		String url = null;
		try {
			Matcher m = null;
			// Length is tested before trimming, so a spaces-only input passes this test, then
			// fails the pattern and gets the format-error message rather than the empty one.
			if (num.length() > 0) {
				num = num.trim();
				m = phonePattern.matcher(num);
				if (m.matches()) {
					if (type == typePassword) {
						url = "/bc/sms/verify_code?target=resetpass&type=customer&mobile_number=" + m.group();
					} else {
						url = "/bc/sms/verify_code?target=signup&type=customer&mobile_number=" + m.group();
					}
				} else {
					clickLocked = false;
					CommonFun.myToast(this, getString(R.string.str_phone_num_error), Toast.LENGTH_LONG);
					return;
				}
			} else {
				clickLocked = false;
				CommonFun.myToast(this, getString(R.string.str_phone_is_null), Toast.LENGTH_LONG);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// SendCodeHandler receives the reply; the click lock stays set here.
		WebServiceConnectGet connect = new WebServiceConnectGet(new SendCodeHandler(this), this);
		String[] strurl = {url};
		connect.execute(strurl);
	}

	/**
	 * Validates the phone and both password fields, then POSTs mobile_number, password,
	 * verify_code and type customer to /bc/user/password/reset, answered by PhoneResetHandler.
	 * Each failed check toasts, clears the click lock and returns.
	 */
	private void submitPasswordReset() {
		String num = phoneInput.getText().toString();
		// Trimming before the length test means a spaces-only field gets the empty-number message
		// here.
		num = num.trim();
		Matcher m = null;
		if (num.length() > 0) {
			num = num.trim();
			m = phonePattern.matcher(num);
			if (!m.matches()) {
				CommonFun.myToast(this, getString(R.string.str_phone_num_error), Toast.LENGTH_LONG);
				clickLocked = false;
				return;
			}
		} else {
			CommonFun.myToast(this, getString(R.string.str_phone_is_null), Toast.LENGTH_LONG);
			clickLocked = false;
			return;
		}
		JSONObject resetJson = new JSONObject();
		String route = null;
		String pwd = passwordInput.getText().toString();
		String pwdAgain = passwordAgainInput.getText().toString();
		// The else-if condition holds whenever the fields are not both empty, so every other case
		// must pass both checks: equal strings, then 6 to 16 characters. For example abc12 twice
		// fails length, and abc123 with an empty second field fails as unequal.
		if (pwd.length() == 0 && pwdAgain.length() == 0) {
			CommonFun.myToast(this, getString(R.string.str_phone_pwd_is_null), Toast.LENGTH_LONG);
			clickLocked = false;
			return;
		} else if ((pwd.length() == 0 || pwdAgain.length() == 0)
				|| (pwd.length() > 0 && pwdAgain.length() > 0)) {
			if (!pwd.equals(pwdAgain)) {
				CommonFun.myToast(this, getString(R.string.str_two_pwd_not_same), Toast.LENGTH_LONG);
				clickLocked = false;
				return;
			} else if (pwd.length() < 6 || pwd.length() > 16) {
				CommonFun.myToast(this, getString(R.string.str_phone_input_pwd), Toast.LENGTH_LONG);
				clickLocked = false;
				return;
			}
		}
		// The code is trimmed but not checked locally; an empty field is sent as an empty string.
		String code = smsCodeInput.getText().toString();
		code = code.trim();
		try {
			// The password is re-read and trimmed for sending, while the length check used the
			// untrimmed text, so a 5-letter password with a space on each side (7 characters)
			// passes and is sent as the 5 letters.
			String pwdSendTo = passwordInput.getText().toString();
			pwdSendTo = pwdSendTo.trim();
			resetJson.put("mobile_number", num);
			resetJson.put("password", pwdSendTo);
			resetJson.put("verify_code", code);
			resetJson.put("type", "customer");

		} catch (Exception e) {
			e.printStackTrace();
		}
		route = "/bc/user/password/reset";
		WebServiceConnect connect = new WebServiceConnect(
				new PhoneResetHandler(this), true, this);
		String[] strurl = {route, resetJson.toString()};
		connect.execute(strurl);

	}

	/**
	 * Validates the phone and that the password is non-empty, then POSTs password, uid and dev_sys
	 * [android] to /c/user/mobile_signin behind a non-cancelable progress dialog;
	 * RegisterTaskHandler gets the reply. Unlike the reset, the password is sent untrimmed and its
	 * length is not checked.
	 */
	private void signInByPhone() {
		String num = phoneInput.getText().toString();
		num = num.trim();
		Matcher m = null;
		if (num.length() > 0) {
			num = num.trim();
			m = phonePattern.matcher(num);
			if (!m.matches()) {
				CommonFun.myToast(this, getString(R.string.str_phone_num_error), Toast.LENGTH_LONG);
				clickLocked = false;
				return;
			}
		} else {
			CommonFun.myToast(this, getString(R.string.str_phone_is_null), Toast.LENGTH_LONG);
			clickLocked = false;
			return;
		}
		JSONObject loginJson = new JSONObject();
		JSONArray devSysArray = null;
		String route = null;
		String pwd = passwordInput.getText().toString();
		if (pwd.length() <= 0) {
			CommonFun.myToast(this, getString(R.string.str_phone_pwd_is_null), Toast.LENGTH_LONG);
			clickLocked = false;
			return;
		}
		try {
			loginJson.put("password", pwd);
			loginJson.put("uid", num);
			devSysArray = new JSONArray();
			devSysArray.put("android");
			loginJson.put("dev_sys", devSysArray);

		} catch (Exception e) {
			e.printStackTrace();
		}
		route = "/c/user/mobile_signin";
		progressDialog = new SFProgrssDialog(this, getString(R.string.str_login_ing));
		progressDialog.show();
		progressDialog.setCancelable(false);
		WebServiceConnect connect = new WebServiceConnect(
				new RegisterTaskHandler(this), this);
		String[] strurl = {route, loginJson.toString()};
		connect.execute(strurl);
	}

	/**
	 * Applies the same phone and password checks as submitPasswordReset, then builds a sign-up
	 * body with a generated nickname and the device location and POSTs it to /c/user/mobile_signup
	 * behind a non-cancelable progress dialog, answered by SmsVerifyTaskHandler.
	 */
	private void signUpByPhone() {
		String num = phoneInput.getText().toString();
		num = num.trim();
		Matcher m = null;
		if (num.length() > 0) {
			num = num.trim();
			m = phonePattern.matcher(num);
			if (!m.matches()) {
				CommonFun.myToast(this, getString(R.string.str_phone_num_error), Toast.LENGTH_LONG);
				clickLocked = false;
				return;
			}
		} else {
			CommonFun.myToast(this, getString(R.string.str_phone_is_null), Toast.LENGTH_LONG);
			clickLocked = false;
			return;
		}
		JSONObject loginJson = new JSONObject();
		JSONArray devSysArray = null;
		String route = null;
		String pwd = passwordInput.getText().toString();
		String pwdAgain = passwordAgainInput.getText().toString();
		if (pwd.length() == 0 && pwdAgain.length() == 0) {
			CommonFun.myToast(this, getString(R.string.str_phone_pwd_is_null), Toast.LENGTH_LONG);
			clickLocked = false;
			return;
		} else if ((pwd.length() == 0 || pwdAgain.length() == 0)
				|| (pwd.length() > 0 && pwdAgain.length() > 0)) {
			if (!pwd.equals(pwdAgain)) {
				CommonFun.myToast(this, getString(R.string.str_two_pwd_not_same), Toast.LENGTH_LONG);
				clickLocked = false;
				return;
			} else if (pwd.length() < 6 || pwd.length() > 16) {
				CommonFun.myToast(this, getString(R.string.str_phone_input_pwd), Toast.LENGTH_LONG);
				clickLocked = false;
				return;
			}
		}
		double longitude = app.getLongitude();
		double latitude = app.getLatitude();

		int cityCode;
		String cityName;
		// Without a usable location fall back to Nanjing
		if(Math.abs(longitude) < 1E-4 || Math.abs(latitude) < 1E-4) {
			cityCode = app.queryCityCode(getString(R.string.nanjing));
			cityName = getString(R.string.nanjing);
			longitude = 118.78333;
			latitude = 32.05;
		} else {
			cityName = app.getCity();
			cityCode = app.queryCityCode(cityName);
			// A city the app cannot map (-1) falls back to code 3201 while keeping the device's
			// city name and coordinates.
			if(cityCode == -1) {
				cityCode = 3201;
			}
		}

		// The region name joins province and city, in that order, with the separator in the format
		// string.
		String province = app.queryProvince(cityCode);
		String regionName = String.format("%s、%s", province, cityName);

		String code = smsCodeInput.getText().toString();
		code = code.trim();
		// Shadows the nickName field; the phone is 11 characters after the pattern check, so
		// substring(7) is its last four digits, e.g. 13812345678 gives something like qwer5678.
		String nickName = randomLetters() + num.substring(7);

		try {
			loginJson.put("provider", "mobile");
			loginJson.put("uid", num);
			loginJson.put("password", pwd);
			loginJson.put("verify_code", code);

			JSONArray coordArray = new JSONArray();
			coordArray.put(longitude);
			coordArray.put(latitude);

			// Nested user object: nick_name, gender, and location_info with region_code sent as a
			// string, region_name, and coord ordered [longitude, latitude], plus dev_sys.
			JSONObject sendSubJson = new JSONObject();
			sendSubJson.put("nick_name", nickName);
			sendSubJson.put("gender", 1);

			JSONObject locationJson = new JSONObject();
			locationJson.put("region_code", String.valueOf(cityCode));
			locationJson.put("region_name", regionName);
			locationJson.put("coord", coordArray);
			sendSubJson.put("location_info", locationJson);
			devSysArray = new JSONArray();
			devSysArray.put("android");
			sendSubJson.put("dev_sys", devSysArray);
			loginJson.put("user", sendSubJson);

		} catch (Exception e) {
			e.printStackTrace();
		}
		route = "/c/user/mobile_signup";
		progressDialog = new SFProgrssDialog(this, getString(R.string.str_login_ing));
		progressDialog.show();
		progressDialog.setCancelable(false);
		WebServiceConnect connect = new WebServiceConnect(
				new SmsVerifyTaskHandler(this), this);
		String[] strurl = {route, loginJson.toString()};
		connect.execute(strurl);
	}

	/**
	 * Returns four lowercase ASCII letters, each drawn independently and uniformly from 26 with a
	 * fresh Random per call.
	 */
	private String randomLetters() {
		String letters = "abcdefghijklmnopqrstuvwxyz";
		StringBuffer sb = new StringBuffer();
		Random r = new Random();
		for (int i = 0; i < 4; i++) {
			char c = letters.charAt(r.nextInt(letters.length()));
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Tells handler via stepNine whether an upload starts (arg1 1) or there is no avatar (arg1 2),
	 * then reads the user id from the application's user JSON under user._id and starts
	 * BitmapUpToServer with the picked file. handler must already exist, so this works only after
	 * onCreate.
	 */
	final void uploadAvatar() {
		if (avatarPath != null) {
			Message msg1 = handler.obtainMessage();
			msg1.what = stepNine;
			msg1.arg1 = 1;
			handler.sendMessage(msg1);
			// The callback message carries handler, stepEight and this activity to the uploader.
			EatClassBackMsg m = new EatClassBackMsg();
			m.h = handler;
			m.what = stepEight;
			m.activity = this;
			userJson = app.getUserJson();
			try {
				String userId = userJson.optJSONObject("user").getString("_id");
				new BitmapUpToServer(avatarPath, userId, 3, m);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Message msg = handler.obtainMessage();
			msg.what = stepNine;
			msg.arg1 = 2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Every returning activity clears the click lock, including the picker the head-icon tap
	 * launches with request code 1. Only a RESULT_OK reply with data is used: its name extra is
	 * taken as a file path, stored in avatarPath and decoded for the head icon.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		clickLocked = false;
		if (requestCode == 1) {
			if (0 != resultCode && resultCode == Activity.RESULT_OK) {
				if (null != data) {
					avatarPath = data.getStringExtra("name");
					FileInputStream f = null;
					try {
						f = new FileInputStream(avatarPath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving the
					// decoded bitmap's memory at the cost of alpha.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					avatarBitmap = BitmapFactory.decodeStream(f, null, options);
					try {
						if (f != null)
							f.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The head icon changes only when decoding produced a bitmap.
					if (avatarBitmap != null) {
						if (null != app) {
							headIcon.setImageBitmap(avatarBitmap);
						}
					}
				}
			}
		}
	}

	/**
	 * In states 2 and 3, back undoes the flow instead of leaving: it restores the idle buttons and
	 * the register button's filled style, and clears both password fields and the code field while
	 * keeping the phone number. In any other state the default back behaviour runs.
	 */
	@Override
	public void onBackPressed() {
		if (state == stateForgetPwd || state == stateSmsSent) {
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setBackgroundColor(Color.parseColor("#ff5252"));
			registerButton.setTextColor(Color.parseColor("#ffffff"));
			registerButton.setVisibility(View.VISIBLE);
			forgetPwdView.setVisibility(View.VISIBLE);
			verifyCodeLayout.setVisibility(View.GONE);
			finishButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			passwordAgainInput.setText("");
			passwordInput.setText("");
			smsCodeInput.setText("");
			// A running countdown is cancelled and handler gets what 4, arg1 1; the literal 4
			// equals stepFour.
			if (this.countdownTimer != null) {
				this.countdownTimer.cancel();
				countdownTimer = null;
				Message message = handler.obtainMessage();
				message.what = 4;
				message.arg1 = 1;
				handler.sendMessage(message);
			}
			// State is reset after the views, so the next tap is routed as idle.
			state = stateIdle;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Every tap first takes the click lock, and a tap while it is held is dropped; branches that
	 * finish locally release it themselves. The action depends on the view id and, for the code,
	 * login and register views, also on state.
	 */
	@Override
	public void onClick(View view) {
		if (clickLocked) {
			return;
		} else {
			clickLocked = true;
		}
		int code = view.getId();
		if (code == R.id.jumpPage) {
			//暂不登录
			Intent broadIntent = new Intent();
			broadIntent.setAction("tt.chi.customer.mainactivity");
			Bundle bundle = new Bundle();
			bundle.putString("module", "ChiFirstLogin");
			broadIntent.putExtras(bundle);
			sendBroadcast(broadIntent);
			state = stateIdle;
			finish();
			clickLocked = false;
		} else if (code == R.id.forget_pwd) {
			// From idle this opens the reset flow: code row and confirm button shown, login and
			// register hidden, state 3.
			if (state == stateIdle) {
				verifyCodeLayout.setVisibility(View.VISIBLE);
				loginButton.setVisibility(View.GONE);
				registerButton.setVisibility(View.GONE);
				confirmButton.setVisibility(View.VISIBLE);
				forgetPwdView.setVisibility(View.GONE);
				state = stateSmsSent;
				clickLocked = false;
			}

		} else if (code == R.id.phone_get_smscode) {
			// The first tap from idle only reveals the code row and enters state 2; later taps in
			// state 2 or 3 actually request a signup or resetpass code.
			if (state == stateIdle) {
				verifyCodeLayout.setVisibility(View.VISIBLE);
				loginButton.setVisibility(View.GONE);
				registerButton.setVisibility(View.GONE);
				confirmButton.setVisibility(View.VISIBLE);
				forgetPwdView.setVisibility(View.GONE);
				state = stateForgetPwd;
				clickLocked = false;
			} else if (state == stateForgetPwd) {
				requestSmsCode(typeSms);
			} else if (state == stateSmsSent) {
				requestSmsCode(typePassword);
			}

		} else if (code == R.id.btn_login) {
			if (state == stateIdle) {
				signInByPhone();
			}
		} else if (code == R.id.btn_register) {
			// The first register tap switches the button to an outlined style and enters state 2;
			// a second tap in state 2 submits the sign-up.
			if (state == stateIdle) {
				registerButton.setBackgroundResource(R.drawable.phone_input_bg);
				registerButton.setTextColor(Color.parseColor("#ff5252"));
				loginButton.setVisibility(View.GONE);
				verifyCodeLayout.setVisibility(View.VISIBLE);
				forgetPwdView.setVisibility(View.GONE);
				clickLocked = false;
				state = stateForgetPwd;
			} else if (state == stateForgetPwd) {
				signUpByPhone();
			}
		} else if (code == R.id.btn_finish) {
			// Unlike the other submit buttons, this branch releases the lock and returns to idle
			// right after dispatching.
			submitNickName();
			state = stateIdle;
			clickLocked = false;
		} else if (code == R.id.btn_phone_confirm) {
			submitPasswordReset();
		} else if (code == R.id.phone_head_icon) {
			// Request code 1 is the one onActivityResult checks for.
			Intent intentChangeIcon = new Intent(this, UserChangeIconActivity.class);
			startActivityForResult(intentChangeIcon, 1);
		} else if (code == R.id.male1) {   //点击男
			// The male and female taps swap the background of sexLayout and invert the two
			// buttons' text colours.
			gender = 1;
			sexLayout.setBackgroundResource(R.drawable.sex_male_bg);
			maleButton.setTextColor(Color.parseColor("#ffffff"));
			femaleButton.setTextColor(Color.parseColor("#ff5252"));
			clickLocked = false;
		} else if (code == R.id.female1) {   //点击女
			gender = 0;
			sexLayout.setBackgroundResource(R.drawable.sex_female_bg);
			maleButton.setTextColor(Color.parseColor("#ff5252"));
			femaleButton.setTextColor(Color.parseColor("#ffffff"));
			clickLocked = false;
		}
	}

	/**
	 * Inflates the layout, binds every view field and listener, and creates handler last. The
	 * launching Intent must carry extras, since getExtras() is dereferenced without a check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_register_layout);
		Bundle b = this.getIntent().getExtras();
		sendValue = b.getString("send");
		issueValue = b.getString("issue");
		app = (CustomApplication) getApplication();
		config = ConfigData.getInstance(this);
		state = stateIdle;
		titleLayout = (RelativeLayout) findViewById(R.id.phont_register_title);
		// View.setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			titleLayout.setBackground(app.getDrawableMainTileBackGround());
		} else {
			titleLayout.setBackgroundDrawable(app.getDrawableMainTileBackGround());
		}
		verifyCodeLayout = (LinearLayout) findViewById(R.id.verifycode_layout);
		// The code row starts hidden and appears only after a register, get-code or
		// forgot-password tap.
		verifyCodeLayout.setVisibility(View.GONE);
		registerLayout = (LinearLayout) findViewById(R.id.register_layout);
		setLayout = (LinearLayout) findViewById(R.id.set_layout);
		jumpPageView = (TextView) findViewById(R.id.jumpPage);
		jumpPageView.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.phone_num);
		phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));
		passwordInput = (EditText) findViewById(R.id.phone_pwd);
		passwordInput.addTextChangedListener(new PasswordWatcher(this));
		passwordAgainInput = (EditText) findViewById(R.id.phone_pwd_again);
		passwordAgainInput.addTextChangedListener(new PasswordConfirmWatcher(this));
		smsCodeInput = (EditText) findViewById(R.id.phone_sms_code);
		smsCodeInput.addTextChangedListener(new SmsCodeWatcher(this));
		forgetPwdView = (TextView) findViewById(R.id.forget_pwd);
		forgetPwdView.setOnClickListener(this);
		getSmsCodeView = (TextView) findViewById(R.id.phone_get_smscode);
		getSmsCodeView.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		registerButton.setBackgroundColor(Color.parseColor("#ff5252"));
		registerButton.setTextColor(Color.parseColor("#ffffff"));
		finishButton = (Button) findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_phone_confirm);
		confirmButton.setOnClickListener(this);
		titleImage = (ImageView) findViewById(R.id.phone_title);
		headIcon = (CircleImageView) findViewById(R.id.phone_head_icon);
		headIcon.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the head icon and its label taking up layout space.
		headIcon.setVisibility(View.INVISIBLE);
		headText = (TextView) findViewById(R.id.phone_head_tv);
		headText.setVisibility(View.INVISIBLE);
		sexLayout = (RelativeLayout) findViewById(R.id.sex_layout);
		maleButton = (Button) findViewById(R.id.male1);
		maleButton.setOnClickListener(this);
		femaleButton = (Button) findViewById(R.id.female1);
		femaleButton.setOnClickListener(this);
		nickInput = (EditText) findViewById(R.id.input_nick_name);
		nickInput.addTextChangedListener(new NickNameWatcher(this));
		handler = new PhoneRegisterHandler(this);
	}

	/**
	 * Cancels any countdown here too, covering exits that do not pass through onBackPressed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
}
