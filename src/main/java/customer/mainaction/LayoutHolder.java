/*
 * Pairs a linear layout with a list position, linked to its owning fragment.
 */
package customer.mainaction;

import android.widget.LinearLayout;

class LayoutHolder {
	final FriendDishCommentFragment owner;
	
	LayoutHolder(FriendDishCommentFragment owner) {
		this.owner = owner;
	}
	
	LinearLayout layout;
    int position;
}
