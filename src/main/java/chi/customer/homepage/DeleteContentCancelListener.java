/*
 * Cancel button of the delete confirmation. Finishing without setResult gives the caller no
 * RESULT_OK, so nothing is removed.
 */
package chi.customer.homepage;

import android.view.View;

/**
 * Closes the delete confirmation without a result, so the caller sees RESULT_CANCELED.
 */
class DeleteContentCancelListener implements View.OnClickListener {
    final DeleteContentActivity activity;
    DeleteContentCancelListener(DeleteContentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
