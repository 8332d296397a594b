/*
 * Click handler that opens the DishSearch activity and passes the tab fragment's current page
 * index, as last set by MainTabHandler, as the "pager" extra.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class DishSearchClickListener
        implements View.OnClickListener {
    final MainTabFragment tabFragment;

    DishSearchClickListener(MainTabFragment fragment) {
        tabFragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(tabFragment.getActivity(), DishSearch.class);
        intent.putExtra("pager", tabFragment.currentTab);
        tabFragment.startActivity(intent);
    }
}
