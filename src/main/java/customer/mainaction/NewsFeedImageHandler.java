/*
 * Receives image-download results on the looper this handler is bound to. A message with what 1 is
 * decoded from its file path through the fragment's activity, and the bitmap is set on the view
 * carried in the message. Other codes are ignored.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class NewsFeedImageHandler extends Handler
{
	final NewsFeedFragment fragment;

	NewsFeedImageHandler(NewsFeedFragment fragment)
	{
		this.fragment = fragment;
	}

	public void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1:
			{
				EatClassBackMsg.DownBMPBackToApp bmpBackToApp = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
				Bitmap bitmap = CommonFun.convertPathToBitmap(fragment.getActivity(), bmpBackToApp.imagePath, bmpBackToApp.imagetype);
				bmpBackToApp.imageView.setImageBitmap(bitmap);
				break;
			}
		}
	}
}
