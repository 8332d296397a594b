/*
 * Receives the result of the order submission for Ordered. Both outcomes dismiss and clear the
 * progress dialog and turn the confirm button back on, which OrderedSubmitListener turned off
 * before submitting.
 */
package tt.chi.customer.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

class OrderSubmitHandler implements WebServiceConnect.HttpTaskHandler{
    final Ordered ordered;

    OrderSubmitHandler(Ordered ordered) {
        this.ordered = ordered;
    }


    @Override
    public void taskFailed(int errorCode) {
        // After a network failure Ordered stays open for another try.
        ordered.confirmButton.setEnabled(true);
        CommonFun.myToast(ordered, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        if (ordered.progressDialog != null) {
            ordered.progressDialog.dismiss();
        }
        ordered.progressDialog = null;
    }

    @Override
    public void taskSuccessful(String result) {
        if (ordered.progressDialog != null) {
            ordered.progressDialog.dismiss();
        }
        ordered.progressDialog = null;
        ordered.confirmButton.setEnabled(true);
        try {
            JSONObject ansObject = new JSONObject(result);
            int ans = ansObject.getInt("code");
            if (ans == 0) {
                // A code of 0 requires order_no; if it is missing, the JSONException goes to the
                // catch below and no broadcast is sent.
                String orderNo = ansObject.getString("order_no");
                CommonFun.myToast(ordered, "提交" + orderNo + "订单成功", Toast.LENGTH_LONG);

                // 在此发送广播
                Intent intent = new Intent("tt.chi.customer.mainactivity");
                Bundle bundle = new Bundle();
                bundle.putString("module", "orderform");
                intent.putExtras(bundle);
                ordered.sendBroadcast(intent);

                // After the broadcast, Ordered finishes with RESULT_OK and an empty intent.
                Intent intent1 = new Intent();
                ordered.setResult(Activity.RESULT_OK, intent1);
                ordered.finish();
            } else {
                // A rejection shows the server's msg and leaves Ordered open, unlike
                // AddOrderSubmitHandler, which finishes in that case.
                String msg = ansObject.getString("msg");
                CommonFun.myToast(ordered, msg, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            // Parse errors are only logged; by then the dialog is gone and the button is enabled.
            e.printStackTrace();
        }
    }
}
