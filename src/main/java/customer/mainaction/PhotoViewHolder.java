/*
 * Caches the avatar, name, time and photo views of one photo row. PhotoListAdapter stores it as
 * the row's tag for reuse.
 */
package customer.mainaction;

import android.widget.ImageView;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;

//用户图片ViewHolder
class PhotoViewHolder
{
	CircleImageView avatarView;
	TextView nameView;
	TextView timeView;
	ImageView photoView;
	final DishPhotoActivity activity;
	
	PhotoViewHolder(final DishPhotoActivity context){
		this.activity = context;
	}
}
