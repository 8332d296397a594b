/*
 * Supplies the two rows of the dish search filter list: row 0 for the search range and row 1 for
 * the price. It reads their labels from the static fields that DishSearchFragment updates after
 * each picker returns.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tt.chi.customer.commonfunction.DefineConstants;

/**
 * 搜索适配器
 */
class DishSearchAdapter extends BaseAdapter {
	
	final DishSearchFragment fragment; //DishSearchFragment实例
	
	/**
	 * 构造函数
	 * @param fragment
	 */
	DishSearchAdapter(DishSearchFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
    //覆盖BaseAdapter的getCount函数
	public int getCount() {
		return 2;
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = fragment.inflater.inflate(R.layout.dish_search_item, parent, false);
		}
		TextView stateTv = (TextView)convertView.findViewById(R.id.textView_dish_search_item);
		
		// Row 0 shows a distance when searchType is 0, and the chosen region otherwise.
		if(position==0){
			if(fragment.searchType == 0){
				// Distance index 18 shows its DistanceShow label alone; every other index gets the
				// 附近 prefix.
				if(fragment.distanceIndex != 18){
					stateTv.setText("附近"+DefineConstants.DistanceShow[fragment.distanceIndex]);
				}else{
					stateTv.setText(DefineConstants.DistanceShow[fragment.distanceIndex]);
				}
				
			}else{
				// Lists the non-null levels and drops a trailing 全城. For example, province A, city
				// B and country 全城 show "A B"; city 全城 with no country shows "A".
				if(fragment.city != null){
					if(fragment.country != null){
						if(fragment.country.equals("全城")){
							stateTv.setText(fragment.province + " " + fragment.city);
						}else{
							stateTv.setText(fragment.province + " " + fragment.city + " " + fragment.country);
						}
					}else{
						if(fragment.city.equals("全城")){
							stateTv.setText(fragment.province);
						}else{
							stateTv.setText(fragment.province + " " + fragment.city);
						}		
					}
				}else{
					stateTv.setText(fragment.province);
				}
			}
		}else{
			stateTv.setText(fragment.priceLabel);
		}
		
		return convertView;
	}

}
