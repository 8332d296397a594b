/*
 * Leaves edit mode on the collection screen: shows the edit button, hides the right button, sets
 * selectedIndex to -1 so no row is selected, and redraws the list.
 */
package chi.customer.homepage;

import android.view.View;

class CateCollectionResetListener implements View.OnClickListener {

    final CateCollectionActivity activity;
    CateCollectionResetListener(CateCollectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.editButton.setVisibility(View.VISIBLE);
        activity.rightButton.setVisibility(View.GONE);
        activity.selectedIndex = -1;
        activity.adapter.notifyDataSetChanged();
    }
}
