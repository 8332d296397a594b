/*
 * Closes the delete screen with result code -1 (Activity.RESULT_OK) and passes the screen's
 * position as the "position" extra for the caller to read.
 */
package chi.customer.homepage;

import android.content.Intent;
import android.view.View;

class DeleteContentClickListener implements View.OnClickListener {
    final DeleteContentActivity activity;
    DeleteContentClickListener(DeleteContentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("position", activity.position);
        activity.setResult(-1, i);
        activity.finish();
    }
}
