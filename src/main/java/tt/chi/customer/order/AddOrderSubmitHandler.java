/*
 * Receives the result of the add-dishes submission for AddOrder. Both outcomes dismiss and clear
 * the progress dialog and turn the confirm button back on, which AddOrderSubmitListener turned off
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

class AddOrderSubmitHandler implements WebServiceConnect.HttpTaskHandler{
    final AddOrder addOrder;

    AddOrderSubmitHandler(AddOrder addOrder) {
        this.addOrder = addOrder;
    }


    @Override
    public void taskFailed(int errorCode) {
        // After a network failure AddOrder stays open, so the user can tap confirm again.
        addOrder.confirmButton.setEnabled(true);
        CommonFun.myToast(addOrder, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        if (addOrder.progressDialog != null) {
            addOrder.progressDialog.dismiss();
        }
        addOrder.progressDialog = null;
    }

    @Override
    public void taskSuccessful(String result) {
        if (addOrder.progressDialog != null) {
            addOrder.progressDialog.dismiss();
        }
        addOrder.progressDialog = null;
        addOrder.confirmButton.setEnabled(true);
        try {
            // The reply must be JSON with an integer code; a code of 0 counts as accepted.
            JSONObject ansObject = new JSONObject(result);
            int ans = ansObject.getInt("code");
            if (ans == 0){
                CommonFun.myToast(addOrder, "加菜订单已提交", Toast.LENGTH_LONG);
                // 在此发送广播
                Intent intent = new Intent("tt.chi.customer.mainactivity");
                // The broadcast carries module=orderform under the action
                // tt.chi.customer.mainactivity, for any receiver registered for that action.
                Bundle bundle = new Bundle();
                bundle.putString("module", "orderform");
                intent.putExtras(bundle);
                addOrder.sendBroadcast(intent);

                // AddOrder then finishes with RESULT_OK and an empty intent.
                Intent intent1 = new Intent();
                addOrder.setResult(Activity.RESULT_OK, intent1);
                addOrder.finish();
            } else {
                // A rejection shows the server's msg and still finishes with RESULT_OK, so the
                // caller gets the same result code as on success.
                String msg = ansObject.getString("msg");
                CommonFun.myToast(addOrder, msg, Toast.LENGTH_LONG);
                Intent intent = new Intent();
                addOrder.setResult(Activity.RESULT_OK, intent);
                addOrder.finish();
            }
        } catch (Exception e) {
            // A malformed reply, or one lacking code or msg, is only logged; the dialog is already
            // gone, the button is enabled and AddOrder stays open.
            e.printStackTrace();
        }
    }
}
