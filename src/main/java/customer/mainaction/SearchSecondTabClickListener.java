/*
 * Switches the search screen to the eatery tab, scrolls to index 1 and then hides the soft
 * keyboard.
 */
package customer.mainaction;

import android.view.View;

class SearchSecondTabClickListener implements View.OnClickListener{
	final DishSearch search;
	SearchSecondTabClickListener(final DishSearch context){
		this.search = context;
	}
	
	@Override
	public void onClick(View v) {
		//显示搜索餐厅Layout
		search.showEateryTab();
		search.scrollView.smoothScrollToCurrent(1, false);
		
		//隐藏软键盘
		search.hideKeyboard();

	}
}
