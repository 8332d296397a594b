/*
 * Reads the FriendItemHolder that SearchResultAdapter put on the button's tag and asks the
 * activity to follow that uid, but only when the row is not already followed.
 */
package tt.chi.customer.friend;

import android.view.View;

class FollowButtonClickListener implements View.OnClickListener {

	final SearchResultAdapter adapter;

	FollowButtonClickListener(final SearchResultAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onClick(View v) {
		FriendItemHolder fih = (FriendItemHolder) v.getTag();
		if (!fih.selected) {
			adapter.activity.followUser(fih.name);
		}
	}

}
