/*
 * Opens the picker for the tapped filter row. Row 0 starts ProvinceActivity with the current
 * distance index and request code 0; row 1 starts DishPriceSelection with request code 1.
 * DishSearchFragment.onActivityResult tells the two replies apart by these codes.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 处理搜索页的点击响应
 */
class DishSearchItemListener implements AdapterView.OnItemClickListener {
	
	final DishSearchFragment fragment; //DishSearchFragment实例
	
	/**
	 * 构造函数
	 * @param fragment
	 */
	DishSearchItemListener(DishSearchFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
    //覆盖ItemClickListener的onItemClick函数
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		
		if(position == 0){ //选择搜索范围	
			Intent searchChoiceInt = new Intent(fragment.getActivity(),ProvinceActivity.class);
			searchChoiceInt.putExtra("type", true);
			searchChoiceInt.putExtra("endDis", fragment.distanceIndex);
			
			fragment.startActivityForResult(searchChoiceInt, 0);
		}else if(position == 1){ //选择价格区间
			Intent priceChoiceInt = new Intent(fragment.getActivity(),DishPriceSelection.class);
			priceChoiceInt.putExtra("type", true);
			
			fragment.startActivityForResult(priceChoiceInt, 1);
		}
	
	}

}
