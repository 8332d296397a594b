/*
 * Reads the result parameter from the URI returned by the follow widget and toasts the matching
 * string resource.
 */
package tt.chi.customer.accountbind;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.component.WidgetRequestParam;
import com.sina.weibo.sdk.utils.Utility;

import tt.chi.customer.R;

class WeiboFollowResultCallback implements WidgetRequestParam.WidgetRequestCallback{
	private final AboutActivity activity;
	
	WeiboFollowResultCallback(AboutActivity activity){
		this.activity = activity;
	}

	@Override
	public void onWebViewResult(String arg0) {
		Bundle resultBundle = Utility.parseUri(arg0);
		String result = resultBundle.getString("result");
		// A missing or empty result means there is nothing to report.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		try {
			// A result of 1 shows the following text and 0 the not-following text. Other numbers
			// are ignored, and non-numeric values end quietly through the catch.
			long iResult = Integer.parseInt(result);
			if (iResult == 1) {
				Toast.makeText(activity,
						activity.getString(R.string.str_following),
						Toast.LENGTH_SHORT).show();
			} else if (iResult == 0) {
				Toast.makeText(activity,
						activity.getString(R.string.str_not_follow),
						Toast.LENGTH_SHORT).show();
			}
		} catch (NumberFormatException e) {
			return;
		}
		
	}
}
