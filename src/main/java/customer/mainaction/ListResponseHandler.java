/*
 * Receives the reply to a comment-list request and appends each comment to the fragment's parallel
 * lists: avatar id, name, version, text, photo id, time, score and photo version. It then attaches
 * or refreshes the adapter and sets which pull directions stay active. The lists are filled
 * together, one entry each per comment, so index i names the same comment in all of them. nextId
 * ends up holding the last item's _id, and a zero value marks the first load.
 */
package customer.mainaction;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * listView的网络返回处理函数
 */
class ListResponseHandler implements WebServiceConnectGet.HttpTaskHandler {

    final EateryCommentFragment fragment;

    ListResponseHandler(EateryCommentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void taskFailed(int taskCode) {
        CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        fragment.listView.onRefreshComplete();
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }

    @Override
    public void taskSuccessful(String result) {
        // The dialog is dismissed and nulled before parsing, so it closes even if the reply is not
        // valid JSON.
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        fragment.showProgress = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A code of 0 means success; any other code shows the server's msg text instead of
            // touching the lists.
            if (jsonObject.getInt("code") == 0) {
                // On a pull-to-refresh the old rows are dropped, so the new page replaces them
                // instead of being appended.
                if (fragment.isRefreshing) {
                    fragment.photoUrls.clear();
                    fragment.photoVersions.clear();
                    fragment.userNames.clear();
                    fragment.times.clear();
                    fragment.contents.clear();
                    fragment.foodPhotoUrls.clear();
                    fragment.scores.clear();
                    fragment.foodPhotoVersions.clear();
                }
                boolean isFirst;
                // isFirst is worked out before the loop because the loop overwrites nextId. With
                // nextId still 0, the adapter is attached to the list for the first time rather
                // than only notified.
                if (fragment.nextId == 0) {
                    isFirst = true;
                } else {
                    isFirst = false;
                }
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        // Overwritten for every item, so after the loop it holds the _id of the
                        // last comment in the page.
                        fragment.nextId = jsonObject.getLong("_id");
                        // 获得用户的信息
                        JSONObject store_info = jsonObject.getJSONObject("user_info");
                        // The user's _id is stored as the avatar key; UserClickListener2 reads the
                        // same entry back as the id of the user page to open.
                        fragment.photoUrls.add(store_info.getString("_id"));
                        fragment.userNames.add(store_info.getString("nick_name"));
                        fragment.photoVersions.add(store_info.getString("image_ver"));
                        // 获得内容信息
                        JSONObject contents = jsonObject.getJSONObject("contents");
                        fragment.contents.add(contents.getString("environment"));
                        // 获得评论照片对应的id
                        fragment.foodPhotoUrls.add(jsonObject.getString("_id"));
                        // 获得时间
                        fragment.times.add(jsonObject.getLong("created_at"));
                        // 获得用户的环境评分
                        JSONObject user_valuation = jsonObject.getJSONObject("user_valuation");
                        fragment.scores.add((float) user_valuation.getDouble("environment"));
                        // 加入评论照片的version
                        fragment.foodPhotoVersions.add(jsonObject.getString("image_ver"));
                    }

                    if (isFirst) {
                        fragment.listView.setAdapter(fragment.adapter);
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    fragment.listView.onRefreshComplete();
                    // A page of fewer than 10 items is taken as the last one, so loading from the
                    // end is turned off. For example, 7 items gives PULL_FROM_START only, while 10
                    // or more keeps BOTH directions.
                    if (jsonArray.length() < 10) {
                        fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // With no items, the empty text is set only on the first load; a later empty
                    // page keeps the current rows and just stops loading from the end.
                    if (isFirst) {
                        fragment.emptyView.setText(R.string.eatery_conditioncomments_null);
                        fragment.listView.setEmptyView(fragment.emptyView);
                    }
                    fragment.listView.onRefreshComplete();
                    fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }else{
                CommonFun.myToast(fragment.getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                fragment.listView.onRefreshComplete();
            }
        } catch (JSONException e) {
            e.printStackTrace();          
            // Even on a parse error the refresh indicator is stopped, so the list does not stay in
            // its loading state.
            fragment.listView.onRefreshComplete();
        }
    }
}
