/*
 * Switches the favourites screen into edit mode. The adapter reads pendingIndex on each bind, so
 * the flag must be set before notifyDataSetChanged for the delete icons to appear.
 */
package chi.customer.homepage;

import android.view.View;

/**
 * Enters edit mode: shows the right title button, hides the edit button, marks edit mode with 1
 * and redraws the rows so their delete controls show.
 */
class CollectEateryEnterEditListener implements View.OnClickListener {
    final CollectEateryActivity activity;
    CollectEateryEnterEditListener(CollectEateryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.rightTitleView.setVisibility(View.VISIBLE);
        activity.editView.setVisibility(View.GONE);
        activity.pendingIndex = 1;
        activity.adapter.notifyDataSetChanged();
    }
}
