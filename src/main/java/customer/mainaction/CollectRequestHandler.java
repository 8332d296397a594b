/*
 * Adds the interface part of a collect reply to FriendRowTaskHandler; applyTo is the hook this
 * subclass fills in with the new flag.
 */
package customer.mainaction;

/**
 * Reply to collecting (POST) or, through UncollectRequestHandler, uncollecting (DELETE) the dish of
 * one row of the friends feed: the icon stored in owner.placeholderImage switches and every row of
 * the same dish gets the new flag.
 */
class CollectRequestHandler extends FriendRowTaskHandler {
	/**
	 * The two-argument form always means collect, with the flag set to true.
	 */
	CollectRequestHandler(FriendDishCommentFragment owner, int position) {
		super(owner, position, true);
	}

	CollectRequestHandler(FriendDishCommentFragment owner, int position, boolean collect) {
		super(owner, position, collect);
	}

	@Override
	void applyTo(boolean collect) {
		// placeholderImage is the icon the most recently clicked collect button stored, so the
		// reply updates that icon.
		owner.placeholderImage.setImageResource(collect ? R.drawable.main_collect_l : R.drawable.main_collect_b);
		Object dishId = owner.dishIds.get(position);
		// Matching uses equals on the dish ids. Example: if rows 2 and 5 show the same dish,
		// collecting row 5 also marks row 2.
		for (int i = 0; i < owner.favoriteStates.size(); i++) {
			if (owner.dishIds.get(i).equals(dishId))
				owner.favoriteStates.set(i, collect);
		}
	}
}
