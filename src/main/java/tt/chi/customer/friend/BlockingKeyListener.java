/*
 * A dialog key listener that returns true for every key, which consumes each key event so that
 * keys such as Back never reach the dialog.
 */
package tt.chi.customer.friend;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockingKeyListener implements DialogInterface.OnKeyListener {

	final FindfriendActivity activity;

	BlockingKeyListener(final FindfriendActivity _activity) {
		activity = _activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

}
