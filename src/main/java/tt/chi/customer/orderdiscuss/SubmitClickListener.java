/*
 * Starts a comment submit. A rating of 0 only shows a prompt. Otherwise isSubmitting blocks repeat
 * taps, the photo path for this order and dish is stored for CommitResultHandler, and
 * submitComment sends the comment.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class SubmitClickListener implements View.OnClickListener {
    final OrderCommitActivity activity;

    SubmitClickListener(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.rating == 0.0D) {
            CommonFun.myToast(activity, "请为美食打分", Toast.LENGTH_LONG);
        } else if (!activity.isSubmitting) {
            activity.isSubmitting = true;
            activity.takePhotoPath = CommonFun.getTakePhotos(activity.hostActivity, activity.orderId, activity.dishId);
            activity.submitComment();
        }
    }
}
