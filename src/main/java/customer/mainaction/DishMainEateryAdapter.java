/*
 * Adapter that builds the rows of NearbyEateryFragment's list from the JSON objects in its
 * eateries list. Each row view keeps a DishMainEateryHolder in its tag, so views are looked up
 * only when a row is first inflated. Images go through the fragment's loadImage unless the
 * eatery's image version is "0".
 */
package customer.mainaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class DishMainEateryAdapter extends BaseAdapter {
    final NearbyEateryFragment fragment;

    DishMainEateryAdapter(NearbyEateryFragment nearbyeatery) {
        fragment = nearbyeatery;
    }

    @Override
    public int getCount() {
        return fragment.eateries.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the eatery; the JSON is read directly from
        // fragment.eateries.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DishMainEateryHolder holder;
        JSONObject eatery;
        JSONObject userValuation;
        String image_ver;

        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.fragment_dish_main_nearby_eatery_item,
                    null);
            holder = new DishMainEateryHolder(fragment, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DishMainEateryHolder) convertView.getTag();
        }
        // The row's position is stored on the clickable layout, so the shared click listener set
        // in the holder can tell which row was tapped.
        holder.itemLayout.setTag(position);
        try {
            eatery = (JSONObject) fragment.eateries.get(position);
            // The distance is cut to a whole number before formatting, so 153.7 becomes 153.
            holder.distanceText.setText(CommonFun.setDistance((int) eatery.getDouble("geo_near_distance")));

            holder.nameText.setText(eatery.optString("name"));
            holder.addressText.setText(eatery.optString("address"));
            userValuation = eatery.getJSONObject("user_valuation");
            holder.avgPersonText.setText("￥" + CommonFun.fromFenToYuan("" + userValuation.optInt("consumption_per_head")) + "/人");
            float taste = (float)userValuation.optDouble("taste");
            // One decimal place is shown, so a taste of 4 displays as "4.0", while the rating bar
            // gets the same value.
            holder.ratingText.setText(String.format("%.1f", taste));
            holder.ratingBar.setRating(taste);

            image_ver = eatery.optString("image_ver");
            // optString yields "" for a missing image_ver, so only an explicit "0" gets the
            // default bitmap.
            if (image_ver.equals("0")) {
                holder.image.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getEatery_default_image());
            }
            else {
                fragment.loadImage(holder.image, eatery.getString("_id"), image_ver);
            }
        } catch (JSONException e) {
            // A JSONException stops filling at the field that failed, and the row is returned as
            // it stands.
            e.printStackTrace();
        }

        return convertView;
    }
}
