/*
 * Handles the reply to the urge request sent by urgeOrder. Both outcomes first dismiss and null
 * the fragment's progress dialog, so the next urge builds a new one. A network failure shows a
 * connection toast. Code 0 shows the success string and restarts the stopwatch, and any other code
 * shows the server's msg.
 */
package tt.chi.customer.orderdiscuss;

import android.os.SystemClock;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;
import customer.mainaction.R;

/**
 * 催单结果处理
 */

class UrgeResultHandler implements WebServiceConnect.HttpTaskHandler {
    final CurrentOrderFragment fragment;

    UrgeResultHandler(CurrentOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void taskFailed(int code) {
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
            this.fragment.progressDialog = null;
        }
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
    }

    @Override
    public void taskSuccessful(String result) {
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
            this.fragment.progressDialog = null;
        }

        try {
            JSONObject ob = new JSONObject(result);
            // optInt returns 0 for a missing code, so such a reply is treated as success.
            int code = ob.optInt("code");
            if (code == 0) {
                CommonFun.myToast(fragment.getActivity(), this.fragment.getString(R.string.str_cuidan_success), Toast.LENGTH_SHORT);
                // Setting the base to now makes the chronometer count again from 00:00, measuring
                // time since the last urge.
                this.fragment.elapsedTimer.setBase(SystemClock.elapsedRealtime());
            } else {
                String msg = ob.getString("msg");
                CommonFun.myToast(this.fragment.getActivity(), msg, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
