/*
 * Forwards a click to OrderCommitActivity.finishWithResult, which decides how the screen closes.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;

class CommitClickListener implements View.OnClickListener {
    final OrderCommitActivity activity;

    CommitClickListener(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
