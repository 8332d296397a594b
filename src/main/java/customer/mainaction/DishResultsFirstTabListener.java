/*
 * On tap, shows the evaluation tab, scrolls scrollView to index 0 and sets pageIndex to 1, the
 * 1-based tab number DishResultsHandler steps from.
 */
package customer.mainaction;

import android.view.View;

/**
 * 第一个TAB的监听器
 */
class DishResultsFirstTabListener implements View.OnClickListener {

	final DishSearchDishResults activity; //DishSearchDishResults实例
	
	/**
	 * 构造函数
	 * @param activity
	 */
	DishResultsFirstTabListener(DishSearchDishResults activity) {
		this.activity = activity;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
    //覆盖ClickListener的onClick函数
	public void onClick(View v) {
		activity.showEvaluationTab();
		activity.scrollView.smoothScrollToCurrent(0,false);
		activity.pageIndex = 1;
	}

}
