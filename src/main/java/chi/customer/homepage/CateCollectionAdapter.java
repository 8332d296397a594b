/*
 * Binds the activity's collectList of saved-dish JSON records to list rows, inflating a row once
 * and reusing it through the ViewHolder stored in its tag. Click listeners are attached only when
 * a row is first inflated. The data they need comes from tags rewritten on every bind: an ItemTag
 * for the photo, name and share views, and the plain Integer position for the delete icon. The
 * activity's selectedIndex decides whether each row offers delete or share.
 */
package chi.customer.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class CateCollectionAdapter extends BaseAdapter {

	final CateCollectionActivity activity;

	CateCollectionAdapter(CateCollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.collectList.size();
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ItemTag tag;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.cate_collection_fragment_content, parent, false);
			holder = new ViewHolder(this);
			holder.eateryNameView = (TextView) convertView
					.findViewById(R.id.collectCate_EateryName);
			holder.cateNameView = (TextView) convertView
					.findViewById(R.id.textView_cate_name);
			holder.dishNameView = (TextView) convertView
					.findViewById(R.id.textView_dishfav_list_dishname);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.textView_Mycate_price);
			holder.ratingCountView = (TextView) convertView
					.findViewById(R.id.CollectCate_RatingBarNumber);
			holder.shareView = (TextView) convertView
					.findViewById(R.id.CollectCate_transmit);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.imageview_collectCate);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.CollectCate_delete_imageView);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.CollectCate_RatingBar);
			convertView.setTag(holder);
			// One listener per inflated row; it reads its target from the view tag at click time,
			// so a recycled row still acts on the position it currently shows.
			holder.deleteView.setOnClickListener(new DeleteClickListener(this));
			holder.shareView.setOnClickListener(new ShareClickListener(this));
			tag = new ItemTag(activity);
			tag.itemView = convertView;
			tag.imageView = holder.photoView;
			holder.photoView.setOnClickListener(activity);
            holder.eateryNameView.setOnClickListener(activity);
			holder.eateryNameView.getPaint().setFakeBoldText(true);

		} else {
			holder = (ViewHolder) convertView.getTag();
			// The ItemTag is read back from the share view, which receives it again on every bind
			// below.
			tag = (ItemTag) holder.shareView.getTag();
		}

		// Tags must be refreshed on each bind, otherwise a recycled row's listeners would act on
		// the position it showed before.
		tag.position = pos;
		holder.photoView.setTag(tag);
        holder.eateryNameView.setTag(tag);
        holder.deleteView.setTag(pos);
        holder.shareView.setTag(tag);
        // Clearing to the placeholder first keeps a recycled row from showing the previous dish's
        // photo while the new one loads.
        holder.photoView.setImageResource(R.drawable.black_image);

        // populate
		try {
			
			JSONObject cate_collection = (JSONObject) activity.collectList.get(pos);
			JSONObject content = cate_collection.getJSONObject("dish_info");
			String price = content.getJSONObject("price").getString(
					"default");
			price = CommonFun.fromFenToYuan(price);
			holder.priceView.setText(price);

			String cateName = content.getString("name");
			holder.cateNameView
					.setText(CommonFun.ToDBC(cateName));
			holder.dishNameView.setText(cateName);
			String version = content.optString("image_ver");
			// An image_ver of "0" shows the application's default dish bitmap; any other value
			// loads the image keyed by the dish _id and that version.
			if(version.equals("0")){
				holder.photoView.setImageBitmap(((CustomApplication)activity.getApplication()).getDish_default_image());
			}else{
				activity.loadImage(holder.photoView,content.getString("_id"),version);
			}

			JSONObject eateryContent = cate_collection
					.getJSONObject("eatery_info");
            String eateryName = eateryContent.getString("name");
            JSONObject loc_info = cate_collection
                    .getJSONObject("location_info");
            String district = loc_info.getString("region_name");
            // drop the first two space-separated parts of the region name
            for(int j=0;j<2;j++){
                // With no space left, indexOf gives -1 and substring(0) keeps the whole string, so
                // "A B C" ends as "C" and "A" stays "A".
                int end = district.indexOf(" ");
                district =district.substring(end+1);
            }
            //在对象上显示店名
            holder.eateryNameView.setText(district + " · " + eateryName);
			JSONObject evaluate = content.getJSONObject("user_valuation");
			float taste = (float) evaluate.optDouble("taste");
			holder.ratingBar.setRating(taste);
			DecimalFormat df = new DecimalFormat("#0.0");
			holder.ratingCountView.setText(df.format(taste));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// selectedIndex 1 shows the delete icon and hides share; any other value does the reverse.
		// INVISIBLE rather than GONE keeps the row layout the same in both modes.
		if (activity.selectedIndex == 1) {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.shareView.setVisibility(View.INVISIBLE);
		} else {
			holder.deleteView.setVisibility(View.INVISIBLE);
			holder.shareView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
