/*
 * Opens the dish detail screen for a tapped row, passing the dish _id from the fragment's items as
 * the dish_id extra.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理数据列表中项目的响应事件
 */
class DishListItemListener implements AdapterView.OnItemClickListener {
	
	final DishListFragment fragment;

	
	/**
	 * 构造函数
	 * @param fragment
	 */
	DishListItemListener(DishListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
    //覆盖OnItemClickLister的onItemClick函数
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), DishMainDetailActivity.class);
		try {
			// List positions run one ahead of items, so position 1 reads items[0]. If _id is
			// missing, the detail screen still starts, without a dish_id extra.
			String dishid = ((JSONObject) fragment.items.get(position -1)).getString("_id");
			intent.putExtra("dish_id", dishid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		fragment.startActivity(intent);
		
	}

}
