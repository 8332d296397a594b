/*
 * Starts the dish search when Enter is pressed in the keyword box.
 */
package customer.mainaction;

import android.view.KeyEvent;
import android.view.View;

/**
 * 处理搜索页的键盘响应
 */
class DishSearchKeyListener implements View.OnKeyListener {
	
	final DishSearchFragment fragment; //DishSearchFragment实例
	
	/**
	 * 构造函数
	 * @param fragment
	 */
	DishSearchKeyListener(DishSearchFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
	 */
	@Override
    //覆盖KeyListener的onKey函数
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch(keyCode){
		// Enter arrives as separate key-down and key-up events, so enterEnabled lets only the
		// first one call openResults. Returning false leaves the key to the EditText.
		case KeyEvent.KEYCODE_ENTER: //回车，防手机重复输入
			if(fragment.enterEnabled) {
				fragment.openResults();
			}
			fragment.enterEnabled = false;
		break;
		
		}
		return false;
	}

}
