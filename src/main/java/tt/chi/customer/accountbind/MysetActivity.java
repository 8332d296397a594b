/*
 * Settings screen whose rows are bound in onCreate to listener classes, which use the
 * package-level fields and methods here. Binding goes through bindAccount or bindMobile to
 * postBind, which POSTs to /bc/sns/accounts. Unbinding goes through DeleteShareActivity and
 * onActivityResult, which sends a GET to /bc/sns/accounts/<provider>. loadSnsAccounts clears app's
 * four bind flags before reloading them, and refreshBindState makes the rows match those flags.
 * The receivers and update listeners set in onCreate are released in onDestroy.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;
import tt.chi.customer.threelib.weibo.AccessTokenKeeper;

/**
 * 设置：绑定与解绑微博、微信、QQ、手机，退出登录，检查更新，清除缓存，推送声音，反馈，关于。
 * pendingAction: 1 绑定微博, 2 解绑微博, 3 绑定微信, 4 解绑微信, 5 绑定QQ, 6 解绑QQ, 7 绑定手机, 8 解绑手机.
 */
public class MysetActivity extends Activity implements DefineConstants
{
	CustomApplication app;
	ConfigData configData;
	SFProgrssDialog progressDialog;
	Handler handler;
	/** 当前操作 */
	int pendingAction;
	/** 已绑定账号数 */
	int resultCode;
	/** 没有进行中的解绑 */
	boolean cancelled;
	/** 手动检查更新 */
	boolean loggingOut;
	UpdateResponse updateResponse;
	Tencent tencent;
	IUiListener qqListener;
	AuthInfo authInfo;
	SsoHandler ssoHandler;
	Oauth2AccessToken accessToken;
	UsersAPI usersApi;
	RequestListener requestListener;
	String weiboUid;
	IWXAPI wxApi;
	/** 正在绑定的手机号 */
	String qqUid;
	String imageDir;
	String logDir;
	TextView updateTextView;
	ImageView flagImage;
	View weiboBindButton;
	View weiboBindedButton;
	View weixinBindButton;
	View weixinBindedButton;
	View qqBindButton;
	View qqBindedButton;
	View phoneBindButton;
	View phoneBindedButton;
	private View reLoginButton;
	private View logoutButton;
	private BindBroadcastReceiver bindReceiver;
	private WeixinLoginFailReceiver weixinFailReceiver;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset);
		app = (CustomApplication) getApplication();
		configData = ConfigData.getInstance(this);
		handler = new UiUpdateHandler(this);
		qqListener = new QqBindListener(this);
		requestListener = new WeiboUserInfoListener(this);
		// Absolute paths built from the BitmapSavePath and CrashLogSavePath constants under
		// external storage; deleteRecursively can remove such a tree.
		imageDir = Environment.getExternalStorageDirectory() + File.separator + BitmapSavePath;
		logDir = Environment.getExternalStorageDirectory() + File.separator + CrashLogSavePath;
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		// setBackground exists only from API 16; older devices set the same drawable through
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			rlTitle.setBackground(app.getDrawableMainTileBackGround());
		else
			rlTitle.setBackgroundDrawable(app.getDrawableMainTileBackGround());
		findViewById(R.id.back).setOnClickListener(new LogoutClickListener(this));
		logoutButton = findViewById(R.id.logout);
		logoutButton.setOnClickListener(new MysetRefreshActionListener(this));
		reLoginButton = findViewById(R.id.relogin);
		reLoginButton.setOnClickListener(new ReLoginClickListener(this));
		findViewById(R.id.about).setOnClickListener(new MysetAboutListener(this));
		findViewById(R.id.feedback).setOnClickListener(new MysetFeedbackListener(this));
		findViewById(R.id.check_update).setOnClickListener(new MysetCheckUpdateListener(this));
		findViewById(R.id.clear_cache).setOnClickListener(new MysetClearCacheListener(this));
		updateTextView = (TextView) findViewById(R.id.update_text);
		flagImage = (ImageView) findViewById(R.id.update_flag);
		CompoundButton pushAudio = (CompoundButton) findViewById(R.id.push_audio);
		pushAudio.setChecked(configData.getPushAudioStatus());
		pushAudio.setOnCheckedChangeListener(new MysetPushAudioListener(this));
		weiboBindButton = findViewById(R.id.weibo_bind);
		weiboBindButton.setOnClickListener(new WeiboBindClickListener(this));
		weiboBindedButton = findViewById(R.id.weibo_binded);
		weiboBindedButton.setOnClickListener(new WeiboUnbindClickListener(this));
		weixinBindButton = findViewById(R.id.weixin_bind);
		weixinBindButton.setOnClickListener(new WeixinBindClickListener(this));
		weixinBindedButton = findViewById(R.id.weixin_binded);
		weixinBindedButton.setOnClickListener(new WeixinUnbindClickListener(this));
		qqBindButton = findViewById(R.id.qq_bind);
		qqBindButton.setOnClickListener(new MysetQqLoginListener(this));
		qqBindedButton = findViewById(R.id.qq_binded);
		qqBindedButton.setOnClickListener(new QqUnbindClickListener(this));
		phoneBindButton = findViewById(R.id.phone_bind);
		phoneBindButton.setOnClickListener(new MysetPhoneBindListener(this));
		phoneBindedButton = findViewById(R.id.phone_binded);
		phoneBindedButton.setOnClickListener(new PhoneUnbindClickListener(this));

		// 静默检查版本，只更新版本栏
		UmengUpdateAgent.setUpdateListener(new MysetUpdateResponseListener(this));
		UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// The check runs asynchronously, so both listeners must be set before this call; onDestroy
		// sets them to null again.
		UmengUpdateAgent.update(this);

		bindReceiver = new BindBroadcastReceiver(this);
		// One receiver handles three bind-related actions; the WeChat login failure action has a
		// receiver of its own.
		IntentFilter filter = new IntentFilter("MySetIssue");
		filter.addAction("weixinBindChiU");
		filter.addAction("phoneBindChiFanFan");
		registerReceiver(bindReceiver, filter);
		weixinFailReceiver = new WeixinLoginFailReceiver(this);
		registerReceiver(weixinFailReceiver, new IntentFilter("weixinLoginChiU"));

		// Shows the rows from the flags app already holds; the posted MysetRefreshRunnable runs
		// only after onCreate returns.
		refreshBindState();
		handler.post(new MysetRefreshRunnable(this));
	}

	/** 按绑定状态显示绑定或已绑定按钮 */
	final void refreshBindState()
	{
		showBind(weiboBindButton, weiboBindedButton, app.getWeiboBind());
		showBind(weixinBindButton, weixinBindedButton, app.isWeixinBind());
		showBind(qqBindButton, qqBindedButton, app.isQqBind());
		showBind(phoneBindButton, phoneBindedButton, app.isPhoneBind());
		// Logged in needs both app's flag and a non-empty stored bearer token; if either is
		// missing, the relogin row replaces logout.
		boolean isLogin = app.getIsLogin() && !TextUtils.isEmpty(configData.getBearerToken());
		logoutButton.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		reLoginButton.setVisibility(isLogin ? View.GONE : View.VISIBLE);
	}

	private void showBind(View bind, View binded, boolean isBind)
	{
		// INVISIBLE rather than GONE keeps the hidden button's space, so the row layout does not
		// shift when the state flips.
		bind.setVisibility(isBind ? View.INVISIBLE : View.VISIBLE);
		binded.setVisibility(isBind ? View.VISIBLE : View.INVISIBLE);
	}

	/** 加载已绑定的账号 */
	final void loadSnsAccounts()
	{
		// resultCode restarts at 0 and every provider starts as unbound each time, before the GET
		// is sent.
		resultCode = 0;
		app.setWeiboBind(false);
		app.setWeixinBind(false);
		app.setQqBind(false);
		app.setPhoneBind(false);
		new WebServiceConnectGet(new BindListTaskHandler(this), this)
				.execute(new String[] { "/bc/sns/accounts" });
	}

	final void bindAccount(String provider, String accessToken, String uid,
			long tokenCreate, long expiresIn, String oauthVersion, String uname)
	{
		// Body of the bind POST; token_create and expires_in are sent as the longs the caller
		// passes.
		JSONObject jsonBind = new JSONObject();
		try
		{
			jsonBind.put("provider", provider);
			jsonBind.put("access_token", accessToken);
			jsonBind.put("uid", uid);
			jsonBind.put("token_create", tokenCreate);
			jsonBind.put("expires_in", expiresIn);
			jsonBind.put("oauth_version", oauthVersion);
			jsonBind.put("uname", uname);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		postBind(jsonBind);
	}

	final void bindMobile(String phone)
	{
		// Mobile binding sends only provider and uid, with the phone number as uid.
		JSONObject jsonBind = new JSONObject();
		try
		{
			jsonBind.put("provider", "mobile");
			jsonBind.put("uid", phone);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		postBind(jsonBind);
	}

	private void postBind(JSONObject jsonBind)
	{
		// Reuses a spinner that an earlier step left open, so this path never shows two at once.
		if (progressDialog == null)
		{
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		new WebServiceConnect(new BindTaskHandler(this), this).execute(
				"/bc/sns/accounts", jsonBind.toString());
	}

	final void loadQqUserInfo()
	{
		// Without a valid QQ session there is nothing to load, so the spinner is closed and the
		// field cleared, letting postBind open a fresh one later.
		if (tencent == null || !tencent.isSessionValid())
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			return;
		}
		new UserInfo(this, tencent.getQQToken()).getUserInfo(new QqLoginListener(this));
	}

	final void logoutWeibo()
	{
		// Logs out with the Weibo token stored by AccessTokenKeeper, not the accessToken field.
		new LogoutAPI(this, Weibo_APP_KEY, AccessTokenKeeper.readAccessToken(this))
				.logout(new WeiboLogoutListener(this));
	}

	/** 退出登录 */
	final void signOut()
	{
		// Unlike postBind, this always creates a new spinner.
		progressDialog = new SFProgrssDialog(this, "");
		progressDialog.show();
		new WebServiceConnectGet(new LogoutTaskHandler(this), this)
				.execute(new String[] { "/c/user/logout" });
	}

	final void deleteRecursively(File file)
	{
		// listFiles returns null for a plain file or an unreadable directory, which ends the
		// recursion. Children go first because File.delete fails on a non-empty directory. Failed
		// deletes are ignored.
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 32973 is handed to the SSO handler, if one exists, and is checked before
		// the unbind codes.
		if (requestCode == 32973)
		{
			if (ssoHandler != null)
			{
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			return;
		}
		// 1 微博, 2 微信, 3 QQ, 4 手机：DeleteShareActivity 确认后解绑
		String[] providers = { "weibo", "wechat", "qq", "mobile" };
		// Codes outside 1..4 are ignored here; within range, requestCode - 1 indexes providers,
		// e.g. 2 gives "wechat" and the GET path /bc/sns/accounts/wechat.
		if (requestCode < 1 || requestCode > 4)
		{
			return;
		}
		if (resultCode == RESULT_OK)
		{
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
			new WebServiceConnectGet(new UnbindTaskHandler(this), true, this)
					.execute(new String[] { "/bc/sns/accounts/" + providers[requestCode - 1] });
		}
		else
		{
			// A cancelled or backed-out confirmation only sets cancelled; no request is sent.
			cancelled = true;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Receivers registered in onCreate must be unregistered before the activity goes, or
		// Android reports them as leaked; the update listeners are set to null so the agent no
		// longer calls into this activity.
		unregisterReceiver(bindReceiver);
		unregisterReceiver(weixinFailReceiver);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setDialogListener(null);
		super.onDestroy();
	}
}
