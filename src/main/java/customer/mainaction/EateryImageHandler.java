/*
 * Receives downloaded eatery images for DishChooseEateryFragment and puts them on their
 * ImageViews. A what value of 1 carries an EatClassBackMsg.DownBMPBackToApp whose path is turned
 * into a bitmap through CommonFun; other messages are ignored.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class EateryImageHandler extends Handler {
    final DishChooseEateryFragment fragment;

    EateryImageHandler(DishChooseEateryFragment dishchooseeatery) {
        fragment = dishchooseeatery;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                // The message object must be a DownBMPBackToApp, or this cast throws; the
                // ImageView to fill travels inside it.
                EatClassBackMsg.DownBMPBackToApp backInfo = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
                Bitmap imgBmp = CommonFun.convertPathToBitmap(fragment.getActivity(), backInfo.imagePath, backInfo.imagetype);
                backInfo.imageView.setImageBitmap(imgBmp);
                break;
            default:
                break;
        }
    }
}
