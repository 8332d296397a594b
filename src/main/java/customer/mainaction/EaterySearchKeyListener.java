/*
 * Starts the shop search on Enter in the keyword box, at most once per fragment instance.
 * enterEnabled is cleared after the first Enter, so the key-up that follows the key-down does
 * nothing. Returning false lets the EditText handle the key as well.
 */
package customer.mainaction;

import android.view.KeyEvent;
import android.view.View;

/**
 * 处理搜索页的键盘响应
 */
class EaterySearchKeyListener implements View.OnKeyListener {
	
	final EaterySearchFragment fragment;
	
	/**
	 * 构造函数
	 * @param fragment
	 */
	EaterySearchKeyListener(EaterySearchFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
	 */
	@Override
    //覆盖KeyListener的onKey函数
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_ENTER: //回车
			if(fragment.enterEnabled) {
				fragment.openResults();
			}
			fragment.enterEnabled = false;
		    break;
		}
		return false;
	}

}
