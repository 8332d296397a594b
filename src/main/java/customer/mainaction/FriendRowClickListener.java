/*
 * Handles every click target of a friends-feed row with one switch on view id. Navigation targets
 * start an activity or send a broadcast, using an id taken from the fragment's lists. Like and
 * collect store the clicked view on the fragment, then either toggle the state or, when logged
 * out, remember the row and register for re-login. Share needs a login, captures the row and opens
 * the share screen.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONException;

import tt.chi.customer.commonfunction.ChiShare;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

/**
 * Clicks in a row of the friends feed, told apart by view id; the row index comes from the tag
 * FriendListAdapter set on the view. Like and collect ask for a login first when logged out, and
 * RefreshReceiver4 reloads the row afterwards.
 */
class FriendRowClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;

	FriendRowClickListener(FriendListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		FriendDishCommentFragment owner = adapter.owner;
		// Login state is read once per click and used by every branch that depends on it.
		boolean isLogin = ((CustomApplication) owner.getActivity().getApplication()).getIsLogin();
		Intent intent;
		int position;
		switch (view.getId()) {
		case R.id.imageView_ms_dish_photo:
			intent = new Intent(owner.getActivity(), DishMainDetailActivity.class);
			// The dish photo's tag is an ImageHolder, not an Integer like the plain views, so the
			// position comes from its field.
			intent.putExtra("dish_id", (String) owner.dishIds.get(((ImageHolder) view.getTag()).position));
			owner.startActivity(intent);
			break;
		case R.id.textView_ms_location:
			intent = new Intent(owner.getActivity(), DishEateryActivity.class);
			intent.putExtra("eatery_id", (String) owner.pendingIds.get((Integer) view.getTag()));
			owner.startActivity(intent);
			break;
		case R.id.textView_ms_body:
		case R.id.layout_replies:
			// Body and reply area open the same detail; the flag is true only for the reply area.
			owner.openCommentDetail((Integer) view.getTag(), view.getId() == R.id.layout_replies);
			break;
		case R.id.imageView_ms_userPhoto:
			if (isLogin) {
				// Sent as a broadcast with module HomePageByThird and the author's _id, which
				// likeCounts holds.
				intent = new Intent("tt.chi.customer.mainactivity");
				intent.putExtra("module", "HomePageByThird");
				intent.putExtra("user_id", (String) owner.likeCounts.get((Integer) view.getTag()));
				owner.getActivity().sendBroadcast(intent);
			} else {
				owner.startActivity(new Intent(owner.getActivity(), ThirdLogin.class));
			}
			break;
		case R.id.imageView_ms_btn_collect:
		case R.id.layout_like:
			if (view.getId() == R.id.layout_like) {
				position = ((TextHolder) view.getTag()).position;
				// The pressed view is stored on the fragment before the login check, so the reply
				// handler updates exactly that view.
				owner.statusText = ((TextHolder) view.getTag()).textView;
			} else {
				position = ((IndexHolder) view.getTag()).position;
				owner.placeholderImage = (ImageView) view;
			}
			if (!isLogin) {
				// currentPosition keeps the row so the action can apply to it once the login
				// completes.
				owner.currentPosition = position;
				owner.registerReloginReceiver();
			} else if (view.getId() == R.id.layout_like) {
				owner.toggleLike(position);
			} else {
				owner.toggleFavorite(position);
			}
			break;
		case R.id.layout_zhuanfa:
			// A logged-out share asks for login by broadcast, and the break leaves before the
			// share intent is built.
			if (!isLogin) {
				intent = new Intent("tt.chi.customer.moduleComplete");
				intent.putExtra("module", "reLogin");
				intent.putExtra("send", "order");
				owner.getActivity().sendBroadcast(intent);
				break;
			}
			LayoutHolder holder = (LayoutHolder) view.getTag();
			String path = CommonFun.getScreenCacheForList(owner.getActivity(), holder.layout);
			intent = new Intent(owner.getActivity(), ChiShare.class);
			intent.putExtra("type", 1);
			intent.putExtra("name", (String) owner.commentTimes.get(holder.position));
			try {
				// comment_id only for someone else's comment
				if (!owner.likeCounts.get(holder.position).equals(((CustomApplication) owner.getActivity().getApplication())
						.getUserJson().getJSONObject("user").getString("_id"))) {
					// commentIds holds strings, converted to Long for the extra; a non-numeric id
					// would throw NumberFormatException.
					intent.putExtra("comment_id", Long.valueOf((String) owner.commentIds.get(holder.position)));
				}
			} catch (JSONException e) {
				// If the user JSON lacks user._id, the share goes on without comment_id.
				e.printStackTrace();
			}
			// The same captured path serves as both the displayed and the downloadable image.
			intent.putExtra("path", path);
			intent.putExtra("downloadImgPath", path);
			intent.putExtra("webPath", "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer");
			owner.startActivity(intent);
			break;
		}
	}
}
