package tt.chi.customer.friend;

import android.view.View;

import org.json.JSONObject;

class FollowClickListener implements View.OnClickListener {

	final FriendListAdapter2 adapter;

	FollowClickListener(final FriendListAdapter2 _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is an index into followedItems; "uid" is the registered user's id.
		int pos = (Integer) v.getTag();
		JSONObject object = adapter.fragment.followedItems.get(pos);
		String uid = object.optString("uid");
		adapter.fragment.selectedIndex = pos;
		adapter.fragment.followFriend(uid);
	}

}
