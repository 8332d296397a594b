/*
 * Main-thread handler for the dish collection screen that finishes image downloads. Message 1
 * carries a download result: its saved file path is turned into a bitmap and set on the target
 * image view, and any other code is ignored.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class DishImageHandler2 extends Handler {
    final DishCollectEatery eatery;

    DishImageHandler2(DishCollectEatery collectEatery) {
        eatery = collectEatery;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;
            case 1:
                // The cast requires that every sender of what 1 puts a DownBMPBackToApp in obj;
                // any other object throws ClassCastException here.
                EatClassBackMsg.DownBMPBackToApp backMsg = (EatClassBackMsg.DownBMPBackToApp) message.obj;
                Bitmap bitmap = CommonFun.convertPathToBitmap(eatery, backMsg.imagePath, backMsg.imagetype);
                backMsg.imageView.setImageBitmap(bitmap);
                return;
        }
    }
}
