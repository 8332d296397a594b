/*
 * Shows and edits the logged-in user's profile: avatar, nickname, gender and region. loadUserInfo
 * reads the profile from the application object and wires click listeners only when the user is
 * logged in. Changes come back through onActivityResult: request code 1 carries an avatar file
 * path, 2 a nickname and 3 a region. Each of these opens a progress dialog and then either uploads
 * the image or posts a JSON change through saveProfile, whose reply goes to
 * PersonalInfoTaskHandler. Nothing is loaded when external storage is not mounted.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.BitmapUpToServer;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;

public class PersonalInfoActivity extends Activity implements DefineConstants
{
	/**
	 * Created before each save or upload and dismissed and nulled here when a result comes back
	 * cancelled, so a non-null value marks work in progress.
	 */
	SFProgrssDialog progressDialog = null;
	/**
	 * Created in onCreate before loadUserInfo, because the avatar download and upload messages
	 * carry it so they can report back to this activity.
	 */
	Handler handler = null;

	/** 用户资料 */
	JSONObject userJson;
	/** 用户是否登录 */
	boolean isLogin;
	/**
	 * Only saved and restored through instance state here. It defaults to -1.
	 */
	int changeWho = -1;
	/** 用户头像 */
	CircleImageView headIcon;
	/** 用户登录名 */
	TextView loginName;
	/** 用户id */
	TextView myIdText;
	/** 用户id栏 */
	LinearLayout idSetLayout;
	/** APP */
	CustomApplication app;
	/**
	 * Last nickname returned under request code 2, passed on to saveProfile.
	 */
	String nickName;
	/** 性别 */
	int gender = 0;
	/**
	 * Decoded from the chosen file in uploadAvatar before the upload starts.
	 */
	Bitmap avatarBitmap;
	private Button femaleButton;// 女性按钮
	private Button maleButton;// 男性按钮
	/**
	 * Coordinates are copied from the application in saveProfile and are sent only when both look
	 * real.
	 */
	double longitude;
	double latitude;
	// 定位地址编码
	int regionCode;

	// 定位地址名称
	String regionName;

	/**
	 * Shows the saved region name. Clicks go to LocationPickListener.
	 */
	Button locationButton;

	/**
	 * The handler is created before loadUserInfo because loadUserInfo hands it to the avatar
	 * download. changeWho is restored last, from saved state when there is any.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		handler = new PersonalInfoHandler((PersonalInfoActivity) this);

		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		app = (CustomApplication) getApplication();
		String sdStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdStatus))
		{
			// 有存储的SDCard
			loadUserInfo();
		}
		else
		{
			Toast.makeText(this, "没有存储卡", Toast.LENGTH_SHORT).show();
		}
		// setBackground exists from API 16. Older versions get the same drawable through
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			rlTitle.setBackground(((CustomApplication) getApplication())
					.getDrawableMainTileBackGround());
		else
			rlTitle.setBackgroundDrawable(((CustomApplication) getApplication())
					.getDrawableMainTileBackGround());

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new PersonalInfoBackListener(this));

		if (savedInstanceState != null)
		{
			changeWho = savedInstanceState.getInt("changeWho");
		}
	}
	/**
	 * Builds a JSON body that holds only the field chosen by actionType and posts it to
	 * /c/user/profile, and changeType records which field was sent. For example, nickNameAction
	 * with extras nick_name "Tom" sends {"nick_name":"Tom"}. An actionType outside the three cases
	 * still posts an empty object.
	 */
	final void saveProfile(int actionType, Bundle extras)
	{
		changeType = actionType;
		JSONObject profileData = new JSONObject();
		try
		{
			switch (actionType)
			{
			case nickNameAction:
				profileData.put("nick_name",
						extras.getString("nick_name", "吃饭饭"));
				break;
			case genderAction:
				profileData.put("gender", extras.getInt("gender", 1));
				break;
			case locationAction:
				JSONObject locationinfos = new JSONObject();
				JSONArray coord = new JSONArray();
				longitude = ((CustomApplication) getApplication())
						.getLongitude();
				// 取得经度
				latitude = ((CustomApplication) getApplication()).getLatitude();
				// 取得纬度
				if (!(Math.abs(longitude) > 0.0001 && Math.abs(latitude) > 0.0001))
				{
					coord = userJson.optJSONObject("user")
							.optJSONObject("location_info")
							.optJSONArray("coord");
				}
				else
				{
					coord.put(longitude);
					coord.put(latitude);
				}
				// When neither source yields an array, coord is left out, but the region code and
				// name are still sent.
				if (coord != null)
				{
					locationinfos.put("coord", coord);
				}
				// The region values come from the fields set by the request-code-3 result, not
				// from extras.
				locationinfos.put("region_code", String.valueOf(regionCode));
				locationinfos.put("region_name", regionName);
				profileData.put("location_info", locationinfos);
				break;
			}

		}
		catch (JSONException e)
		{
			// On a JSON error the request is still sent with whatever was already put into
			// profileData.
			e.printStackTrace();
		}
		new WebServiceConnect(new PersonalInfoTaskHandler(
				(PersonalInfoActivity) this), true,
				PersonalInfoActivity.this).execute(new String[] {
				"/c/user/profile", profileData.toString() });
	}

	/**
	 * 将图片上传至服务器
	 * 
	 * @param url
	 */
	private void uploadAvatar(String url)
	{
		// A null path does nothing. Otherwise the upload message uses what 1 and routes its reply
		// to handler, and BitmapUpToServer receives the path, the user's _id and 3.
		if (url != null)
		{
			progressDialog = new SFProgrssDialog(this, "保存头像中...");
			progressDialog.show();
			progressDialog.setCancelable(true);
			EatClassBackMsg msgMain = new EatClassBackMsg();
			msgMain.h = handler;
			msgMain.what = 1;
			msgMain.activity = PersonalInfoActivity.this;
			FileInputStream fis = null;
			try
			{
				// A missing file is only logged and leaves fis null, and the upload below still
				// starts with the path.
				fis = new FileInputStream(url);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = ImageCompressRGB;
			avatarBitmap = BitmapFactory.decodeStream(fis, null, options);
			// The stream is closed once the decode has read it, and only if it was opened.
			try
			{
				if (fis != null)
					fis.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			new BitmapUpToServer(url, userJson.optJSONObject("user").optString(
					"_id"), 3, msgMain);
		}
	}
	/**
	 * 重置选择—女性—按钮状态
	 */
	final void selectFemale()
	{

		// The selected button gets white text on the accent colour and stops taking clicks, so the
		// current choice can't be sent again. The other button gets back its drawable style and
		// becomes clickable.
		femaleButton.setTextColor(Color.parseColor("#FFFFFF"));
		femaleButton.setBackgroundColor(Color.parseColor("#448aff"));
		femaleButton.setClickable(false);

		maleButton.setBackgroundResource(R.drawable.my_btn_style);
		maleButton.setTextColor(Color.parseColor("#448aff"));
		maleButton.setClickable(true);
	}

	/**
	 * 重置选择—男性—按钮状态
	 */
	final void selectMale()
	{
		// Mirror of selectFemale with the roles swapped.
		maleButton.setTextColor(Color.parseColor("#FFFFFF"));
		maleButton.setBackgroundColor(Color.parseColor("#448aff"));
		maleButton.setClickable(false);

		femaleButton.setBackgroundResource(R.drawable.my_btn_style);
		femaleButton.setTextColor(Color.parseColor("#448aff"));
		femaleButton.setClickable(true);

	}

	/**
	 * Load user info to setting
	 */
	private void loadUserInfo()
	{
		// Views are looked up even when logged out, but their content and listeners are set only
		// for a logged-in user.
		userJson = app.getUserJson();
		isLogin = app.getIsLogin();
		loginName = (TextView) findViewById(R.id.login_name);
		headIcon = (CircleImageView) findViewById(R.id.head_icon);
		idSetLayout = (LinearLayout) findViewById(R.id.id_set);
		myIdText = (TextView) findViewById(R.id.my_id);
		maleButton = (Button) findViewById(R.id.male);
		femaleButton = (Button) findViewById(R.id.female);
		locationButton = (Button) findViewById(R.id.location_btn);
		if (isLogin)
		{
			femaleButton.setOnClickListener(new SaveGenderFemaleListener(this));
			maleButton.setOnClickListener(new SaveGenderMaleListener(this));
			// Gender values 1 and 2 both show as male. Any other value, including the optInt
			// default 0, shows as female.
			gender = userJson.optJSONObject("user").optInt("gender");
			if (gender == 2)
			{
				gender = 1;
			}
			if (gender == 1)
			{
				selectMale();
			}
			else
			{
				selectFemale();
			}
			String id = userJson.optJSONObject("user").optString("_id");
			// The avatar is fetched through BitmapPreDownload with the user's _id and image_ver,
			// and the message names headIcon as the target view and handler as the reply channel.
			EatClassBackMsg msg = new EatClassBackMsg();
			msg.what = 3;
			msg.arg1 = 0;
			msg.h = handler;
			msg.activity = PersonalInfoActivity.this;
			msg.imageView = headIcon;
			msg.image_ver = userJson.optJSONObject("user").optString(
					"image_ver");
			msg.imagetype = 3;
			BitmapPreDownload pre = new BitmapPreDownload();
			pre.PreDownloadPath(id, msg, false);
			loginName.setText(userJson.optJSONObject("user").optString(
					"nick_name", "吃饭饭"));
			idSetLayout.setVisibility(View.VISIBLE);
			// The invite code is shown in the id row, and 100 is used when it is missing.
			myIdText.setText(String.valueOf(userJson.optJSONObject("user")
					.optInt("invite_code", 100)));
			loginName.setOnClickListener(new NickNameEditListener(this));
			headIcon.setOnClickListener(new ChangeIconListener(
					(PersonalInfoActivity) this));
			// A default city name is used when region_name is absent. A blank value leaves the
			// button text as the layout set it.
			regionName = userJson.optJSONObject("user")
					.optJSONObject("location_info").optString("region_name",
							"南京市");
			if (regionName != null && !regionName.trim().equals(""))
			{
				locationButton.setText(regionName);
			}
			locationButton.setOnClickListener(new LocationPickListener(
					(PersonalInfoActivity) this));
		}
	}

	/**
	 * For each request code, a cancelled result dismisses any open dialog and an OK result with
	 * data starts the matching save. An OK result with null data does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (1 == requestCode)
		{
			if (resultCode == Activity.RESULT_CANCELED)
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			else if (resultCode == RESULT_OK)
			{
				if (null != data)
				{
					// The image file path arrives in the name extra.
					uploadAvatar(data.getStringExtra("name"));
				}
			}
		}
		else if (2 == requestCode)
		{
			if (resultCode == Activity.RESULT_CANCELED)
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			else if (resultCode == RESULT_OK)
			{
				if (null != data)
				{
					nickName = data.getStringExtra("nick_name");
					progressDialog = new SFProgrssDialog(this, "保存中...");
					progressDialog.show();
					progressDialog.setCancelable(true);
					// saveProfile falls back to the default nickname when this extra is null.
					Bundle extras = new Bundle();
					extras.putString("nick_name", nickName);
					saveProfile(nickNameAction, extras);
				}
			}
		}
		else if (3 == requestCode)
		{
			if (resultCode == Activity.RESULT_CANCELED)
			{
				if (progressDialog != null)
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			else if (resultCode == RESULT_OK)
			{
				if (null != data)
				{
					// region defaults to -1. Both values are stored in fields because saveProfile
					// reads them from there, not from extras.
					regionCode = data.getIntExtra("region", -1);
					regionName = data.getStringExtra("region_name");
					progressDialog = new SFProgrssDialog(this, "保存地区中...");
					progressDialog.show();
					progressDialog.setCancelable(true);
					Bundle extras = new Bundle();
					extras.putString("region_name", regionName);
					extras.putInt("region", regionCode);
					saveProfile(locationAction, extras);
				}
			}
		}
	}

	@Override
	public void finish()
	{
		// Every exit reports result code 65538 with an empty intent to the caller.
		setResult(65538, new Intent());
		super.finish();
	}

	/**
	 * These select the field in saveProfile and are distinct from request codes. For example,
	 * nicknames arrive under request code 2 but are saved with nickNameAction 1.
	 */
	private final int nickNameAction = 1;
	private final int genderAction = 2;
	private final int locationAction = 3;
	/**
	 * Set by saveProfile to the actionType of the last request.
	 */
	int changeType = 0;

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Only changeWho is kept. Everything else is rebuilt by onCreate.
		outState.putInt("changeWho", changeWho);
		super.onSaveInstanceState(outState);
	}
}
