/*
 * Starts the dish search when the button is tapped, through the fragment's openResults, which
 * launches the results screen and finishes the host activity.
 */
package customer.mainaction;

import android.view.View;

/**
 * 搜索按钮的监听器
 */
class DishSearchButtonListener implements View.OnClickListener {

	final DishSearchFragment fragment; //DishSearchFragment实例
	
	/**
	 * 构造函数
	 * @param fragment
	 */
	DishSearchButtonListener(DishSearchFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
    //覆盖ClickListener的onClick函数
	public void onClick(View v) {
		fragment.openResults();
	}

}
