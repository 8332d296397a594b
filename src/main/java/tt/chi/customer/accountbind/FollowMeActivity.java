/*
 * Reuses confirm_dialog with a follow question. AboutActivity starts it as request 1 and starts
 * WeiboFollowThread only when it returns RESULT_OK.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关注官方微博确认：确认返回 RESULT_OK，取消或返回为 RESULT_CANCELED。
 */
public class FollowMeActivity extends Activity
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog);
		((TextView) findViewById(R.id.confirm_text)).setText("关注吃饭饭官方微博？");
		findViewById(R.id.back).setOnClickListener(new FollowMeBackListener(this));
		findViewById(R.id.cancel).setOnClickListener(new FollowMeCancelListener(this));
		findViewById(R.id.confirm).setOnClickListener(new FollowMeConfirmListener(this));
	}
}
