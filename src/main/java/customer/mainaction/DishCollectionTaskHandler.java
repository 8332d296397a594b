/*
 * Handles the reply to the request for one page of collection entries in DishCollectionActivity,
 * and writes straight into that activity's lists and list view. A failed request shows a short
 * toast and ends the refresh animation. A successful request is parsed as JSON, and each element
 * of its data array adds one row to four parallel lists. The handler then installs or refreshes
 * the adapter and sets the pull mode from the size of the page.
 */
package customer.mainaction;

import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishCollectionTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
    final DishCollectionActivity activity;

    DishCollectionTaskHandler(DishCollectionActivity passedInstance) {
        activity = passedInstance;
    }

    @Override
    public void taskFailed(int whichParseFailed) {
        // Every failed request shows the same short toast; whichParseFailed is not read.
        CommonFun.myToast(activity, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01",
                Toast.LENGTH_SHORT);
        // Call onRefreshComplete when the list has been refreshed.
        activity.listView.onRefreshComplete();
    }

    @Override
    public void taskSuccessful(String responseMsg) {
        // Set to 1 when nextId is still 0, meaning this reply is the first page. That choice
        // decides between setting the adapter and notifying it, and whether the empty view is
        // shown.
        int isRefreshing = 0;
        try {
            // 总的JSONobject;
            JSONObject jsonObject = new JSONObject(responseMsg);
            if (jsonObject.getInt("code") == 0) {
                // When the activity's loading flag is set, all four lists are cleared together so
                // their indices stay aligned, since row i is read from each of them.
                if (activity.loading) {
                    activity.items.clear();
                    activity.extraItems.clear();
                    activity.dishItems.clear();
                    activity.pendingItems.clear();
                }
                if (activity.nextId == 0) {
                    isRefreshing = 1;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tempObj = jsonArray.getJSONObject(i);
                        JSONObject jsonUserInfo = tempObj
                                .getJSONObject("user_info");// 获取用户信息
                        activity.items.add(jsonUserInfo.optString("_id"));
                        activity.dishItems
                                .add(jsonUserInfo.optString("nick_name"));
                        activity.extraItems.add(jsonUserInfo
                                .optString("image_ver"));
                        activity.pendingItems
                                .add(tempObj.optLong("created_at"));
                        // After the loop, nextId holds the _id of the last element, which becomes
                        // the cursor for the next page.
                        activity.nextId = tempObj.optLong("_id");
                    }
                    if (isRefreshing == 1) {
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }

                    // Call onRefreshComplete when the list has been refreshed.
                    activity.listView.onRefreshComplete();

                    // A page with fewer than 10 entries counts as the last page, so pulling up is
                    // turned off; for example, 7 entries gives PULL_FROM_START and 10 gives BOTH.
                    if (jsonArray.length() < 10) {
                        activity.listView
                                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // An empty first page shows the empty-text view, while an empty later page
                    // only turns off pulling up.
                    if (isRefreshing == 1) {
                        TextView nullTextView = (TextView) activity
                                .findViewById(R.id.tv_my_newsfeed_null);
                        nullTextView.setText(R.string.dish_collects_null);
                        activity.listView.setEmptyView(nullTextView);
                    }
                    // Call onRefreshComplete when the list has been refreshed.
                    activity.listView.onRefreshComplete();
                    activity.listView
                            .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                // A nonzero code shows the server's msg text, and the lists are left untouched.
                CommonFun.myToast(activity, jsonObject.getString("msg"),
                        Toast.LENGTH_SHORT);
                activity.listView.onRefreshComplete();
            }
        } catch (JSONException e) {
            // Malformed JSON still ends the refresh, so the list does not keep spinning.
            e.printStackTrace();
            activity.listView.onRefreshComplete();
        }
    }
}
