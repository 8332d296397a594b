/*
 * Caches one newsfeed row's text and thumbnail views so NewsfeedAdapter skips repeated
 * findViewById lookups.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.TextView;

class NewsfeedViewHolder {
	NewsfeedViewHolder(DishMainMyhome_newsfeed act){
		this.activity = act;
	}
	public TextView contentText;
	public TextView timeText;
	ImageView thumbImage;
	final DishMainMyhome_newsfeed activity;
}
