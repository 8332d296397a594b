package chi.customer.homepage;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row cache of child views, stored as the row's tag by HomeFeedAdapter.
 */
class FeedViewHolder {
	final MyHomePageActivity activity;
	FeedViewHolder(MyHomePageActivity a){
		activity=a;
	}
	public TextView timeView;
	public TextView contentView;
	ImageView avatarView; //Image of the dish, eatery, comment or user in the feed item
}
