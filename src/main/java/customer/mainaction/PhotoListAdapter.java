/*
 * Binds the activity's parallel photo lists to rows that show the poster's avatar and name, the
 * time and the photo. Both images are loaded through the activity's loadImage. Each row's avatar
 * gets a PhotoUserClickListener, which reads the row position back from the avatar's tag.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;

//用户图片适配器
class PhotoListAdapter extends BaseAdapter
{
	final DishPhotoActivity activity;
	
	PhotoListAdapter(final DishPhotoActivity context){
		this.activity = context;
	}

	@Override
	public int getCount() {
		return activity.photoVers.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		PhotoViewHolder holder = null;
		
		if(convertView == null){
			holder = new PhotoViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.dish_photo_item, parent, false);
			
			holder.avatarView = (CircleImageView)convertView.findViewById(R.id.imageView_MyRestaurant_photo_user);
			holder.nameView = (TextView)convertView.findViewById(R.id.textView_MyRestaurant_photo_usersName);
			holder.timeView = (TextView)convertView.findViewById(R.id.textView_MyRestaurant_photo_time);
			holder.photoView = (ImageView)convertView.findViewById(R.id.imageView_MyRestaurant_photo_photo);
			// The position tags are rewritten on every bind, including for recycled views, so
			// click handlers see the row currently shown.
			holder.photoView.setTag(position);						
			convertView.setTag(holder);
		}else{
			holder = (PhotoViewHolder)convertView.getTag();
			holder.photoView.setTag(position);	
			holder.avatarView.setTag(position);
		}
		
		//填充
		//photoVers中存的是nick_name
		holder.nameView.setText(activity.photoVers.get(position));
		// photoSizes holds each photo's created_at time, which is unboxed from Long before
		// formatting.
		holder.timeView.setText(CommonFun.setTime((long)activity.photoSizes.get(position)));	
		holder.avatarView.setTag(position);
		// The avatar load uses the poster's user _id and image_ver from photoUrls and photoTypes.
		// The photo load below uses the photo _id and image_ver from photoDates and photoNames,
		// plus the dish id and image version.
		activity.loadImage(holder.avatarView, activity.photoUrls.get(position), activity.photoTypes.get(position), false, null, null);
		activity.loadImage(holder.photoView, activity.photoDates.get(position), activity.photoNames.get(position), true, activity.dishId, activity.dishImageVer);
		// A new listener is created on each bind. It keeps only the adapter, not the position.
		holder.avatarView.setOnClickListener(new PhotoUserClickListener(this));
		
		return convertView;
	}

}
