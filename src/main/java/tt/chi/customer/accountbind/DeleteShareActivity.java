/*
 * Reuses the shared confirm_dialog layout with an unbind question. MysetActivity starts it with
 * request codes 1 to 4 and unbinds only on RESULT_OK.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 解除绑定确认：确认返回 RESULT_OK，取消或返回为 RESULT_CANCELED。
 */
public class DeleteShareActivity extends Activity
{
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_dialog);
		((TextView) findViewById(R.id.confirm_text)).setText("确定解除绑定？");
		findViewById(R.id.back).setOnClickListener(new DeleteShareBackListener(this));
		findViewById(R.id.cancel).setOnClickListener(new DeleteShareCancelListener(this));
		findViewById(R.id.confirm).setOnClickListener(new DeleteShareConfirmListener(this));
	}
}
