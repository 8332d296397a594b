/*
 * Carries one list position together with its owning fragment.
 */
package customer.mainaction;

class IndexHolder {
	final FriendDishCommentFragment owner;
	
	IndexHolder(FriendDishCommentFragment owner) {
		this.owner = owner;
	}
	
	int position;
}
