/*
 * Caches the views of one taste comment row, including the dish name and photo, so the adapter can
 * get them back from the row's tag on each bind.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

/**
 * 用于缓存提高listview的加载速度
 * 
 */
class TasteCommentViewHolder {
	final TasteCommentsFragment owner;
	TextView userName;
	TextView text;
	TextView time;
	RatingBar ratingBar;
	TextView score;
	CircleImageView avatar;
	TextView foodName;
	ImageView foodPhoto;

	TasteCommentViewHolder(TasteCommentsFragment tasteCommentsFragment) {
		owner = tasteCommentsFragment;
	}
}
