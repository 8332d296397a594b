/*
 * Receives downloaded-image messages on the thread whose Looper it was created on, and places each
 * decoded bitmap in the evaluation screen. A what of 2 sets photoLayout's background, and a what
 * of 3 fills the ImageView carried in the message. Both decode the file at imagePath with its
 * imagetype through CommonFun.convertPathToBitmap, and any other what value is ignored.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class DishEvaluationImageHandler extends Handler {
    final DishEvaluationDetailsActivity activity;
    DishEvaluationImageHandler(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        EatClassBackMsg.DownBMPBackToApp down_bmp;
        switch (msg.what) {
            case 2:
                // downloaded picture becomes the background of the photo layout
                down_bmp = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
                int sdkVersion = Build.VERSION.SDK_INT;
                Bitmap bmp = CommonFun.convertPathToBitmap(activity, down_bmp.imagePath, down_bmp.imagetype);
                // setBackground exists from API 16, so older devices use the earlier
                // setBackgroundDrawable.
                if (sdkVersion >= 16) {
                    activity.photoLayout.setBackground(new BitmapDrawable(bmp));
                } else {
                    activity.photoLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
                }
                break;
            case 3:
                // downloaded picture goes into the image view carried by the message
                down_bmp = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
                bmp = CommonFun.convertPathToBitmap(activity, down_bmp.imagePath, down_bmp.imagetype);
                down_bmp.imageView.setImageBitmap(bmp);
                break;
        }
    }
}
