/*
 * Draws each JSONObject in the fragment's eateries list as a search-result row showing the name, a
 * shortened location, the distance, three scores, the price and a photo. Rows are recycled through
 * an EateryViewHolder3 kept as the view tag. Binding any row sets the fragment's needLoad to
 * false. Entries with an image_ver other than "0" load their photo through fragment.loadImage; the
 * rest show the application's default eatery image.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class EateryListAdapter3 extends BaseAdapter {

	
	final DishListFragment2 fragment;
	/**
	 * Keeps at least one integer digit and one decimal, so 4.0 shows as "4.0" and 3.86 as "3.9".
	 */
	DecimalFormat scoreFormat = new DecimalFormat("######0.0");
	
	
	EateryListAdapter3(DishListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.eateries.size();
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
		EateryViewHolder3 viewHolder;  
        // Rows are inflated with the LayoutInflater the fragment stored in onCreateView.
        if (convertView == null) { 
            viewHolder = new EateryViewHolder3(fragment);
            convertView = fragment.inflater  
                    .inflate(R.layout.dish_searcheateryresults_item, parent, false);  
            viewHolder.name = (TextView) convertView.findViewById(R.id.textView_dish_searchEateryResults_item_name);
            viewHolder.location = (TextView) convertView.findViewById(R.id.textView_dish_searchEateryResults_item_location);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.textView_dish_searchEateryResults_item_distance);
            viewHolder.flavor = (TextView) convertView.findViewById(R.id.textView_dish_searchEateryResults_item_flavor);
            viewHolder.environment = (TextView) convertView.findViewById(R.id.textView_dish_searchEateryResults_item_environment);
            viewHolder.service = (TextView) convertView.findViewById(R.id.textView_dish_searchEateryResults_item_service);
            viewHolder.price = (TextView) convertView.findViewById(R.id.textView_dish_searchEateryResults_item_price);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.imageView_dish_searchEateryResults_item_photo);
            convertView.setTag(viewHolder);  
           
        }else{  
            viewHolder = (EateryViewHolder3)convertView.getTag();  
            
        }  
        JSONObject currentJson = null;

        // Once any row has been drawn, refresh() on the fragment stops sending requests.
        fragment.needLoad = false;
		
        try {
        	currentJson = (JSONObject) fragment.eateries.get(position);
    		viewHolder.name.setText(currentJson.getString("name"));
    		JSONObject valuation;
    		// Example: region_name "A B" and address "C D" join to "A B C D"; the loop cuts
    		// through the first space twice, leaving "C D". Where no space is left, indexOf
    		// returns -1 and substring(0) keeps the string unchanged.
    		String location = currentJson.getJSONObject("location_info").getString("region_name")+" "+currentJson.getString("address");
    		// drop the first two space-separated parts
    		int spaceIdx = 0;
    		for(int i=0;i<2;i++){
    			spaceIdx = location.indexOf(" ");
    			location = location.substring(spaceIdx+1);
    		}
    		
    		viewHolder.location.setText(location);
    		// geo_near_distance falls back to 0 when absent, and CommonFun.setDistance formats it.
    		viewHolder.distance.setText(CommonFun.setDistance(currentJson.optInt("geo_near_distance",0)));
    		valuation = currentJson.getJSONObject("user_valuation");
    		viewHolder.flavor.setText(scoreFormat.format(valuation.getDouble("taste"))+"");
    		viewHolder.environment.setText(scoreFormat.format(valuation.getDouble("environment"))+"");
    		viewHolder.service.setText(scoreFormat.format(valuation.getDouble("service"))+"");
    		// consumption_per_head is read as an int and passed as a string to
    		// CommonFun.fromFenToYuan.
    		viewHolder.price.setText(CommonFun.fromFenToYuan(""+valuation.getInt("consumption_per_head")));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			// image_ver falls back to "0" when absent, which selects the default image.
			if (!currentJson.optString("image_ver","0").equals("0")) {
	        		fragment.loadImage(viewHolder.photo, currentJson.getString("_id"),currentJson.getString("image_ver"));
	        } else {
	        	viewHolder.photo.setImageBitmap(((CustomApplication)fragment.getActivity().getApplication()).getEatery_default_image());
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}		
        
		return convertView;
	}

}
