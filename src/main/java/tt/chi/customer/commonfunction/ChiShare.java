/*
 * Hosts a ShareFragment for a signed-in user and passes it the content to share. onCreate checks
 * the login state and reads the path, image, web link, type, name and comment id extras. It packs
 * them into a Bundle as param1 to param5 with fragType 2. New intents and activity results are
 * forwarded to the fragment. Weibo share responses are shown as toasts, and share credit is
 * granted on success when the application flag that onCreate sets is on.
 */
package tt.chi.customer.commonfunction;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;

public class ChiShare extends FragmentActivity implements IWeiboHandler.Response {
	/**
	 * Values for the "type" extra. TYPE1 is used when the extra is missing.
	 */
	public static final int TYPE1 = 1;
	public static final int TYPE2 = 2;
	public static final int TYPE3 = 3;
	public static final int TYPE4 = 4;
	public static final int TYPE5 = 5;
	public static final int TYPE6 = 6;
	public static final int TYPE7 = 7;
	
	private View view_back;
	private String path;
	private String downloadImgPath;
	
	private LinearLayout mContainer = null;
	/**
	 * Stays empty when the user JSON has no invite_code, because the JSONException is only
	 * printed.
	 */
	String invite_code = "";

	/**
	 * Stays null when onCreate finishes early, which is why the forwarding methods check it.
	 */
	private ShareFragment mShareFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// optJSONObject returns null when "user" is absent or not an object, so the check below
		// covers both cases.
		JSONObject userJson = ((CustomApplication) getApplication()).getUserJson().optJSONObject("user");
		if (userJson != null && ((CustomApplication) getApplication()).getIsLogin()) {
			((CustomApplication) getApplication()).setIsGetJifen(true);
			setContentView(R.layout.chi_share);
			mContainer = (LinearLayout) findViewById(R.id.share_container);
			try {
				invite_code = userJson.getString("invite_code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = getIntent();
			path = intent.getStringExtra("path");
			downloadImgPath = intent.getStringExtra("downloadImgPath");
			String webPath = intent.getStringExtra("webPath");

			// Both extras are required. webPath and name may be null and are passed on as they
			// are.
			if (path != null && downloadImgPath != null) {
				int type = intent.getIntExtra("type", TYPE1);
				String name = intent.getStringExtra("name");
				Bundle bundle = new Bundle();
				bundle.putInt("type", type);
				bundle.putString("param1", name);
				bundle.putString("param2", path);
				bundle.putString("param3", downloadImgPath);
				bundle.putString("param4", webPath);
				// fragType 2 is the fixed value this activity gives ShareFragment.
				bundle.putInt("fragType", 2);
				// With no comment_id extra, the value 0 is passed as param5.
				long comment_id = intent.getLongExtra("comment_id", 0);
				bundle.putLong("param5", comment_id);
				
				mShareFragment = ShareFragment.newInstance(bundle);
				FragmentManager manager = getFragmentManager();
				// The fragment is placed in share_container, which exists only after
				// setContentView above.
				manager.beginTransaction().add(R.id.share_container, mShareFragment).commit();
				
				view_back = findViewById(R.id.view_MyRestaurant_share_back);
				view_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				// Missing share data closes the activity without showing anything.
				finish();
			}
		} else {
			// A user who is not logged in, or has no user JSON, sees a toast and the activity
			// closes.
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mShareFragment != null) {
			// The share SDK's callback intent arrives here and the fragment handles it.
			mShareFragment.handleResponse(intent);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// 0 成功，1 取消，2 失败
		switch (baseResp.errCode) {
		// Success always shows a toast. Credit is requested only while the application's
		// isGetJifen flag is true, and onCreate sets it.
		case 0:
			CommonFun.myToast(this, getString(R.string.str_share_success), Toast.LENGTH_LONG);
			if (((CustomApplication)getApplication()).isGetJifen()) {
				CommonFun.shareCredit(ChiShare.this);
			}
			break;
		case 1:
			CommonFun.myToast(this, getString(R.string.str_share_cancel), Toast.LENGTH_LONG);
			break;
		case 2:
			// The SDK's error message is added to the failure text. Any errCode other than 0, 1 or
			// 2 is ignored.
			CommonFun.myToast(this, getString(R.string.str_share_fail) + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mShareFragment != null) {
			// Results from screens started for sharing go to the fragment, which handles them
			// itself.
			mShareFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
