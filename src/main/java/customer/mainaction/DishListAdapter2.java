/*
 * Builds each row of the dish results from the JSON objects in the owning DishListFragment's items
 * list, which DishListTaskCallback fills. A DishListViewHolder kept as the view tag lets recycled
 * rows skip findViewById. Pictures are not decoded here: a row with an image version calls the
 * fragment's loadImage, and the bitmap arrives later through DishImageHandler4.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

/**
 * 数据列表适配器
 */
class DishListAdapter2 extends BaseAdapter {

	final DishListFragment fragment;
	
	/**
	 * 构造函数
	 * @param fragment
	 */
	DishListAdapter2(DishListFragment fragment){
		this.fragment = fragment;

	}
	
	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	//覆盖BaseAdapter的getCount函数
	public int getCount() {
		// The row count reads items directly, so new data shows only after the setAdapter or
		// notifyDataSetChanged call that DishListTaskCallback makes once it has appended a page.
		return fragment.items.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSON object; callers index fragment.items
		// themselves.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		//返回的id值将传递给OnItemClickListener的onItemClick响应函数
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	//覆盖BaseAdapter的getView函数
	//position代表数据的索引，convertView代表视图，parent代表其父视图
	//该函数返回与某个数据项对应的视图对象
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Drawing any row clears the fragment's idle flag, which loadNextPage checks before it
		// requests again.
		fragment.idle = false;
		
		DishListViewHolder viewHolder; //数据管理类
		
		if (convertView == null) { //当前数据项的视图不存在时，创建之
			viewHolder = new DishListViewHolder(fragment);
			
			//加载布局
			convertView = fragment.inflater.inflate(R.layout.dish_searchdishresults_item, parent, false);
			
			//获取控件对象
			viewHolder.photo = (ImageView)convertView.findViewById(R.id.imageView_dish_searchDishResults_item_photo);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.textView_dish_searchDishResults_item_name);
			viewHolder.locationView = (TextView)convertView.findViewById(R.id.textView_dish_searchDishResults_item_location);
			viewHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar_searchDishResults);
			viewHolder.commentCountView = (TextView)convertView.findViewById(R.id.textView_dish_searchDishResults_item_comNum);
			viewHolder.distanceView = (TextView)convertView.findViewById(R.id.textView_dish_searchDishResults_item_distance);
			viewHolder.priceView = (TextView)convertView.findViewById(R.id.textView_dish_searchDishResults_item_price);
			
			//注册数据类
			convertView.setTag(viewHolder);

		} else { //早已创建，直接取出
			viewHolder = (DishListViewHolder)convertView.getTag();
		}
		
		JSONObject dishItem = (JSONObject) fragment.items.get(position);
		
		//装载数据
		viewHolder.nameView.setText(dishItem.optString("name", "null"));
		
		JSONObject eateryInfo = dishItem.optJSONObject("eatery_info");
		if(eateryInfo != null){//店铺名称或是地址有误的情况下不显示
			viewHolder.locationView.setText(
		    			eateryInfo.optString("address", "null") + "." + 
		    			eateryInfo.optString("name", "null"));
		}
		
		// A missing user_valuation or price object, or a missing price.default, image_ver or _id,
		// throws here and skips every field after it for this row; name and location are already
		// set above.
		try {
			// The taste score drives both the text and the bar, e.g. 4.5 shows as "4.5" and sets
			// the rating to 4.5.
			float ss = (float)dishItem.getJSONObject("user_valuation").optDouble("taste");
			viewHolder.commentCountView.setText(ss+"");
			viewHolder.ratingBar.setRating(ss);
			// geo_near_distance defaults to 0 and is truncated to int before formatting.
			viewHolder.distanceView.setText(CommonFun.setDistance((int)dishItem.optDouble("geo_near_distance", 0)));
			viewHolder.priceView.setText(CommonFun.fromFenToYuan(dishItem.getJSONObject("price").getString("default")));
			
			
			String image_ver = dishItem.getString("image_ver");
			// An image_ver of "0" shows the application's default dish bitmap; any other version
			// starts a download keyed by the dish _id.
			if(!image_ver.equals("0")){
				fragment.loadImage(viewHolder.photo, dishItem.getString("_id"), image_ver);
			}else{
				viewHolder.photo.setImageBitmap(((CustomApplication) fragment.getActivity().getApplication()).getDish_default_image());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

}
