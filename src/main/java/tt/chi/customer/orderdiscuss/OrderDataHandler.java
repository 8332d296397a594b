/*
 * Receives the GET reply for an order on behalf of PayRecordClickListener. On code 0 it passes the
 * order's data object to its cancelActivity's submitCancelOrder; any other code shows the server's
 * msg.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * 取得订单数据后交给取消订单页面处理
 */

class OrderDataHandler implements WebServiceConnectGet.HttpTaskHandler {
    final PayRecordClickListener host;

    OrderDataHandler(PayRecordClickListener host) {
        this.host = host;
    }

    @Override
    public void taskFailed(int code) {
        CommonFun.myToast(host.cancelActivity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        host.cancelActivity.dismissProgress();
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject ob = new JSONObject(result);
            int code = ob.getInt("code");
            if(code == 0){
                // 取得订单信息
                JSONObject order = ob.getJSONObject("data");
                host.cancelActivity.submitCancelOrder(order);
            }else{
                String msg = ob.getString("msg");
                CommonFun.myToast(host.cancelActivity, msg, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every reply, including parse errors, and after submitCancelOrder returns.
        host.cancelActivity.dismissProgress();
    }
}
