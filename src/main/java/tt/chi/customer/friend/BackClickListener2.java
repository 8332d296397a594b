/*
 * Finishes the FindfriendActivity it was given whenever its view is clicked.
 */
package tt.chi.customer.friend;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

	final FindfriendActivity activity;
	BackClickListener2(final FindfriendActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
