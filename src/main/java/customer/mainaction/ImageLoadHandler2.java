/*
 * Receives finished head photo downloads for MyHomeFragment. A message whose what is 1 carries the
 * download result. CommonFun decodes its file using the result's image type, and the bitmap goes
 * into the image view named in the request; other messages are ignored.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class ImageLoadHandler2 extends Handler {
	final MyHomeFragment owner;

	ImageLoadHandler2(MyHomeFragment obj) {
		this.owner = obj;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			EatClassBackMsg.DownBMPBackToApp info = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
			Bitmap bitmap = CommonFun.convertPathToBitmap(this.owner.getActivity(), info.imagePath, info.imagetype);
			info.imageView.setImageBitmap(bitmap);

			break;
		}
	}
}
