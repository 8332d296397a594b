/*
 * Caches the views of one service comment row so the adapter can get them back from the row's tag
 * instead of searching the layout on each bind.
 */
package customer.mainaction;

import android.widget.RatingBar;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

/**
 * 用于缓存提高listview的加载速度
 * 
 * 
 */
class ServiceCommentViewHolder {
	final EateryCommentsFragment owner;
	TextView userName;
	TextView text;
	TextView time;
	RatingBar ratingBar;
	TextView score;
	CircleImageView avatar;

	ServiceCommentViewHolder(EateryCommentsFragment eateryCommentsFragment) {
		owner = eateryCommentsFragment;
	}
}
