/*
 * Processes one page of the evaluation list sent by the server. A successful page appends each row
 * to eateryList and its faved flag to historyList at the same index. It moves the nextId cursor to
 * the last row's "_id". It then attaches the adapter for the first page or refreshes it for later
 * pages. A failed request or a non-zero code shows a toast and closes the screen. Every outcome
 * dismisses the progress dialog and ends the pull-to-refresh spinner.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnectGet;

class EateryEvaluateListHandler implements WebServiceConnectGet.HttpTaskHandler {
    final EateryEvaluateActivity activity;
    EateryEvaluateListHandler(EateryEvaluateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void taskFailed(int errorCode) {
        Toast.makeText(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG).show();
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.progressDialog = null;
        activity.listView.onRefreshComplete();
        // A failed request closes the screen after clearing the dialog and the spinner.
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
                // Must be read before the loop, which overwrites nextId; a nextId of 0 is treated
                // as the first page.
                final boolean isSelf = (activity.nextId == 0);
                int count = activity.eateryList.size();
                if (content != null && content.length() > 0) {
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject commentInfo = content.getJSONObject(i);
                        // After the loop nextId holds the last row's "_id", e.g. rows with ids 31,
                        // 30 and 29 leave it at 29.
                        activity.nextId = commentInfo.getLong("_id");
                        activity.eateryList.add(commentInfo);
                        // isNull is true for both a missing and a null "rels", and optBoolean
                        // defaults to false, so either way the row counts as not favourited and
                        // historyList stays as long as eateryList.
                        if (commentInfo.isNull("rels")) {
                            activity.historyList.add(false);
                        } else {
                            JSONObject rels = commentInfo.getJSONObject("rels");
                            boolean isFaved = rels.optBoolean("faved");
                            activity.historyList.add(isFaved);
                        }
                    }
                    if (isSelf) {
                        // The first page attaches the adapter, which then reads the lists filled
                        // above.
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        // Later pages tell the adapter, so the list shows the new rows.
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.listView.onRefreshComplete();

                    // a short page means there is nothing more to load
                    if (content.length() < 10) {
                        activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    // An empty first page replaces the list with the no-comments view; an empty
                    // later page only stops further loading.
                    if (activity.nextId == 0) {
                        activity.listView.setVisibility(View.GONE);
                        activity.noCommentsView.setVisibility(View.VISIBLE);
                    }
                    activity.listView.onRefreshComplete();
                    activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                // A non-zero code shows the server's message and closes the screen, as a network
                // failure does.
                Toast.makeText(activity, obj.getString("msg"), Toast.LENGTH_LONG).show();
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.progressDialog = null;
                activity.listView.onRefreshComplete();
                activity.finish();
            }
        } catch (Exception e) {
            // A malformed response keeps the rows already loaded, dismisses the dialog and stops
            // the refresh spinner.
            e.printStackTrace();
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            activity.progressDialog = null;
            activity.listView.onRefreshComplete();
        }
    }
}
