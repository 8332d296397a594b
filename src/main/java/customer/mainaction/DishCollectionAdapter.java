/*
 * Fills collection rows for DishCollectionActivity by reading four of the activity's lists at the
 * same position. dishItems gives the name and pendingItems a timestamp. extraItems and items
 * supply the two strings used for the avatar image. getCount follows dishItems alone. Rows are
 * recycled through a DishCollectionViewHolder kept as the view tag, and each avatar is tagged with
 * the position it currently shows.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class DishCollectionAdapter extends BaseAdapter {

	
	final DishCollectionActivity activity;
	
	
	DishCollectionAdapter(DishCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The row count comes only from dishItems, so pendingItems, extraItems and items must each
		// hold at least as many entries, or get(position) throws for the last rows.
		return activity.dishItems.size();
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
	    DishCollectionViewHolder viewHolder;  
        // A null convertView means there is no recycled row: the layout is inflated, its three
        // views are found once and kept in a holder set as the view tag.
        if (convertView == null) { 
            viewHolder = new DishCollectionViewHolder(activity);
            convertView = activity.getLayoutInflater()  
                    .inflate(R.layout.dish_collection_item, parent, false);  
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_collection_restaurant_userName);  
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_MyRestaurant_collection_restaurant_userPhoto);  
            viewHolder.contentText = (TextView)convertView.findViewById(R.id.textView_MyRestaurant_collection_restaurant_time);
            convertView.setTag(viewHolder);  
            viewHolder.avatar.setTag(position);
        }else{  
            viewHolder = (DishCollectionViewHolder)convertView.getTag();  
            // The avatar tag is reset on both branches because a recycled row may still carry the
            // position it showed before.
            viewHolder.avatar.setTag(position);
        }
        viewHolder.nameText.setText((CharSequence) activity.dishItems.get(position));  
        // pendingItems holds boxed Long values, which are unboxed and formatted by
        // CommonFun.setTime.
        viewHolder.contentText.setText(CommonFun.setTime(((Long) activity.pendingItems.get(position)).longValue()));  
        
        String currentID = (String) activity.extraItems.get(position);
        // An extraItems value of "0" shows the application's default image and skips loading; any
        // other value is passed with the matching items entry to activity.preloadImage.
        if(currentID.equals("0")){
        	viewHolder.avatar.setImageBitmap(((CustomApplication)activity.getApplication()).getMan_default_image());
        }else{
        	activity.preloadImage(viewHolder.avatar, (String) activity.items.get(position), currentID);
        }
        // A fresh ThirdPartyHomeClickListener is built on every bind, replacing whatever listener
        // a recycled row had.
        viewHolder.avatar.setOnClickListener(new ThirdPartyHomeClickListener(this));
        return convertView;
	}

}
