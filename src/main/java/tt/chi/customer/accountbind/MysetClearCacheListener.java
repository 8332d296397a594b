/*
 * Clears cached files by deleting the image and log directories through
 * MysetActivity.deleteRecursively.
 */
package tt.chi.customer.accountbind;

import android.view.View;
import android.widget.Toast;

import java.io.File;

class MysetClearCacheListener implements View.OnClickListener {
	final MysetActivity activity;

	MysetClearCacheListener(MysetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteRecursively(new File(activity.imageDir));
		activity.deleteRecursively(new File(activity.logDir));
		// The toast is shown after both calls whatever they removed, because neither call's result
		// is checked.
		Toast.makeText(activity, "清除缓存完毕", Toast.LENGTH_SHORT).show();
	}
}
