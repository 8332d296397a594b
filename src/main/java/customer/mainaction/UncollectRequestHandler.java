/*
 * Fixes on to false, so the inherited collect handling runs its undo branch.
 */
package customer.mainaction;

/**
 * Reply to uncollecting the dish of one row of the friends feed; see CollectRequestHandler.
 */
class UncollectRequestHandler extends CollectRequestHandler {
	UncollectRequestHandler(FriendDishCommentFragment owner, int position) {
		super(owner, position, false);
	}
}
