/*
 * Pairs a text view with a list position, linked to its owning fragment.
 */
package customer.mainaction;

import android.widget.TextView;

class TextHolder {
	final FriendDishCommentFragment owner;
	
	TextHolder(FriendDishCommentFragment owner) {
		this.owner = owner;
	}
	
	TextView textView;
    int      position;
}
