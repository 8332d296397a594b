/*
 * Receives the server's reply to a favourite request made for activity.pendingComment. A reply
 * with code 0 switches that row to the filled icon and sets its historyList flag. Any other reply
 * shows a toast or is logged. Every path dismisses and clears the progress dialog and removes the
 * row's "_id" from tempList, so the row accepts taps again.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnect;

class EateryEvaluateFavorHandler implements WebServiceConnect.HttpTaskHandler {
    final EateryEvaluateActivity activity;
    EateryEvaluateFavorHandler(EateryEvaluateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void taskFailed(int errorCode) {
        // The in-flight id is released first, so a later tap can retry the request.
        try {
            JSONObject id = (JSONObject) activity.eateryList.get(activity.pendingComment.position);
            activity.tempList.remove(id.getString("_id"));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        Toast.makeText(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG).show();
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.progressDialog = null;
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // Only code 0 counts as success; for any other code the server's "msg" is shown and
            // the row is left unchanged.
            if (obj.getInt("code") == 0) {
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.progressDialog = null;
                activity.pendingComment.collectView.setVisibility(View.GONE);
                activity.pendingComment.hasCollectView.setVisibility(View.VISIBLE);
                activity.historyList.set(activity.pendingComment.position, true);
            } else {
                Toast.makeText(activity, obj.getString("msg"), Toast.LENGTH_LONG).show();
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            activity.progressDialog = null;
        } finally {
            try {
                JSONObject id = (JSONObject) activity.eateryList.get(activity.pendingComment.position);
                activity.tempList.remove(id.getString("_id"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }
}
