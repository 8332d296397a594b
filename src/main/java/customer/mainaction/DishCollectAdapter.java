/*
 * Feeds the rows of collecting users to a list on the DishCollectEatery screen. Each row reads
 * four parallel lists on that activity at the same position: extraItems gives the name,
 * pendingItems the timestamp, dishItems the image version and items the id used to load the
 * avatar. Rows are recycled through EateryViewHolder, and each avatar carries its row position as
 * a tag.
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

class DishCollectAdapter extends BaseAdapter {
    final DishCollectEatery eatery;

    DishCollectAdapter(DishCollectEatery eatery) {
        this.eatery = eatery;
    }

    @Override
    public int getCount() {
        // The row count comes from extraItems alone, so the other three lists must be at least as
        // long or getView throws.
        return eatery.extraItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a data object, and getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EateryViewHolder holder;
        if (convertView == null) {
            // 通过ViewHolder将视图和数据绑定在一起，方便回收和读取
            holder = new EateryViewHolder(eatery);
            // 关联视图
            convertView = eatery.getLayoutInflater().inflate(R.layout.dish_collection_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_collection_restaurant_userName);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_MyRestaurant_collection_restaurant_userPhoto);
            holder.timeView = (TextView) convertView.findViewById(R.id.textView_MyRestaurant_collection_restaurant_time);
            convertView.setTag(holder);
            // The position tag is set again on every bind, including reuse, so it always matches
            // the row currently shown.
            holder.avatar.setTag(position);
        } else {
            // 获取holder
            holder = (EateryViewHolder) convertView.getTag();
            holder.avatar.setTag(position);
        }

        holder.nameView.setText(eatery.extraItems.get(position));
        String time = CommonFun.setTime(eatery.pendingItems.get(position));
        holder.timeView.setText(time);

        String imageVer = eatery.dishItems.get(position);
        // An image version of "0" skips the network load and shows the app-wide default bitmap.
        if (imageVer.equals("0")) {
            holder.avatar.setImageBitmap(((CustomApplication)eatery.getApplication()).getMan_default_image());
        }else{
            final String eateryId = eatery.items.get(position);
            eatery.preloadImage(holder.avatar, eateryId, imageVer);
        }

        // A new listener is created on each bind and receives the adapter, not the position.
        holder.avatar.setOnClickListener(new UserClickListener(this));

        return convertView;
    }
    
}
