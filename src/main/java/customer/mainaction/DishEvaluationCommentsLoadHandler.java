/*
 * Loads one page of replies for the evaluation screen and appends it to five parallel lists that
 * the replies adapter reads. nextReplyId is the paging cursor: zero means the first page, and
 * after each page it holds the _id of the last item, so the next loadReplies call continues from
 * there. The first page attaches the adapter, and later pages only notify it. Page size decides
 * whether pull-up stays enabled, and every path ends the pull-to-refresh animation.
 */
package customer.mainaction;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class DishEvaluationCommentsLoadHandler implements WebServiceConnectGet.HttpTaskHandler {
    final DishEvaluationDetailsActivity activity;

    DishEvaluationCommentsLoadHandler(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void taskFailed(int errorCode) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);
        activity.scrollView.onRefreshComplete();
        // The dialog is dismissed and nulled in both callbacks, so a later callback does not
        // dismiss it again.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    @Override
    public void taskSuccessful(String result) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 0) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // This must be read before the loop, since the loop moves nextReplyId forward.
                boolean loadingStart = activity.nextReplyId == 0;
                if (dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject itemObject = dataArray.getJSONObject(i);
                        JSONObject userInfo = itemObject.getJSONObject("user_info");
                        // The five lists grow together by one entry per item, keeping index i
                        // aligned across them. That alignment matters both for the adapter and for
                        // DishEvaluationReplyItemListener.
                        activity.commentList.add(userInfo.getString("_id"));
                        activity.replyList.add(userInfo.getString("nick_name"));
                        activity.photoList.add(userInfo.getString("image_ver"));
                        activity.shareList.add(itemObject.getLong("created_at"));
                        // A missing reply_to, or one whose name is null, gives the bare content.
                        // Otherwise the text is prefixed, so content "好" replying to name "A"
                        // becomes "回复 A: 好".
                        if (itemObject.isNull("reply_to")) {
                            activity.likeList.add(itemObject.getString("content"));
                        } else {
                            if (itemObject.getJSONObject("reply_to").isNull("name")) {
                                activity.likeList.add(itemObject.getString("content"));
                            } else {
                                activity.likeList.add("回复 " + itemObject.getJSONObject("reply_to").getString("name") + ": " + itemObject.getString("content"));
                            }
                        }
                        // After the loop this holds the last item's _id, which the next pull-up
                        // load starts from.
                        activity.nextReplyId = itemObject.getLong("_id");
                    }
                    if (loadingStart) {
                        // The adapter is attached only on the first page; later pages reuse it and
                        // just refresh it.
                        activity.repliesListView.setAdapter(activity.repliesAdapter);
                        CommonFun.setListViewHeightBasedOnChildren(activity.repliesListView);
                        if (activity.needsKeyboard) {
                            activity.showCommentInput();
                        }
                    } else {
                        activity.repliesAdapter.notifyDataSetChanged();
                        CommonFun.setListViewHeightBasedOnChildren(activity.repliesListView);
                    }
                    activity.scrollView.onRefreshComplete();
                    // Fewer than 10 items is taken as the last page: 10 items keep pull-up
                    // loading, while 7 items turn pulling off.
                    if (dataArray.length() < 10) {
                        activity.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        activity.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                } else {
                    // An empty first page makes repliesLabel visible, while an empty later page
                    // only turns pulling off.
                    if (loadingStart) {
                        activity.repliesLabel.setVisibility(View.VISIBLE);
                        // The replies count asks for the keyboard even when there is no reply yet.
                        if (activity.needsKeyboard) {
                            activity.showCommentInput();
                        }
                    }
                    activity.scrollView.onRefreshComplete();
                    activity.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                // A nonzero code shows msg and ends the refresh but leaves the pull mode
                // unchanged.
                CommonFun.myToast(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
                activity.scrollView.onRefreshComplete();
            }
        } catch (JSONException e) {
            // Items parsed before the failure stay in the lists.
            e.printStackTrace();
            activity.scrollView.onRefreshComplete();
        }
    }
}
