/*
 * Binds the fragment's parallel per-row lists into list rows. getView inflates a row once, keeps
 * its views in an ItemViewHolder and attaches four click listeners. On every bind it writes the
 * row position into the views' tags so the listeners can find the row at click time, then fills
 * the texts, sets the favourite icon and starts the avatar and eatery image loads through the
 * fragment. Recycled rows first get the placeholder images, so a picture from the row they showed
 * before is not left in place while the new one loads.
 */
package customer.mainaction;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CircleImageView;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class EateryListAdapter extends BaseAdapter {
    final EateryListFragment fragment;

    EateryListAdapter(EateryListFragment fragment){
        this.fragment=fragment;
    }
    
    @Override
    public int getCount() {
        // Row count comes from userNames; each parsed record appends one entry to every list, so
        // any of them gives the same size.
        return fragment.userNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by position; the data itself lives in the fragment's lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ItemViewHolder holder;
        ImageTaskInfo taskInfo;

        // First bind of this row view: the holder and listeners built here stay valid across reuse
        // because they read the position from the tag when clicked.
        if (convertView == null) {
            holder = new ItemViewHolder(fragment);
            view = fragment.inflater.inflate(R.layout.main_eatery_listfragment_item, parent, false);
            holder.thumbnail = (ImageView) view.findViewById(R.id.imageView_eatery_btn_collect);
            holder.avatar = (CircleImageView) view.findViewById(R.id.imageView_eatery_userPhoto);
            holder.titleText = (TextView) view.findViewById(R.id.textView_eatery_userName);
            holder.subtitleText = (TextView) view.findViewById(R.id.textView_eatery_time);
            holder.badgeImage = (ImageView) view.findViewById(R.id.imageView_Eatery_eatery_photo);
            holder.priceText = (TextView) view.findViewById(R.id.textView_eatery_location);
            holder.ratingText = (TextView) view.findViewById(R.id.textView_eatery_location_mi);
            holder.likesText = (TextView) view.findViewById(R.id.textView_eatery_flavor_value);
            holder.commentsText = (TextView) view.findViewById(R.id.textView_eatery_environment_value);
            holder.distanceText = (TextView) view.findViewById(R.id.textView_eatery_service_value);
            holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rtl_eatery_lay);

            view.setTag(holder);

            EateryItemClickListener eateryClickListener = new EateryItemClickListener(this);
            holder.badgeImage.setOnClickListener(eateryClickListener);

            EateryTagClickListener tagClickListener = new EateryTagClickListener(this);
            holder.rootLayout.setOnClickListener(tagClickListener);

            CollectClickListener2 collectClickListener = new CollectClickListener2(this);
            holder.thumbnail.setOnClickListener(collectClickListener);

            UserPhotoClickListener userPhotoClickListener = new UserPhotoClickListener(this);
            holder.avatar.setOnClickListener(userPhotoClickListener);

            // One ImageTaskInfo per row view; it is stored in the badge's tag and recovered when
            // the view is recycled.
            taskInfo = new ImageTaskInfo(fragment);
            taskInfo.imageView = holder.badgeImage;

        } else {
            view = convertView;
            holder = (ItemViewHolder) convertView.getTag();
            // Recovers the ImageTaskInfo stored by a previous bind of this view.
            taskInfo = (ImageTaskInfo) holder.badgeImage.getTag();
            int version = Build.VERSION.SDK_INT;  
            

            
            // setBackground exists only from API 16; older devices use the deprecated
            // setBackgroundDrawable.
            if (version >= 16) {
                holder.badgeImage.setBackground( new BitmapDrawable(fragment.defaultImage));
            } else {
                holder.badgeImage.setBackgroundDrawable( new BitmapDrawable(fragment.defaultImage));
            }
            holder.avatar.setImageBitmap(fragment.defaultImage);
        }
        // Positions are rewritten on every bind because a recycled view may have shown another
        // row.
        holder.thumbnail.setTag(position);
        holder.avatar.setTag(position);
        holder.rootLayout.setTag(position);
        holder.titleText.setText((CharSequence) fragment.userNames.get(position));
        holder.subtitleText.setText(CommonFun.setTime((Long)fragment.createTimes.get(position)));
        // Example: address "X Road" and eatery name "Y" give "X Road · Y".
        holder.priceText.setText((CharSequence)(fragment.addresses.get(position) + " · " + fragment.eateryNames.get(position)));
        // The distance is the integer part of the server's geo_near_distance, formatted by
        // CommonFun.setDistance.
        holder.ratingText.setText(CommonFun.setDistance((Integer)fragment.distances.get(position)));
        holder.likesText.setText(((Float) fragment.tastes.get(position)).toString());
        holder.commentsText.setText(((Float) fragment.environments.get(position)).toString());
        holder.distanceText.setText(((Float) fragment.services.get(position)).toString());

        // imageType is reused to hold the row position that EateryItemClickListener reads.
        taskInfo.imageType=position;
        holder.badgeImage.setTag(taskInfo);
        
        // The favourite handlers switch between the same two drawables when a toggle succeeds.
        boolean collected = (Boolean) fragment.collectedFlags.get(position);
        if(collected)
        	holder.thumbnail.setImageResource(R.drawable.main_collect_l);
        else
        	holder.thumbnail.setImageResource(R.drawable.main_collect_b);
        
        //获取用户图片
        fragment.loadCover(holder.avatar,(String)fragment.userIds.get(position),(String)fragment.userImageVersions.get(position));
        
        String imageVersion = (String) fragment.imageVersions.get(position);
        String eateryImageVersion = (String) fragment.eateryImageVersions.get(position);
        // A version of "0" skips the download and shows the application's default eatery image
        // instead.
        if (!eateryImageVersion.equals("0")){
        	// Downloads asynchronously; ImageLoadHandler case 2 sets the result as this view's
        	// background and recycles the bitmap it replaces.
        	fragment.loadEateryImage(holder.badgeImage,(String)fragment.eateryIds.get(position),eateryImageVersion, null, null, false);
        }
        else{
            int version = Build.VERSION.SDK_INT;
            if (version >= 16) {
            	holder.badgeImage.setBackground( new BitmapDrawable(((CustomApplication)fragment.getActivity().getApplication()).getEatery_default_image()));
            } else {
            	holder.badgeImage.setBackgroundDrawable( new BitmapDrawable(((CustomApplication)fragment.getActivity().getApplication()).getEatery_default_image()));
            }
        }
        return view;
    }
}
