/*
 * Receives downloaded-image messages on the handler's thread. For what 1 it decodes the file at
 * the message's path and shows it in the target ImageView, and for the R.id.cate view it also
 * records that path in the CateViewHolder tag. Other message codes are ignored.
 */
package chi.customer.homepage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class ImageLoadHandler extends Handler {
    final CateEvaluateActivity activity;

    ImageLoadHandler(CateEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			EatClassBackMsg.DownBMPBackToApp data = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
			Bitmap bitmap = CommonFun.convertPathToBitmap(activity,
					data.imagePath, data.imagetype);
			data.imageView.setImageBitmap(bitmap);
			if (data.imageView.getId() == R.id.cate) {
				try {
					CateViewHolder tag = (CateViewHolder) data.imageView.getTag();
					if (tag != null) {
						tag.content = data.imagePath;
						data.imageView.setTag(tag);
					}
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	}

}
