/*
 * Receives image-download results on the looper this handler is bound to. A message with what 1
 * carries a DownBMPBackToApp; its file path and image type are decoded to a bitmap, which is set
 * on the image view it names. Other codes are ignored.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class DishCollectionImageHandler extends Handler
{
	final DishCollectionActivity activity;

	DishCollectionImageHandler(DishCollectionActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1:
			{
				EatClassBackMsg.DownBMPBackToApp bmpBackToApp = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
				Bitmap bitmap = CommonFun.convertPathToBitmap(activity, bmpBackToApp.imagePath, bmpBackToApp.imagetype);
				bmpBackToApp.imageView.setImageBitmap(bitmap);
				break;
			}
		}
	}
}
