/*
 * First step of phone binding. It themes the title bar and connects the phone field and the next
 * button to listeners that receive this activity. The phone pattern, validity flag and counters
 * are package-visible state those listeners can reach.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import tt.chi.customer.commonfunction.CustomApplication;

public class PhoneBindActivity extends Activity
{
	private CustomApplication app;

	/** 电话 */
	EditText phoneInput;
	/** 11位手机号码格式 */
	final Pattern phonePattern = Pattern
			.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0-9])|"
					+ "(18[0-9]))\\d{8}$");

	boolean phoneValid;

	int retryCount;

	int pendingCount;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bind);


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
		back.setOnClickListener(new PhoneBindBackListener(this));

		// 手机号码
		phoneInput = (EditText) findViewById(R.id.phone_num);
		TextView nextButton = (TextView) findViewById(R.id.next);
		// 注册输入框格式监听
		phoneInput
				.addTextChangedListener(new PhoneNumberFormatWatcher(this));
		nextButton.setOnClickListener(new PhoneBindNextListener(this));
	}

}
