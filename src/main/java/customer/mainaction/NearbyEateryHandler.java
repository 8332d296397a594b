/*
 * Handles messages sent to NearbyEateryFragment's handler. What 5 reloads the list without the
 * movement check. What 6 stops the refresh timer and shows the location-failure toast. What 4 puts
 * a downloaded image into its view.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class NearbyEateryHandler extends Handler{

	NearbyEateryHandler(NearbyEateryFragment frag){
		this.fragment = frag;
	}
	
	final NearbyEateryFragment fragment;
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (((Message) msg).what) {
		case 5:
			fragment.loadEateries(false);
			break;
		case 6:
			// Cancels the task before the timer and sets both fields to null, so a repeated
			// message 6 skips the cancel calls.
			if(fragment.refreshTimerTask != null){
				fragment.refreshTimerTask.cancel();
				fragment.refreshTimerTask = null;
			}
			if(fragment.refreshTimer != null){
				fragment.refreshTimer.cancel();
				fragment.refreshTimer = null;
			}
			CommonFun.myToast(fragment.getActivity(), fragment.getString(R.string.location_failure), Toast.LENGTH_SHORT);
			break;
		case 4: // downloaded eatery image
			EatClassBackMsg.DownBMPBackToApp BMPObj = (EatClassBackMsg.DownBMPBackToApp)((Message) msg).obj;
			Bitmap localBitmap = CommonFun.convertPathToBitmap(fragment.getActivity(), BMPObj.imagePath, BMPObj.imagetype);
			BMPObj.imageView.setImageBitmap(localBitmap);
			break;
		}
	}
}
