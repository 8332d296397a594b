/*
 * Applies downloaded images on the handler's thread. For message 1 it turns the image path into a
 * bitmap and sets it on the target view. For collection-cell images it also records that path in
 * the view's ItemTag.
 */
package chi.customer.homepage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class BitmapLoadHandler extends Handler{
	final CateCollectionActivity activity;
	BitmapLoadHandler(CateCollectionActivity a){
		activity=a;
	}
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		Bitmap bmp;
		switch(msg.what){
			case 1:
				EatClassBackMsg.DownBMPBackToApp imgmsg=(EatClassBackMsg.DownBMPBackToApp) msg.obj;
				bmp=CommonFun.convertPathToBitmap(activity, imgmsg.imagePath, imgmsg.imagetype);
				imgmsg.imageView.setImageBitmap(bmp);
				// Only views with this id are expected to carry an ItemTag. A cast failure from
				// any other tag type is swallowed, and the bitmap is already set either way.
				if(imgmsg.imageView.getId()==R.id.imageview_collectCate){
					try{
						ItemTag tag=(ItemTag)imgmsg.imageView.getTag();
						if(tag!=null){
							tag.imagePath=imgmsg.imagePath;
							imgmsg.imageView.setTag(tag);
						}					
					}catch(Exception e){}
				}
				break;
		}	
	}
}
