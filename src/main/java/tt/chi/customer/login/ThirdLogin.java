/*
 * Activity offering login through Weibo, QQ, WeChat or a phone number, with each button wired to
 * its own listener class that receives this activity. The platform flows end in
 * loginWithThirdParty, which adds location data and posts the account details to the oauth login
 * endpoint, whose reply goes to OauthLoginHandler. WeChat results arrive as a "weixinLoginChiU"
 * broadcast, Weibo SSO results through onActivityResult, and QQ user info through loadQqUserInfo.
 * Failure paths set the static CustomApplication.isNeedFinish flag, and the next touch that
 * reaches onTouchEvent closes the activity with RESULT_CANCELED.
 */
package tt.chi.customer.login;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.ConfigData;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

public class ThirdLogin extends Activity implements DefineConstants{

    private LinearLayout thirdLoginLayout;

    /**
     * Starts at -1 and is not changed by code in this class.
     */
    int loginType = -1;//社交软件平台类型
    ConfigData configData;
    CustomApplication app;

    /*3rd login*/
    //微博登录
    AuthInfo weiboAuthInfo;
    Oauth2AccessToken weiboToken;
    SsoHandler weiboSsoHandler;
    UsersAPI weiboUsersApi;
    //qq登录
	Tencent tencent;
	private UserInfo qqUserInfo;
	int qqLoginCount=0;
    String openId;
	WebServiceConnect serviceConnect;
	JSONObject loginJson;
    //结束第三方登录

    String sendTarget;//页面跳转标志
    String issueTarget;//页面跳转标志

    SFProgrssDialog progressDialog;//进度条窗口

    Handler handler = null;//线程处理函数
    WeixinLoginReceiver weixinReceiver;

    int retryCount = 0;
    /**
     * Set only by loginWithThirdParty, and only when a non-null image URL is passed.
     */
    private String imageUrl = null;
    boolean isLoggingIn = false;
    boolean isFinishing = false;
    long lastClickTime = 0;

    /**
     * Logs out a valid QQ session before every finish, so the calls from onKeyDown and
     * onTouchEvent get this too.
     */
    @Override
    public void finish() {
        if( tencent!=null && tencent.isSessionValid() ) tencent.logout(this);
        super.finish();
    }

    //第三方登录开始
    //授权验证的实例
    RequestListener weiboRequestListener = new WeiboUserInfoListener(this);

    IUiListener qqUiListener = new QqAuthListener(this);

    //登录成功后获取qq号等用户信息
    final void loadQqUserInfo() {

        // Without a valid QQ session nothing is requested: the finish flag is set for
        // onTouchEvent, a toast is shown and the dialog is closed.
        if( tencent == null || !tencent.isSessionValid() ) {

            CustomApplication.isNeedFinish = true; /* qq未登录，退出 */
            CommonFun.myToast(this, "qq未登录", Toast.LENGTH_SHORT);

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            return;
        }

        IUiListener listener = new QqLoginListener(this);
        //调用qq基本信息
        qqUserInfo=new UserInfo(this, tencent.getQQToken());
        qqUserInfo.getUserInfo(listener);

    }
    //结束第三方登录

    //组装第三方登录的json串发送给服务器，获取token
    final void loginWithThirdParty( String nickname, int gender, String imgurl, String provider, String access_token,
                                   String refresh_token, String uid,long token_create, long expires_in, String oauthVersion) {

        // A null or blank access token ends the attempt: QQ is logged out, the finish flag is set
        // and the dialog is closed, and no request is sent.
        if( access_token == null || access_token.trim().equals("") || access_token.isEmpty() ) {

            if( tencent != null && tencent.isSessionValid() ) { tencent.logout(this); }

            CustomApplication.isNeedFinish = true; /* 登录未完成，退出 */

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        	return;    /* does not continue */
        }

        if( imgurl != null ) imageUrl = imgurl;

    	double longitude = ((CustomApplication)getApplication()).getLongitude();
        double latitude = ((CustomApplication)getApplication()).getLatitude();

        int regionId = 0;
        String cityName;
        // A coordinate within 0.0001 of zero counts as unknown. The fallback then uses the city
        // named by R.string.nanjing and the fixed coordinates 118.78333, 32.05. Otherwise the
        // application's city is looked up, and an unknown code (-1) becomes 3201.
        if( Math.abs(longitude)<0.0001 || Math.abs(latitude)<0.0001 ) {
            cityName = getString(R.string.nanjing);
            regionId = ((CustomApplication)getApplication()).queryCityCode(cityName);
            longitude = 118.78333;
            latitude = 32.05;
        }
        else {

            cityName = ((CustomApplication)getApplication()).getCity();
            regionId = ((CustomApplication)getApplication()).queryCityCode(cityName);
            if( regionId == -1 ) regionId = 3201;    //简单处理，当确实无法获取当前城市id时，固定为南京市。
        }

        // Joins the province found for regionId and the city name with "、", so province A and city
        // B give "A、B".
        String regionName = String.format("%s、%s",
                ((CustomApplication)getApplication()).queryProvince(regionId), cityName);

		try {

			// The token fields sit at the top level, with a nested "user" object holding the
			// nickname, gender, location and device system. The coordinate array holds longitude
			// first, then latitude.
			loginJson = new JSONObject();
			loginJson.put("provider", provider);
			loginJson.put("access_token", access_token);
			loginJson.put("refresh_token", refresh_token);
			loginJson.put("uid", uid);
			loginJson.put("token_create", token_create);
			loginJson.put("expires_in",expires_in);
			loginJson.put("oauth_version", oauthVersion);
			loginJson.put("uname", nickname);
            loginJson.put("image_url", imgurl);

            JSONArray coord = new JSONArray();
            coord.put(longitude);
            coord.put(latitude);
            JSONObject locinfo = new JSONObject();
            locinfo.put("region_code", String.valueOf(regionId));
            locinfo.put("region_name", regionName);
            locinfo.put("coord", coord);

            JSONArray devSys = new JSONArray();
            devSys.put("android");
            JSONObject info = new JSONObject();
            info.put("nick_name", nickname);
            info.put("gender", gender);
            info.put("location_info", locinfo);
            info.put("dev_sys", devSys);
            loginJson.put("user", info);

	    	// Sends the path and the JSON body through WebServiceConnect. A JSON error is only
	    	// printed, and no dialog is closed in that case.
	    	serviceConnect = createServiceConnect();
	    	serviceConnect.execute( new String[]{"/c/user/oauth_login",loginJson.toString()} );

 		}catch ( Exception ex ) {
 			ex.printStackTrace();
 		}
    }


    /**
     * Each call builds a new connection bound to a new OauthLoginHandler for this activity.
     */
    final WebServiceConnect createServiceConnect() {
        return new WebServiceConnect( new OauthLoginHandler(this), this );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is received but does nothing. 32973 is handed to the Weibo SSO handler,
        // when one exists, to complete authorization.
        if( 1 == requestCode ) {
        }
        else if( 32973 == requestCode ) {
            if(weiboSsoHandler != null) weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState) ;
        setContentView(R.layout.third_login2);

        configData = ConfigData.getInstance(this);

        /* 注册微信登录广播 */
        IntentFilter filter = new IntentFilter();
        // The receiver registered here is unregistered in onDestroy, once per activity instance.
        filter.addAction("weixinLoginChiU");

        weixinReceiver = new WeixinLoginReceiver(this);
        registerReceiver(weixinReceiver,filter);

        /* 登录界面 */
        thirdLoginLayout = (LinearLayout)findViewById(R.id.third_login);

        // An alpha of 200 out of 255 makes the panel background partly transparent.
        thirdLoginLayout.getBackground().setAlpha(200);

        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.content);
        contentLayout.setOnClickListener( new NoopClickListener(this) );

        app = (CustomApplication)this.getApplication();

        Intent intent = getIntent();
        sendTarget = intent.getStringExtra("send");
        issueTarget = intent.getStringExtra("issue");

        /* 第三方登录初始化 */
        LinearLayout buttonLayout = (LinearLayout)this.findViewById(R.id.login_button_default);
        buttonLayout.setOnClickListener( new WeiboLoginClickListener(this) );

        buttonLayout = (LinearLayout)this.findViewById(R.id.login_button_qq);
        buttonLayout.setOnClickListener( new QqLoginClickListener(this) );

        /* 微信登陆按钮监听 */
        buttonLayout = (LinearLayout) findViewById(R.id.login_weixin);
        buttonLayout.setOnClickListener(new WechatLoginClickListener(this));

        /* 手机号登录按钮监听 */
        TextView phoneLoginText = (TextView) findViewById(R.id.phone_login);
        SpannableString spannableString = new SpannableString(phoneLoginText.getText().toString());
        // The first five characters of the phone login text are coloured and underlined. The text
        // needs at least five characters, or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(0xffff5252), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 0, 5, 0);
        phoneLoginText.setText(spannableString);
        phoneLoginText.setOnClickListener(new PhoneRegisterClickListener(this));

        // handler stays null until this last step of onCreate, after all listeners are set.
        handler = new LoginResultHandler(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(weixinReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns true, so all keys are consumed. Only Back acts, logging out QQ and
        // finishing.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {

            if( tencent!=null && tencent.isSessionValid() ) tencent.logout(this);

            this.finish();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {

        // Only touches not consumed by a view reach here. When the flag is set, the activity
        // returns RESULT_CANCELED with an empty Intent and finishes; otherwise the event is left
        // unhandled. The flag is not reset here.
        if( CustomApplication.isNeedFinish ) {
            Intent data = new Intent();
            this.setResult(RESULT_CANCELED, data );

            if( tencent!=null && tencent.isSessionValid() ) tencent.logout(this);

            finish();
            return true;
        }
        return false;
    }

}
