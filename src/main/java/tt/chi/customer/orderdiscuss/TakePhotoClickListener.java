/*
 * Handles the submit click for the restaurant comment. Both ratings must be nonzero; then it marks
 * a submit as running, records the taken photo path for this order and calls submitComment.
 */
package tt.chi.customer.orderdiscuss;

import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class TakePhotoClickListener implements View.OnClickListener {

	final OrderToatalDiscussActivity discussActivity;
	
	
	TakePhotoClickListener(OrderToatalDiscussActivity activity) {
		this.discussActivity = activity;
	}
	
	
	@Override
	public void onClick(View v) {

		if (discussActivity.serviceRating == 0 || discussActivity.environmentRating == 0) {
			
			String msg = "请为服务打分";
			// When both ratings are 0, the environment prompt is shown.
			if (discussActivity.environmentRating == 0) {
				msg = "请为环境打分";
			}
			
			CommonFun.myToast(discussActivity, msg, Toast.LENGTH_LONG);				            			
			
		} else {
        	
            // The submitting flag stops repeated clicks from starting a second submit.
            if (!discussActivity.submitting) {
            	discussActivity.submitting = true;
            	discussActivity.photoPath = CommonFun.getTakePhotos(discussActivity, discussActivity.orderId, 
            			"eatery");
            	discussActivity.submitComment();
            }
		}
	}
}
