/*
 * Completes the delete round trip for one favourite eatery. Whether the request fails or succeeds,
 * the activity's progress dialog is dismissed and the field is cleared. Only a reply whose code is
 * 0 removes the entry at activity.position from eateryList and redraws the list, so
 * activity.position must still name that row when the reply arrives.
 */
package chi.customer.homepage;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * Handles the reply to removing the favourite eatery at activity.position.
 */
class CollectEateryDeleteHandler implements WebServiceConnectGet.HttpTaskHandler {
    final CollectEateryActivity activity;
    CollectEateryDeleteHandler(CollectEateryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void taskFailed(int errorCode) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        // Cleared after dismissal, so any later null check sees that no dialog is open.
        activity.progressDialog = null;
    }

    @Override
    public void taskSuccessful(String result) {
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.progressDialog = null;
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("code") == 0) {
                // Removal comes before notifyDataSetChanged so that getCount and getView already
                // see the shortened list.
                activity.removeAt(activity.position, activity.eateryList);
                activity.adapter.notifyDataSetChanged();
                CommonFun.myToast(activity, "删除成功", Toast.LENGTH_SHORT);
            } else {
                CommonFun.myToast(activity, obj.getString("msg"), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
