/*
 * Runs FindfriendActivity's steps on the handler's thread, chosen by message code. Code 2 loads
 * Weibo followers, 3 reads phone contacts, and 4 recomputes both follow flags and shows sinaFlag
 * or phoneFlag only while there are unfollowed friends. Code 1 decodes a downloaded image and sets
 * it on its view.
 */
package tt.chi.customer.friend;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class FindfriendHandler extends Handler {
	final FindfriendActivity activity;
	FindfriendHandler(final FindfriendActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			activity.loadWeiboFollowers();
			break;
		case 3:
			activity.readPhoneContacts();
			break;
		case 4:
			// Each update method runs before its flag field is read, so visibility reflects the
			// data just stored by FriendDataHandler.
			activity.updateWeiboFollowFlag();
			if (activity.weiboUnfollowed) {
				activity.sinaFlag.setVisibility(View.VISIBLE);
			} else {
				activity.sinaFlag.setVisibility(View.INVISIBLE);
			}
			activity.updatePhoneFollowFlag();
			if (activity.phoneUnfollowed) {
				activity.phoneFlag.setVisibility(View.VISIBLE);
			} else {
				activity.phoneFlag.setVisibility(View.INVISIBLE);
			}
			break;
			case 1:
				// Downloaded image is ready: show it in its target view
				EatClassBackMsg.DownBMPBackToApp inputvalue = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
				Bitmap logoBitmap = CommonFun.convertPathToBitmap(activity, inputvalue.imagePath, inputvalue.imagetype);
				inputvalue.imageView.setImageBitmap(logoBitmap);
				break;
		default:
			break;
		}
	}
}
