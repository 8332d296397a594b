/*
 * Receives image-download results addressed to it. Message what 1 carries a DownBMPBackToApp
 * holding the cached file path, the image type and the view to fill. That file is decoded and
 * shown on the handler's thread.
 */
package chi.customer.homepage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

/**
 * Puts a downloaded eatery image into its image view when what == 1.
 */
class CollectEateryImageHandler extends Handler {
    final CollectEateryActivity activity;
    CollectEateryImageHandler(CollectEateryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other message code is ignored.
        switch (msg.what) {
            case 1:
                final EatClassBackMsg.DownBMPBackToApp bb = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
                // The image type is passed along so the decode matches how the file was stored for
                // that kind of image.
                Bitmap bitmap = CommonFun.convertPathToBitmap(activity, bb.imagePath,
                        bb.imagetype);
                bb.imageView.setImageBitmap(bitmap);
                break;
        }
    }
}
