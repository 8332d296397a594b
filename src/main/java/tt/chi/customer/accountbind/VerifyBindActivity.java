/*
 * Second step of phone binding, where the user requests an SMS code for the phoneNum passed in and
 * submits it. sendSmsCode runs SendSmsCodeTask. verifySmsCode asks AVOSCloud to check the code in
 * the background, and VerifyCodeCallback gets the outcome along with the entered code. The
 * listeners wired in onCreate each receive this activity.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVOSCloud;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;

/**
 * 手机号绑定第二页Activity 验证码
 * 
 * 
 */
public class VerifyBindActivity extends Activity
{
	/** 手机号码 */
	String phoneNum;

	/** 请求验证码 */
	Button getCodeButton;

	/** 输入的验证码 */
	EditText codeInput;
	private CustomApplication app;
	SFProgrssDialog progressDialog;

	final void sendSmsCode(String phone)
	{
		// The task takes no execute arguments, so the phone number goes in through its
		// constructor.
		new SendSmsCodeTask(this, phone).execute(new Void[0]);
	}

	final void verifySmsCode(String phone, String code)
	{
		AVOSCloud.verifySMSCodeInBackground(phone, code,
				new VerifyCodeCallback(this, code));
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_bind);


		Intent intent = getIntent();
		// phoneNum stays null when no intent is present, and getStringExtra gives null when the
		// extra is missing.
		if (intent != null)
		{
			phoneNum = intent.getStringExtra("phoneNum");
		}

		app = (CustomApplication) getApplication();
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
		{
			rlTitle.setBackground(app.getDrawableMainTileBackGround());

		}
		else
		{
			rlTitle.setBackgroundDrawable(app.getDrawableMainTileBackGround());
		}
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new VerifyBindBackListener(this));
		codeInput = (EditText) findViewById(R.id.code_num);
		// The watcher reacts to every edit of the code field, while the request and submit buttons
		// act on tap.
		codeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
		TextView nextButton = (TextView) findViewById(R.id.next);
		getCodeButton = (Button) findViewById(R.id.get_code);
		getCodeButton.setOnClickListener(new VerifyRequestCodeListener(this));
		nextButton.setOnClickListener(new VerifySubmitListener(this));
	}
}
