/*
 * About screen that wires four click targets to listener classes and offers the actions they use.
 * Following the official Weibo account runs in steps: checkWeiboFriendship asks whether the
 * authorized user already follows, showFollowWidget opens FollowMeActivity as request 1, and a
 * RESULT_OK for that request starts WeiboFollowThread. accessToken must hold a token with a
 * numeric uid before checkWeiboFriendship is called.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.DefineConstants;

/**
 * 关于：版本，关注官方微博，打开微信，发送邮件。
 */
public class AboutActivity extends Activity implements DefineConstants
{
	/** 微博授权，关注时使用 */
	Oauth2AccessToken accessToken;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.back).setOnClickListener(new AboutFinishListener(this));
		findViewById(R.id.about_weibo).setOnClickListener(new WeiboBindClickListener2(this));
		findViewById(R.id.about_weixin).setOnClickListener(new AboutItemClickListener(this));
		findViewById(R.id.about_email).setOnClickListener(new AboutTargetClickListener(this));
		TextView version = (TextView) findViewById(R.id.about_version);
		try
		{
			// versionName is read from the installed package; if the lookup fails, the label keeps
			// its layout text.
			version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/** 查询是否已关注官方微博 */
	final void checkWeiboFriendship()
	{
		// The authorized uid is parsed as a long, so a missing or non-numeric uid throws here; the
		// answer goes to WeiboFollowCheckListener.
		new FriendshipsAPI(this, Weibo_APP_KEY, accessToken).show(
				Long.parseLong(accessToken.getUid()), 1000000001L,
				new WeiboFollowCheckListener(this));
	}

	/** 未关注：确认后关注 */
	final void showFollowWidget(String uid)
	{
		// Request code 1 ties the confirm screen's answer to the check in onActivityResult.
		startActivityForResult(new Intent(this, FollowMeActivity.class), 1);
	}

	final void followWeibo(Oauth2AccessToken token, String uid)
	{
		// Uses the token passed in, not the accessToken field, and follows the uid given.
		new FriendshipsAPI(this, Weibo_APP_KEY, token).create(Long.parseLong(uid),
				null, new WeiboFollowRequestListener(this));
	}

	final void openWeiboPage()
	{
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", "http://weibo.com/u/1000000001");
		intent.putExtra("state", "weibo");
		startActivity(intent);
	}

	final void openWeixin()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
		// NEW_TASK starts the other app in its own task; if that component is not installed,
		// startActivity throws ActivityNotFoundException and a toast is shown instead.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			CommonFun.myToast(this, getString(R.string.str_wechat_installatin_msg), Toast.LENGTH_SHORT);
		}
	}

	final void sendEmail()
	{
		// ACTION_SENDTO with a mailto URI matches only mail apps; with none installed, the toast
		// shows the address itself.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.str_about_email)));
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			CommonFun.myToast(this, getString(R.string.str_about_email), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed follow (request 1, RESULT_OK) starts the follow thread; a cancel does
		// nothing.
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			new WeiboFollowThread(this).start();
		}
	}
}
