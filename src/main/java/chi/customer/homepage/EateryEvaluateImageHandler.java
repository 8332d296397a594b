/*
 * Applies finished image downloads to rows of the evaluation list, running on the thread whose
 * Looper the handler was created with. A message with what 1 carries a DownBMPBackToApp payload.
 * Its file is decoded into a bitmap and set on the payload's image view; other message codes are
 * ignored.
 */
package chi.customer.homepage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class EateryEvaluateImageHandler extends Handler {
    final EateryEvaluateActivity activity;
    EateryEvaluateImageHandler(EateryEvaluateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                final EatClassBackMsg.DownBMPBackToApp bb = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
                Bitmap bitmap = CommonFun.convertPathToBitmap(activity, bb.imagePath,
                        bb.imagetype);
                bb.imageView.setImageBitmap(bitmap);
                try {
                    // The view's tag is expected to be the row's shared EateryEvaluateViewTag,
                    // which records the downloaded file path; views with no tag or another tag
                    // type are skipped through the empty catch.
                    EateryEvaluateViewTag viewTag = (EateryEvaluateViewTag) bb.imageView.getTag();
                    if (viewTag != null) {
                        viewTag.imagePath = bb.imagePath;
                        bb.imageView.setTag(viewTag);
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

}
