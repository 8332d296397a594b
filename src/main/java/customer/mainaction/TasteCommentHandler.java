/*
 * Receives finished image downloads for the taste fragment on the thread the handler was created
 * on. For message code 1, it converts the downloaded path into a bitmap via CommonFun and sets it
 * on the image view carried by the message; other codes are ignored.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

// Handle downloaded pictures
class TasteCommentHandler extends Handler {
	final TasteCommentsFragment owner;

	TasteCommentHandler(TasteCommentsFragment tasteCommentsFragment) {
		owner = tasteCommentsFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			EatClassBackMsg.DownBMPBackToApp backMsg = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
			Bitmap Imagemap = CommonFun.convertPathToBitmap(owner.getActivity(), backMsg.imagePath, backMsg.imagetype);
			backMsg.imageView.setImageBitmap(Imagemap);
			break;
		}
	}
}
