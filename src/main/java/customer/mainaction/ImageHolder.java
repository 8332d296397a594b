/*
 * Pairs a bitmap and an image view with a list position, linked to its owning fragment.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageHolder {
	final FriendDishCommentFragment owner;
	
	ImageHolder(FriendDishCommentFragment owner) {
		this.owner = owner;
	}
	
	Bitmap bitmap;
	int    position;
	ImageView imageView;
}
