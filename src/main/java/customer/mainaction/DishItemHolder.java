/*
 * Holds references to the views of one list row: an avatar, several text views, the like, reply
 * and favourite layouts, two image views and the root layout. It stores views only and keeps a
 * link back to its owning fragment.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

class DishItemHolder {
	final FriendDishCommentFragment owner;
	
	DishItemHolder(FriendDishCommentFragment owner) {
		this.owner = owner;
	}
	
	CircleImageView avatarImage;
	TextView	   nameText;
	RelativeLayout likeLayout;
	TextView       likeCountText;
	RelativeLayout replyLayout;
	TextView       replyCountText;
	RelativeLayout favLayout;
	TextView       nickNameText;
	TextView       timeText;
	TextView       eateryText;
	ImageView 	   imageView;
	ImageView      dishImageView;
	TextView       contentText;
	LinearLayout   rootLayout;
	TextView       priceText;
}
