/*
 * Switches DishSearch between tabs when a message with what == 1 arrives, choosing the tab by
 * arg1.
 */
package customer.mainaction;

import android.os.Handler;
import android.os.Message;

//异步消息响应函数
public class SearchMessageHandler extends Handler
{
	final DishSearch search;
	
	public SearchMessageHandler(final DishSearch context){
		this.search = context;
	}

	@Override
	public void handleMessage(Message msg) {
    	super.handleMessage(msg);
		switch(msg.what){
		case 1:{
			//选择页
			switch(msg.arg1){
			// arg1 2 selects the eatery tab at index 1, and arg1 3 selects the dish tab at index
			// 0. Any other arg1 or what does nothing.
			case 2:
				//显示搜索餐厅Layout
				search.showEateryTab();
				
				//隐藏软键盘
				search.hideKeyboard();
				
				search.scrollView.smoothScrollToCurrent(1, false);

				break;
				
			case 3:
				//显示搜索菜Layout
				search.showDishTab();
				
				//隐藏软键盘
				search.hideKeyboard();
				
				search.scrollView.smoothScrollToCurrent(0, false);
				break;
				
			default:
				break;
			}
				
			break;
		}
		default:{
			break;
		}
		}
	}
}
