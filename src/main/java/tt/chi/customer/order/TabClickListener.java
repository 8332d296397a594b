/*
 * Selecting a type tab marks it selected in the adapter, redraws the list, and smoothly scrolls
 * menu.scrollView to that index. The index is then recorded as currentIndex.
 */
package tt.chi.customer.order;

import android.view.View;
import android.widget.AdapterView;

class TabClickListener implements AdapterView.OnItemClickListener {
	
	final MenuList menu;
	
	TabClickListener(MenuList menu) {
		this.menu = menu;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		menu.adapter.setSelectedIndex(position);
		menu.adapter.notifyDataSetChanged();
		menu.scrollView.smoothScrollToCurrent(position, false);
		menu.currentIndex = position;
	}
}
