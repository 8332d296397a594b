/*
 * Switches the search screen to the dish tab, scrolls to index 0 and then hides the soft keyboard.
 */
package customer.mainaction;

import android.view.View;

//顶部第一个
class SearchFirstTabClickListener implements View.OnClickListener{
	
	final DishSearch search;
	
	SearchFirstTabClickListener(final DishSearch context){
		this.search = context;
	}
	
	@Override
	public void onClick(View v) {
		//显示搜索菜Layout
		search.showDishTab();
		
		search.scrollView.smoothScrollToCurrent(0, false);
		
		//隐藏软键盘
		search.hideKeyboard();
	}
}
