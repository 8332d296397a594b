/*
 * Shows downloaded images on the thread that created this handler. A message with what 1 carries a
 * DownBMPBackToApp naming the file path, image type and target ImageView. The file is decoded into
 * a bitmap and set on that view; other codes are ignored.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class DishCommentsImageHandler extends Handler {
    private final DishCommentsActivity activity;

    DishCommentsImageHandler(DishCommentsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                EatClassBackMsg.DownBMPBackToApp result = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
                Bitmap bitmap = CommonFun.convertPathToBitmap(activity, result.imagePath, result.imagetype);
                result.imageView.setImageBitmap(bitmap);
                break;
        }
    }
}
