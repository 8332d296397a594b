/*
 * Runs the steps that follow a login. Construction first makes sure the system config is fresh,
 * fetching it again only when its stored expiry is less than two hours away. For command 0 it then
 * fetches the user profile and stores it in ConfigData. Every outcome is reported as one Message
 * built from the caller's EatClassBackMsg handler, what and arg1. In that Message, arg2 is 1 when
 * the profile was saved, 2 after a 401 reply and 0 for any other failure, with the error text in
 * obj.
 */
package tt.chi.customer.connectService;

import android.app.Activity;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;

public class UserLogin implements DefineConstants {
	private String phone;
	private String pwd;
	private Activity activity;
	private EatClassBackMsg eatClassBackMsg;
	private String nonce;
	private int command = 0;

	/**
	 * Work starts right away. With a fresh config, the whole chain up to sending the profile
	 * request runs inside this constructor, so eatClassBackMsg must already hold a live handler
	 * and an Activity.
	 */
	public UserLogin(String phoneE,String pwdE,int cmd,EatClassBackMsg p) {
		phone = phoneE;
		pwd = pwdE;
		command = cmd;
		eatClassBackMsg = p;
		activity = (Activity) eatClassBackMsg.activity;
		getConfigProfile();
	}

	/**
	 * Only command 0 goes on to the profile request; command 1, or any other value, ends here
	 * without sending a Message.
	 */
	public void enter_to_Next() {
		if(command == 0){
			getUserInfo();
		} else  if(command == 1){
		}
	}
	public void getConfigProfile() {
		// Now plus two hours, in seconds like the stored expiry; the config is fetched again
		// unless this is still before it.
		long cur_s = System.currentTimeMillis() / 1000 + 3600 * 2;
		// Example: with the expiry 90 minutes away, now plus 7200 seconds is past it, so the
		// config is fetched again.
		if (cur_s < ((CustomApplication) activity.getApplication())
				.getConfig_exipired_ts()) {
			enter_to_Next();
		} else {
			/* sys config profile */
			WebServiceConnectGet taskShare = new WebServiceConnectGet(command == 0, new WebServiceConnectGet.HttpTaskHandler() {
				@Override
				public void taskFailed(int errorCode) {
					Message m = eatClassBackMsg.h.obtainMessage(eatClassBackMsg.what,eatClassBackMsg.arg1, 0,"无法连接网络，请稍后重试！");
					if (errorCode == 1)
						m.arg2 = 2;
					eatClassBackMsg.h.sendMessage(m);
				}
				@Override
				public void taskSuccessful(String s) {
					try {
						JSONObject jsonObject = new JSONObject(s);
						Integer result = jsonObject.getInt("code");
						if (result == 0) {
							JSONObject resultobj = jsonObject.getJSONObject("data");
							((CustomApplication) activity.getApplication()).setSysConfigJson(resultobj);
							// The profile request starts only after the new config has been stored
							// in the application.
							enter_to_Next();
						} else {// failed
							Message m = eatClassBackMsg.h.obtainMessage(eatClassBackMsg.what,eatClassBackMsg.arg1, 0,jsonObject.getString("msg"));
							eatClassBackMsg.h.sendMessage(m);
						}
					} catch (Exception e) {
						Message m = eatClassBackMsg.h.obtainMessage(eatClassBackMsg.what,eatClassBackMsg.arg1, 0,"无法连接网络，请稍后重试！");
						eatClassBackMsg.h.sendMessage(m);
						e.printStackTrace();
					}
				}
			}, activity);
			taskShare.execute(new String[] { "/sys/config" });
		}
	}

	private void getUserInfo() {
		WebServiceConnectGet getUserTask = new WebServiceConnectGet(command == 0, new WebServiceConnectGet.HttpTaskHandler() {
			@Override
			public void taskSuccessful(String json) {
				// The success Message keeps the caller's own obj; failure paths below replace it
				// with the error text.
				Message m = eatClassBackMsg.h.obtainMessage(eatClassBackMsg.what,eatClassBackMsg.arg1, 0,eatClassBackMsg.obj);
				try {
					JSONObject jsonObject = new JSONObject(json);
					int result = jsonObject.optInt("code");
					if (result == 0) {
						JSONObject userinfo = jsonObject.optJSONObject("data");
						ConfigData.getInstance(activity).setUserJson(userinfo.toString());
						m.arg2 = 1;

					} else {
						// A non-zero code leaves arg2 at 0, so the caller sees the server's msg as
						// a plain failure.
						m.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					m.obj = "无法连接网络，请稍后重试！";
					e.printStackTrace();
				}
				eatClassBackMsg.h.sendMessage(m);
			}

			@Override
			public void taskFailed(int errorCode) {
				Message m = eatClassBackMsg.h.obtainMessage(eatClassBackMsg.what,eatClassBackMsg.arg1, 0,"无法连接网络，请稍后重试！");
				if (errorCode == 1)
					m.arg2 = 2;
				eatClassBackMsg.h.sendMessage(m);
			}
		}, activity);
		getUserTask.execute(new String[] { "/c/user/profile" });
	}


}
