/*
 * Receives image download results on the main thread and applies them to the target view named in
 * the message. Case 1 sets an avatar's image, case 2 sets an eatery photo as the view's background
 * and recycles the bitmap it replaces, and case 100 switches to fixed coordinates and reloads the
 * feed.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.EatClassBackMsg;

class ImageLoadHandler extends Handler{
	final EateryListFragment fragment;
	ImageLoadHandler(EateryListFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		// 此处可以更新UI
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			// msg.obj carries the local image path, image type and target view from the download.
			EatClassBackMsg.DownBMPBackToApp returnObj=(EatClassBackMsg.DownBMPBackToApp)msg.obj;

			Bitmap showBitmap=CommonFun.convertPathToBitmap(fragment.getActivity(),returnObj.imagePath,returnObj.imagetype);
			returnObj.imageView.setImageBitmap(showBitmap);

			break;
		case 2:
			returnObj=(EatClassBackMsg.DownBMPBackToApp) msg.obj;
			int version = Build.VERSION.SDK_INT;  
			
			showBitmap=CommonFun.convertPathToBitmap(fragment.getActivity(),returnObj.imagePath,returnObj.imagetype);
			if (version >= 16) {
				returnObj.imageView.setBackground( new BitmapDrawable(showBitmap));
			} else {
				returnObj.imageView.setBackgroundDrawable( new BitmapDrawable(showBitmap));
			}

			// The ImageTaskInfo in the tag holds the bitmap currently shown; swapping in the new
			// one lets the old one be recycled.
			ImageTaskInfo taskInfo=(ImageTaskInfo)returnObj.imageView.getTag();
			Bitmap tempBitmap=taskInfo.bitmap;
			taskInfo.bitmap=showBitmap;
			returnObj.imageView.setTag(taskInfo);
			if(tempBitmap!=null){
				// The shared default eatery image is skipped because other rows may still show it.
				if(((CustomApplication)fragment.getActivity().getApplication()).getEatery_default_image()!=tempBitmap){
					if(!tempBitmap.isRecycled()){
						tempBitmap.recycle();
					}
				}
			}
			break;
		// Posted by CanguanLocationTask when no fix came within 10 s: Nanjing's centre and region,
		// as the dish feed does.
		case 100:
			fragment.longitude = 118.78333;
			fragment.latitude = 32.05;
			fragment.regionCode = fragment.queryCodeId("南京市");
			CommonFun.myToast(fragment.getActivity(), fragment.getString(R.string.location_failure), Toast.LENGTH_LONG);
			// Loads with the fallback region; refreshing and nextPage keep their current values.
			fragment.loadEateries();
			break;
		}
	}
}
