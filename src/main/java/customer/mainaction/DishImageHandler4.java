/*
 * Puts downloaded dish pictures onto list rows. For a message with what 1, the same code loadImage
 * puts in its request, it turns the file path in the DownBMPBackToApp payload into a Bitmap and
 * sets it on the ImageView carried in that payload.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class DishImageHandler4 extends Handler{
	
	final DishListFragment fragment;
	
	DishImageHandler4(DishListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		
		switch(msg.what){
		case 1:
			EatClassBackMsg.DownBMPBackToApp message = (EatClassBackMsg.DownBMPBackToApp)msg.obj;
			Bitmap result = CommonFun.convertPathToBitmap(fragment.getActivity(), message.imagePath, message.imagetype);
			message.imageView.setImageBitmap(result); //在imageView上设置bitmap
			break;
		}
	}

}
