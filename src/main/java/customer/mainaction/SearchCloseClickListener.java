/*
 * Finishes the DishSearch screen when the close view is clicked.
 */
package customer.mainaction;

import android.view.View;

//关闭事件
class SearchCloseClickListener implements View.OnClickListener
{
	final DishSearch search;
	
	SearchCloseClickListener(final DishSearch context){
		this.search = context;
	}
	
	
	@Override
	public void onClick(View v) {
		search.finish();
	}
	
}
