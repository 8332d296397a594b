/*
 * Shows one row per entry of the activity's userList JSONArray, with the avatar, nickname and a
 * follow button. The button's text and colors depend on the entry's "follow" flag. getView tags
 * the button with a FriendItemHolder holding the uid and follow state for
 * FollowButtonClickListener. It tags the avatar with a FriendUidHolder for UserPicClickListener,
 * so each listener reads its uid from the tag.
 */
package tt.chi.customer.friend;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

class SearchResultAdapter extends BaseAdapter {
	final FindfriendActivity activity;

	SearchResultAdapter(final FindfriendActivity _activity) {
		activity = _activity;
	}

	@Override
	public int getCount() {
		// userList must be set before the list is shown. SearchResultHandler assigns it from the
		// reply's "data" array before calling initSearchList.
		return activity.userList.length();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		FriendViewHolder friendViewHolder = null;
		// A new row is inflated and its views are cached in a FriendViewHolder. A recycled row
		// reuses the holder from its tag.
		if (null == arg1) {
			arg1 = activity.getLayoutInflater().inflate(
					R.layout.search_listview_item, arg2, false);
			friendViewHolder = new FriendViewHolder(activity);
			friendViewHolder.followButton = (Button) arg1
					.findViewById(R.id.search_user_button);
			friendViewHolder.nameView = (TextView) arg1
					.findViewById(R.id.search_user_name);
			friendViewHolder.friendIcon = (ImageView) arg1
					.findViewById(R.id.search_user_pic);
			arg1.setTag(friendViewHolder);
		} else {
			friendViewHolder = (FriendViewHolder) arg1.getTag();
		}
		try {
			JSONObject job = (JSONObject) activity.userList.get(arg0);
			// Each entry needs a boolean "follow" and a "user_info" with "_id" and "nick_name". If
			// any of these is missing, the catch below skips the rest of the binding.
			Boolean isSelected = job.getBoolean("follow");
			JSONObject user = job.getJSONObject("user_info");
			String uid = user.getString("_id");
			String name = user.getString("nick_name");
			String imgMark = user.optString("image_ver");
			activity.loadAvatar(friendViewHolder.friendIcon, uid, imgMark);
			friendViewHolder.nameView.setText(name);
			if (!isSelected) {
				friendViewHolder.followButton.setText(
						activity.getString(R.string.str_no_attention));
				friendViewHolder.followButton.setTextColor(
						Color.parseColor("#ffffff"));
				friendViewHolder.followButton.setBackgroundResource(
						R.drawable.btn_selector_blue);
			} else {
				friendViewHolder.followButton.setText(
						activity.getString(R.string.str_attention));
				friendViewHolder.followButton.setTextColor(
						Color.parseColor("#666666"));
				friendViewHolder.followButton.setBackgroundColor(
						Color.parseColor("#ffffff"));
			}
			// A new holder is made on every bind, so after recycling the tag always matches the
			// row's current entry and not an earlier one.
			FriendItemHolder fh = new FriendItemHolder(activity);
			fh.name = uid;
			fh.button = friendViewHolder.followButton;
			fh.selected = isSelected;
			friendViewHolder.followButton.setTag(fh);
			if (friendViewHolder.followButton.getVisibility() == View.VISIBLE) {
				friendViewHolder.followButton.setOnClickListener(
						new FollowButtonClickListener(SearchResultAdapter.this));
			} else {
				friendViewHolder.followButton.setOnClickListener(null);
			}
			FriendUidHolder fuh = new FriendUidHolder(activity);
			fuh.uid = uid;
			friendViewHolder.friendIcon.setTag(fuh);
			friendViewHolder.friendIcon.setOnClickListener(
					new UserPicClickListener(SearchResultAdapter.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arg1;
	}

}
