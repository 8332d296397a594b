/*
 * On tap, shows the price tab, scrolls scrollView to index 2 and sets pageIndex to 3, the 1-based
 * tab number DishResultsHandler steps from.
 */
package customer.mainaction;

import android.view.View;

/**
 * 第三个TAB的监听器
 */
class DishResultsThirdTabListener implements View.OnClickListener {

	final DishSearchDishResults activity; //DishSearchDishResults实例
	
	/**
	 * 构造函数
	 * @param activity
	 */
	DishResultsThirdTabListener(DishSearchDishResults activity) {
		this.activity = activity;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
    //覆盖ClickListener的onClick函数
	public void onClick(View v) {
		activity.showPriceTab();
		activity.scrollView.smoothScrollToCurrent(2,false);
		activity.pageIndex = 3;
	}

}
