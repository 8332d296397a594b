/*
 * Handles the order detail request for OrderMyHistoryActivity. Both outcomes first dismiss and
 * clear the activity's progress dialog. A success with code 0 stores the "data" object in
 * orderInfo and calls fillOrderViews, while other codes show the server's "msg" text as a toast.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class OrderMyHistoryRequestHandler implements WebServiceConnectGet.HttpTaskHandler {
    OrderMyHistoryRequestHandler(OrderMyHistoryActivity activity) {
        this.activity = activity;
    }
    final OrderMyHistoryActivity activity;
    @Override
    public void taskFailed(int errorCode) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！",
                Toast.LENGTH_LONG);
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.progressDialog = null;

    }

    @Override
    public void taskSuccessful(String result) {
        // The dialog is closed before parsing, so a malformed response, which is only logged,
        // still leaves no dialog on screen.
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.progressDialog = null;
        try {
            // 解析服务器返回的result
            JSONObject resultJsonObject = new JSONObject(result);
            if (resultJsonObject.getInt("code") == 0) {
                activity.orderInfo = resultJsonObject.getJSONObject("data");
                activity.fillOrderViews();
            } else {
                String resultMsg = resultJsonObject.getString("msg");
                CommonFun.myToast(activity, resultMsg, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
