/*
 * Receives image-download results for DishListFragment2 on the looper of the thread that created
 * it. For what 1 it converts the downloaded path and image type from the DownBMPBackToApp payload
 * into a Bitmap with CommonFun.convertPathToBitmap. It sets that Bitmap on the ImageView carried
 * in the same payload. Other message codes are ignored.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class ImageLoadHandler4 extends Handler {

	
	final DishListFragment2 fragment;
	
	
	
	ImageLoadHandler4(DishListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Bitmap downloadBmp2 = null;
			EatClassBackMsg.DownBMPBackToApp objResult = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
			downloadBmp2 = CommonFun.convertPathToBitmap(fragment.getActivity(), objResult.imagePath,objResult.imagetype);
			objResult.imageView.setImageBitmap(downloadBmp2);
			break;
		default:
			break;
		}
	}

}
