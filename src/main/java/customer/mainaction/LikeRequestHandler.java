/*
 * Changes only local view state once the server has accepted the request. The one-argument
 * constructor always means like; the three-argument one is the shared path that
 * UnlikeRequestHandler uses with false.
 */
package customer.mainaction;

import android.graphics.drawable.Drawable;

/**
 * Reply to liking or, through UnlikeRequestHandler, unliking the comment of one row of the friends
 * feed: the like label stored in owner.statusText gets the new icon and count ("赞" for none), and
 * the row's count and state are kept in step.
 */
class LikeRequestHandler extends FriendRowTaskHandler {
	LikeRequestHandler(FriendDishCommentFragment owner, int position) {
		super(owner, position, true);
	}

	LikeRequestHandler(FriendDishCommentFragment owner, int position, boolean like) {
		super(owner, position, like);
	}

	@Override
	void applyTo(boolean like) {
		Drawable img = owner.getResources().getDrawable(like ? R.drawable.main_icon_zan_b : R.drawable.main_icon_zan);
		// Compound drawables are drawn only once their bounds are set, so the icon is sized to its
		// own minimum size before it is attached.
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		owner.statusText.setCompoundDrawables(img, null, null, null);
		// prices holds the row's like count as an Integer, e.g. 3 becomes 4 on like and 2 on
		// unlike, while 1 unliked gives 0 and shows the plain label.
		int likeCount = (Integer) owner.prices.get(position) + (like ? 1 : -1);
		owner.statusText.setText(likeCount <= 0 ? "赞" : String.valueOf(likeCount));
		// Writing the new count back makes the next like or unlike on this row start from it.
		owner.prices.set(position, likeCount);
		owner.likeStates.set(position, like);
	}
}
