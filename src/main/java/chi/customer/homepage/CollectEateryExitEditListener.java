/*
 * Reverses CollectEateryEnterEditListener. The adapter shows delete icons only when pendingIndex
 * is 1, so -1 hides them once the redraw rebinds every visible row.
 */
package chi.customer.homepage;

import android.view.View;

/**
 * Leaves edit mode: shows the edit button, hides the right title button, clears edit mode with -1
 * and redraws the rows.
 */
class CollectEateryExitEditListener implements View.OnClickListener {
    final CollectEateryActivity activity;
    CollectEateryExitEditListener(CollectEateryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.editView.setVisibility(View.VISIBLE);
        activity.rightTitleView.setVisibility(View.GONE);
        activity.pendingIndex = -1;
        activity.adapter.notifyDataSetChanged();
    }
}
