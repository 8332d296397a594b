/*
 * Fixes like to false, so the inherited applyTo shows the plain icon and lowers the count by one.
 */
package customer.mainaction;

/**
 * Reply to unliking the comment of one row of the friends feed; see LikeRequestHandler.
 */
class UnlikeRequestHandler extends LikeRequestHandler {
	UnlikeRequestHandler(FriendDishCommentFragment owner, int position) {
		super(owner, position, false);
	}
}
