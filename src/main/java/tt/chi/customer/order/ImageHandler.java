/*
 * Completes the asynchronous dish image loads that MenuFragment.loadDishImage starts, which tag
 * their requests with what 1. It runs on the thread that created it.
 */
package tt.chi.customer.order;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class ImageHandler extends Handler {
	final MenuFragment fragment;

	ImageHandler(MenuFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bitmap bmp = null;
		switch (msg.what) {
		case 1:
			// 将图片地址转换成Bitmap图片并显示
			EatClassBackMsg.DownBMPBackToApp argsToSeeImage = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
			// The message object carries the downloaded path, the image type and the target
			// ImageView; other what values are ignored.
			bmp = CommonFun.convertPathToBitmap(fragment.getActivity(),
					argsToSeeImage.imagePath, argsToSeeImage.imagetype);
			argsToSeeImage.imageView.setImageBitmap(bmp);
			break;
		}
	}
}
