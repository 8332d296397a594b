/*
 * Applies downloaded avatars in MyFollowsActivity. Only messages with what equal to 1 are handled.
 * Their obj must be a DownBMPBackToApp, whose image path and type are decoded into a bitmap and
 * set on the image view it carries.
 */
package chi.customer.homepage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.EatClassBackMsg;

class FollowsHandler extends Handler
{
  final MyFollowsActivity activity;

  FollowsHandler(MyFollowsActivity paramMyFollowsActivity)
  {
    this.activity = paramMyFollowsActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    default:
      return;
    // Case 1 has no body, so control leaves the switch and reaches the decoding below. Every other
    // what value returns early through default.
    case 1:
    }
    // Downloaded avatar: show it in the target image view
    EatClassBackMsg.DownBMPBackToApp localDownBMPBackToApp = (EatClassBackMsg.DownBMPBackToApp)paramMessage.obj;
    Bitmap localBitmap = CommonFun.convertPathToBitmap(this.activity, localDownBMPBackToApp.imagePath, localDownBMPBackToApp.imagetype);
    localDownBMPBackToApp.imageView.setImageBitmap(localBitmap);
  }
}
