/*
 * Shows downloaded images in DishMainMyhome_newsfeed. A message with what 1 carries the download
 * result. CommonFun decodes its file using the activity as context and the result's image type,
 * and the bitmap goes into the image view named in the result.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class NewsfeedImageHandler extends Handler {

	final DishMainMyhome_newsfeed activity;

	NewsfeedImageHandler(DishMainMyhome_newsfeed obj) {
		this.activity = obj;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			EatClassBackMsg.DownBMPBackToApp info = (EatClassBackMsg.DownBMPBackToApp) msg.obj;

			Bitmap bitmap = CommonFun.convertPathToBitmap(this.activity, info.imagePath, info.imagetype);
			info.imageView.setImageBitmap(bitmap);

			break;
		}
	}
}
