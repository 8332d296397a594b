/*
 * Each case combines the message with fields of the fragment. Cases 1 and 2 decode the downloaded
 * file at imagePath for the view the message names. Case 100 sets a fallback position and city
 * code and then starts the follower-comment load.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.EatClassBackMsg;

/**
 * Handler of the friends feed: avatars (1), row photos as backgrounds (2) and the no-fix fallback
 * posted by FriendLocationTask (100).
 */
class DishImageHandler3 extends Handler {
	final FriendDishCommentFragment fragment;

	DishImageHandler3(FriendDishCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			EatClassBackMsg.DownBMPBackToApp d = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
			// Avatars are set as image content, while case 2 sets a background, as
			// FriendListAdapter draws dish photos as backgrounds.
			d.imageView.setImageBitmap(CommonFun.convertPathToBitmap(fragment.getActivity(), d.imagePath, d.imagetype));
			break;
		// The photo replaces the bitmap kept in the view's ImageHolder tag, which is recycled
		// unless it is the app's shared default dish image.
		case 2:
			EatClassBackMsg.DownBMPBackToApp d2 = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
			Bitmap bitmap = CommonFun.convertPathToBitmap(fragment.getActivity(), d2.imagePath, d2.imagetype);
			d2.imageView.setBackground(new BitmapDrawable(bitmap));
			// The view's tag must be an ImageHolder, as FriendListAdapter sets on the dish photo
			// view; any other tag fails the cast.
			ImageHolder holder = (ImageHolder) d2.imageView.getTag();
			Bitmap oldBitmap = holder.bitmap;
			// The new bitmap is stored before the old one is recycled, so the holder never points
			// at a recycled bitmap.
			holder.bitmap = bitmap;
			// The shared default is skipped because other rows draw it too, and the isRecycled
			// test keeps a bitmap from being recycled twice.
			if (oldBitmap != null && oldBitmap != ((CustomApplication) fragment.getActivity().getApplication()).getDish_default_image()
					&& !oldBitmap.isRecycled()) {
				oldBitmap.recycle();
			}
			break;
		// No fix within 10 s: Nanjing's centre and region, as the dish feed does.
		case 100:
			fragment.longitude = 118.78333;
			fragment.latitude = 32.05;
			// The city is looked up by the same city's name, so cityCode matches the fallback
			// coordinates.
			fragment.cityCode = fragment.queryCityCode("南京市");
			CommonFun.myToast(fragment.getActivity(), fragment.getString(R.string.location_failure), Toast.LENGTH_LONG);
			// Loading goes on with the fallback position, so the feed still appears without a
			// location fix.
			fragment.loadFollowerComments();
			break;
		}
	}
}
