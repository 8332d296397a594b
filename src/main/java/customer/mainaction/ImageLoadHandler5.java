/*
 * Runs on the thread that created it and, for message code 1, turns a downloaded image file into a
 * bitmap and sets it on the image view carried by the download result.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

/**
 * listview的头像，图片下载的处理函数
 */
class ImageLoadHandler5 extends Handler {
    final EateryCommentFragment fragment;

    ImageLoadHandler5(EateryCommentFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            // 返回的信息，下载完成一张图片
            EatClassBackMsg.DownBMPBackToApp backToApp = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
            Bitmap bm = CommonFun
                    .convertPathToBitmap(fragment.getActivity(), backToApp.imagePath, backToApp.imagetype);
            backToApp.imageView.setImageBitmap(bm);
            break;
        default:
            break;
        }
    }
}
