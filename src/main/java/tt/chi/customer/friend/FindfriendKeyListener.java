/*
 * Makes the Back key on a dialog finish FindfriendActivity; returning true consumes the key, and
 * other keys return false so the dialog handles them normally.
 */
package tt.chi.customer.friend;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FindfriendKeyListener implements DialogInterface.OnKeyListener {
	final FindfriendActivity activity;
	FindfriendKeyListener(final FindfriendActivity activity) {
		this.activity = activity;
	}
	@Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
                         final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			return true;
        }
        return false;
    }
}
