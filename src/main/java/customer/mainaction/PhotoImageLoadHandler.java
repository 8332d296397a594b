/*
 * Puts a downloaded image into its target view when a message with what == 1 arrives on the
 * handler's thread.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

//图片加载成功后的UI更新
class PhotoImageLoadHandler extends Handler
{
	final DishPhotoActivity activity;
	
	PhotoImageLoadHandler(final DishPhotoActivity context){
		this.activity = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what)
		{      
		case 1: 
		{
			// The message object carries the saved image path, its type and the ImageView to fill.
			// Messages with any other what value are ignored.
			EatClassBackMsg.DownBMPBackToApp downBMPBackToApp = (EatClassBackMsg.DownBMPBackToApp)msg.obj;
			
			Bitmap bitmap = CommonFun.convertPathToBitmap(activity, downBMPBackToApp.imagePath, downBMPBackToApp.imagetype);
			downBMPBackToApp.imageView.setImageBitmap(bitmap);
		}
		}

	}
}
