/*
 * Closes the results screen when its close button is tapped, by finishing the
 * DishSearchDishResults activity it was given.
 */
package customer.mainaction;

import android.view.View;

/**
 * 关闭按钮的监听器
 */
class DishResultsCloseListener implements View.OnClickListener {
	
	final DishSearchDishResults activity; //DishSearchDishResults实例
	
	/**
	 * 构造函数
	 * @param activity
	 */
	DishResultsCloseListener(DishSearchDishResults activity) {
		this.activity = activity;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
    //覆盖ClickListener的onClick函数
	public void onClick(View v) {
		activity.finish();
	}

}
