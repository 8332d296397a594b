/*
 * Moves the results screen one tab forward or back for what-1 messages, using the activity's
 * 1-based pageIndex: 1 evaluation, 2 distance, 3 price. arg2 overwrites sortType before any step.
 */
package customer.mainaction;

import android.os.Handler;
import android.os.Message;

/**
 * 切换列表使用的handler
 */
public class DishResultsHandler extends Handler {
	
	final DishSearchDishResults activity; //DishSearchDishResults实例
	
	/**
	 * 构造函数
	 * @param activity
	 */
	public DishResultsHandler(DishSearchDishResults activity) {
		this.activity = activity;
	}

	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
//覆盖Handler的handleMessage函数
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what){
		case 1: //切换列表
			
			activity.sortType = msg.arg2;
			
			// arg1 2 steps forward and 3 steps back. At page 2, for example, a forward step shows
			// the price tab and sets pageIndex to 3; at the ends, nothing changes.
			switch(msg.arg1){
			case 2: //切换到下一页
				if(activity.pageIndex == 1){
					activity.showDistanceTab();	
					activity.pageIndex += 1;
				}else if(activity.pageIndex == 2){
					activity.showPriceTab();
					activity.pageIndex += 1;
				}
				break;
			case 3: //切换到上一页
				if(activity.pageIndex == 3){
					activity.showDistanceTab();
					activity.pageIndex -= 1;
				}else if(activity.pageIndex == 2){
					activity.showEvaluationTab();
					activity.pageIndex -= 1;
				}
				break;
			}
		
			break;
		}
		
		
	}
	
}
