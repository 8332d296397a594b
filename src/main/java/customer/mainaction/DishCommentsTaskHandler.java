/*
 * Processes the HTTP response for one page of dish comments. On success it either clears or keeps
 * the activity's six parallel lists, depending on loading, then appends one entry per comment to
 * each list. It advances nextId to the last comment's id and then either attaches the adapter or
 * refreshes it. Every path, including failure and parse errors, ends the pull-to-refresh
 * animation. The size of the page decides whether further pages can be pulled.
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

class DishCommentsTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
    private final DishCommentsActivity activity;

    DishCommentsTaskHandler(DishCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int why) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        activity.listView.onRefreshComplete();
        // Nulling the field records that no dialog is showing, so later callbacks skip the
        // dismissal.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    @Override
    public void taskSuccessful(String ret) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        try {
            JSONObject jsonObjectAll = new JSONObject(ret);
            if (jsonObjectAll.getInt("code") == 0) {
                // When loading is set, the response replaces the list instead of extending it.
                if (activity.loading) {
                    activity.items.clear();
                    activity.dishItems.clear();
                    activity.extraItems.clear();
                    activity.replyItems.clear();
                    activity.pendingItems.clear();
                    activity.likeItems.clear();
                }

                // This is read before the loop, which overwrites nextId. Zero marks the first
                // page, where the adapter still has to be attached or the empty view installed.
                boolean firstLoad = activity.nextId == 0;
                JSONArray jsonArray = jsonObjectAll.getJSONArray("data");

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // After the loop nextId holds the _id of the last comment in the page,
                        // which is the cursor for the next request.
                        activity.nextId = object.getLong("_id");

                        JSONObject user = object.getJSONObject("user_info");
                        activity.items.add(user.getString("_id"));
                        activity.extraItems.add(user.optString("nick_name"));
                        activity.dishItems.add(user.optString("image_ver"));
                        activity.replyItems.add(object.optLong("created_at"));
                        activity.pendingItems.add(object.optString("content"));
                        // taste is read as an int but stored as a Float, because the adapter casts
                        // it to float for the RatingBar.
                        activity.likeItems.add((float) object.optInt("taste"));
                    }

                    if (firstLoad) {
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        // On later pages the adapter is already set, so it is told that rows were
                        // added.
                        activity.adapter.notifyDataSetChanged();
                    }

                    activity.listView.onRefreshComplete();
                    // A page shorter than ten rows is taken as the last one, so pulling up is
                    // disabled. For example, 7 rows gives PULL_FROM_START only, while 10 rows
                    // keeps BOTH.
                    if (jsonArray.length() < 10) {
                        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // The empty placeholder text is installed only when the very first page is
                    // empty. An empty later page just stops further paging.
                    if (firstLoad) {
                        TextView view = (TextView) activity.findViewById(R.id.tv_my_newsfeed_null);
                        view.setText(R.string.dish_comments_null);
                        activity.listView.setEmptyView(view);
                    }
                    activity.listView.onRefreshComplete();
                    activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                CommonFun.myToast(activity, jsonObjectAll.getString("msg"), Toast.LENGTH_SHORT);
                activity.listView.onRefreshComplete();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.listView.onRefreshComplete();
        }
    }
}
