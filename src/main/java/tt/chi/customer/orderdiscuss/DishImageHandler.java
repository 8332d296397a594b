/*
 * Shows downloaded images. Each message carries a DownBMPBackToApp holding a path, an image type
 * and the target ImageView. The file is converted to a bitmap and set on that view, and the app's
 * default dish image is used when the conversion returns null.
 */
package tt.chi.customer.orderdiscuss;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class DishImageHandler extends Handler {

	final DishEvaluationPageActivity evaluationActivity;
	
	
	DishImageHandler(DishEvaluationPageActivity activity) {
		this.evaluationActivity = activity;
	}
	
	
	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	
    	EatClassBackMsg.DownBMPBackToApp dBTA = (EatClassBackMsg.DownBMPBackToApp)msg.obj;
    	Bitmap bmp = CommonFun.convertPathToBitmap(evaluationActivity, dBTA.imagePath, dBTA.imagetype);
    	
        if (bmp != null) {
        	dBTA.imageView.setImageBitmap(bmp);
        } else {
        	dBTA.imageView.setImageBitmap(evaluationActivity.app.getDish_default_image());
        }
    }
}
