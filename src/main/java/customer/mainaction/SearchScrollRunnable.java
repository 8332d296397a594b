/*
 * Scrolls the search view with index as x and 0 as y, then sets page 1 whatever the index is.
 * Exceptions from either call are dropped.
 */
package customer.mainaction;

class SearchScrollRunnable implements Runnable{
	final DishSearch search;
	final int index;
	
	SearchScrollRunnable(final DishSearch context, final int id){
		this.search = context;
		this.index = id;
	}
	
	@Override
	public void run() {
		try{
			search.scrollView.smoothScrollTo(index, 0);
			//设置当前page
			search.scrollView.gotoPage(1);
		}catch(Exception e){
		}
	}
}
