/*
 * Handles the server's reply to resubmitting an order from OrderCancelActivity. A network failure
 * shows a connection toast. Code 0 shows a success toast, broadcasts the main-activity action with
 * module "orderform", and closes the activity. Any other code shows the server's msg. Every path,
 * including a parse exception, dismisses the progress dialog.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

/**
 * 重新提交订单的结果处理
 */

class CancelOrderResultHandler2 implements WebServiceConnect.HttpTaskHandler {
    final OrderCancelActivity activity;

    CancelOrderResultHandler2(OrderCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int code) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        activity.dismissProgress();
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject ob = new JSONObject(result);
            int code = ob.getInt("code");
            if(code == 0){
                activity.dismissProgress();
                CommonFun.myToast(activity, "重新提交订单成功", Toast.LENGTH_LONG);

                // CurrentOrderFragment registers a CurOrderReceiver for this same action string,
                // so this broadcast can reach it.
                Intent intent = new Intent("tt.chi.customer.mainactivity");
                Bundle bl = new Bundle();
                bl.putString("module", "orderform");
                intent.putExtras(bl);
                activity.sendBroadcast(intent);

                activity.finish();
            }else{
                String msg = ob.getString("msg");
                CommonFun.myToast(activity, msg, Toast.LENGTH_LONG);
                activity.dismissProgress();
            }
        } catch (Exception e) {
            activity.dismissProgress();
            e.printStackTrace();
        }

    }
}
