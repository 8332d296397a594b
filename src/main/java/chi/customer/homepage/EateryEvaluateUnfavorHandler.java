/*
 * Receives the server's reply to an unfavourite request made for activity.pendingFavorite. A reply
 * with code 0 switches that row back to the empty collect icon and clears its historyList flag.
 * Another code shows the server's message, a failed request shows a toast, and an unreadable reply
 * is logged. Every path dismisses and clears the progress dialog and removes the row's "_id" from
 * tempList, so the row accepts taps again.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnectGet;

class EateryEvaluateUnfavorHandler implements WebServiceConnectGet.HttpTaskHandler {
    final EateryEvaluateActivity activity;
    EateryEvaluateUnfavorHandler(EateryEvaluateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void taskFailed(int errorCode) {
        // Releasing the in-flight id lets the user retry after a network failure.
        try {
            JSONObject id = (JSONObject) activity.eateryList.get(activity.pendingFavorite.position);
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
            if (obj.getInt("code") == 0) {
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.progressDialog = null;
                activity.pendingFavorite.collectView.setVisibility(View.VISIBLE);
                activity.pendingFavorite.hasCollectView.setVisibility(View.GONE);
                // historyList must change together with the icons, since the adapter rebuilds the
                // icon state from it when the row is bound again.
                activity.historyList.set(activity.pendingFavorite.position, false);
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
                JSONObject id = (JSONObject) activity.eateryList.get(activity.pendingFavorite.position);
                activity.tempList.remove(id.getString("_id"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

}
