/*
 * Processes one page of the fans list sent by the server. Each fan row is appended to fanItems,
 * its "follow" flag goes into followStates at the same index, and nextId moves to the last row's
 * "_id". The activity's isSelf flag decides whether the adapter is attached or only refreshed. A
 * failed request closes the screen, while a non-zero code or an unreadable reply leaves it open.
 * Every outcome dismisses the progress dialog and ends the refresh spinner.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class MyFansListHandler implements WebServiceConnectGet.HttpTaskHandler {
    final MyFansActivity activity;
    MyFansListHandler(MyFansActivity activity) {
        this.activity = activity;
    }
    @Override
    public void taskFailed(int errorCode) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.progressDialog = null;
        activity.listView.onRefreshComplete();
        activity.finish();
    }

    @Override
    public void taskSuccessful(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("code") == 0) {
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.progressDialog = null;
                JSONArray content = obj.getJSONArray("data");
                int count = activity.fanItems.size();
                if (content != null && content.length() > 0) {
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject oo = content.getJSONObject(i);
                        activity.fanItems.add(oo);
                        // getBoolean throws when "follow" is missing or not a boolean, which sends
                        // control to the catch below.
                        boolean isFollow = oo.getBoolean("follow");
                        activity.followStates.add(isFollow);
                        // Each row overwrites nextId, so after the loop it holds the last row's
                        // "_id".
                        activity.nextId = oo.getLong("_id");
                    }
                    // isSelf marks the first page, which attaches the adapter. It is cleared so
                    // later pages tell the adapter.
                    if (activity.isSelf) {
                        activity.listView.setAdapter(activity.adapter);
                        activity.isSelf = false;
                    } else
                        activity.adapter.notifyDataSetChanged();
                    activity.listView.onRefreshComplete();
                    // a short page means there is nothing more to load
                    if (content.length() < 10){
                        activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }else {
                    // A nextId of 0 is treated as an empty first page, and the no-fans view
                    // replaces the list; otherwise loading just stops.
                    if (activity.nextId == 0) {
                        activity.listView.setVisibility(View.GONE);
                        activity.noFansView.setVisibility(View.VISIBLE);
                    }
                    activity.listView.onRefreshComplete();
                    activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                // A non-zero code shows the server's message but, unlike a network failure, leaves
                // the screen open.
                CommonFun.myToast(activity, obj.getString("msg"), Toast.LENGTH_LONG);
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.progressDialog = null;
                activity.listView.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            activity.progressDialog = null;
            activity.listView.onRefreshComplete();
        }
    }

}
