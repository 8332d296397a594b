/*
 * Handles messages posted back to OrderCommitActivity. Message 1 carries the photo-upload result,
 * with arg2 equal to 1 meaning success. Message 2 asks for the tag layout to be rebuilt.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class CommitMessageHandler extends Handler {
    final OrderCommitActivity activity;

    CommitMessageHandler(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message 1 is what CommitResultHandler sets for the photo upload. On success it
            // returns result code 1 with the dish position in the "position" extra. On failure
            // msg.obj holds the error text shown to the user.
            case 1:
                if (msg.arg2 == 1) {
                    //上传菜品照片成功
                    activity.dismissProgress();
                    Intent intent = new Intent();
                    Bundle bl = new Bundle();
                    bl.putInt("position", activity.position);
                    intent.putExtras(bl);
                    activity.setResult(1, intent);
                    activity.finish();
                } else {
                    //上传菜品照片失败
                    activity.dismissProgress();
                    CommonFun.myToast(activity, (String) msg.obj, Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                activity.updateTagLayout();
                break;
        }
    }
}
