/*
 * Handles each page reply of the favourite-eatery list. On success it appends the items to
 * eateryList, moves the paging cursor nextId, attaches or refreshes the adapter, and ends the
 * pull-to-refresh animation. Every path also dismisses the progress dialog. A page shorter than
 * ten, or an empty page, turns pull-up loading off, and an empty first page swaps the list for the
 * empty-state view. A network failure closes the screen.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * Appends one page of favourite eateries. nextId 0 means the first page, which attaches the
 * adapter; afterwards nextId holds the last item's _id.
 */
class CollectEateryListLoadHandler implements WebServiceConnectGet.HttpTaskHandler {
    final CollectEateryActivity activity;
    CollectEateryListLoadHandler(CollectEateryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void taskFailed(int errorCode) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        activity.progressDialog = null;
        activity.listView.onRefreshComplete();
        // Any network failure closes the screen, whether it was the first page or a later one.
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
                // firstPage must be captured before the loop, because the loop overwrites nextId
                // with each item's _id.
                final boolean firstPage = (activity.nextId == 0);
                if (content.length() > 0) {
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject item = content.getJSONObject(i);
                        activity.eateryList.add(item);
                        // Example: a page with _id 42, 37 and 31 leaves 31 as next_id for the
                        // following request.
                        activity.nextId = item.getLong("_id");
                    }
                    if (firstPage) {
                        // The adapter is attached only once, on the first non-empty page; later
                        // pages only notify it.
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.listView.onRefreshComplete();
                    // a short page means there is nothing more to load
                    if (content.length() < 10) {
                        // Example: a page of 7 items, below the page size of ten, disables
                        // pull-up. A page of exactly 10 keeps pull-up on, so that list ends only
                        // when the next request comes back empty.
                        activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    // An empty later page keeps the rows already shown; only an empty first page
                    // switches to the empty-state view.
                    if (firstPage) {
                        activity.listView.setVisibility(View.GONE);
                        activity.noCommentsView.setVisibility(View.VISIBLE);
                    }
                    activity.listView.onRefreshComplete();
                    activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                // A non-zero code keeps the screen open and leaves the refresh mode unchanged, so
                // the user can pull again.
                CommonFun.myToast(activity, obj.getString("msg"), Toast.LENGTH_LONG);
                if (activity.progressDialog != null)
                    activity.progressDialog.dismiss();
                activity.progressDialog = null;
                activity.listView.onRefreshComplete();
            }
        } catch (Exception e) {
            // Parse or field errors are logged, and the dialog and refresh animation still end so
            // the screen is not left blocked.
            e.printStackTrace();
            if (activity.progressDialog != null)
                activity.progressDialog.dismiss();
            activity.progressDialog = null;
            activity.listView.onRefreshComplete();
        }
    }
}
