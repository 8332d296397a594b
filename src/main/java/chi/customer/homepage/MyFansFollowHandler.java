/*
 * Reports the outcome of a follow request sent from the fans screen. A network failure shows a
 * toast and closes the screen. A reply with code 0 shows the follow-success string, and any other
 * code shows the server's "msg". It changes neither the list nor followStates.
 */
package chi.customer.homepage;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;

import tt.chi.customer.R;

class MyFansFollowHandler implements WebServiceConnect.HttpTaskHandler {
    final MyFansActivity activity;
    MyFansFollowHandler(MyFansActivity activity) {
        this.activity = activity;
    }
    @Override
    public void taskFailed(int errorCode) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        activity.finish();
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            // optInt returns 0 when "code" is missing, so a reply without a code is treated as
            // success.
            int code = jsonObj.optInt("code");
            if (code == 0) {// 请求成功
                try {
                    CommonFun.myToast(activity, activity.getString(R.string.myfollows_success), Toast.LENGTH_SHORT);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String msg = jsonObj.optString("msg");
                CommonFun.myToast(activity, msg, Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
