/*
 * On tap, shows the distance tab, scrolls scrollView to index 1 and sets pageIndex to 2, the
 * 1-based tab number DishResultsHandler steps from.
 */
package customer.mainaction;

import android.view.View;

/**
 * 第二个TAB的监听器
 */
class DishResultsSecondTabListener implements View.OnClickListener {

	final DishSearchDishResults activity; //DishSearchDishResults实例
	
	/**
	 * 构造函数
	 * @param activity
	 */
	DishResultsSecondTabListener(DishSearchDishResults activity) {
		this.activity = activity;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
    //覆盖ClickListener的onClick函数
	public void onClick(View v) {
		activity.showDistanceTab();
		activity.scrollView.smoothScrollToCurrent(1,false);
		activity.pageIndex = 2;
	}

}
