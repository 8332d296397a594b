/*
 * Adapter for DishChooseEateryFragment's list, drawing each row from the fragment's parallel lists
 * at the same index. Rows are inflated once and reused through an EateryViewHolder2 stored in the
 * view's tag. Images go through the fragment's loadEateryImage, or the app's default eatery bitmap
 * is used when the version is "0".
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class EateryListAdapter2 extends BaseAdapter {
    final DishChooseEateryFragment fragment;

    EateryListAdapter2(DishChooseEateryFragment dishchooseeatery) {
        fragment = dishchooseeatery;
    }

    @Override
    public int getCount() {
        // The count follows eateryNames, so every other parallel list must be at least this long
        // for getView to index it.
        return fragment.eateryNames.size();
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
        EateryViewHolder2 holder;

        if (convertView == null) {
            holder = new EateryViewHolder2(fragment);
            // Inflating against the parent without attaching keeps the layout parameters of the
            // row's XML.
            convertView = fragment.inflater.inflate(R.layout.dish_choose_eatery_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.imageView_dish_chooseEatery_Image);
            holder.nameText = (TextView) convertView.findViewById(R.id.textView_dish_chooseEatery_Name);
            holder.addressText = (TextView) convertView.findViewById(R.id.textView_dish_chooseEatery_Address);
            holder.distanceText = (TextView) convertView.findViewById(R.id.textView_dish_chooseEatery_Distance);
            convertView.setTag(holder);
        } else {
            holder = (EateryViewHolder2) convertView.getTag();
        }

        holder.nameText.setText((String) fragment.eateryNames.get(position));
        holder.addressText.setText((String) fragment.eateryAddresses.get(position));
        // Distances are stored as Integer, already cut to whole numbers by the response handler.
        holder.distanceText.setText(CommonFun.setDistance((Integer) fragment.distances.get(position)));

        // The response handler stores "0" when image_ver is missing, so such eateries also get the
        // default bitmap.
        if (((String) fragment.imageVers.get(position)).equals("0")) {
            holder.image.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getEatery_default_image());
        } else {
            fragment.loadEateryImage(holder.image, (String) fragment.eateryIds.get(position), (String) fragment.imageVers.get(position));
        }

        return convertView;
    }
}
