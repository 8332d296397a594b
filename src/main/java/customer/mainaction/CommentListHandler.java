/*
 * Parses the server's reply to the comment list request. It stores each comment's fields in the
 * activity's parallel lists and then shows them through CommentAdapter. It runs after
 * DishDetailTaskHandler calls loadComments. Both a failed and a successful request close the
 * progress dialog and set it to null.
 */
package customer.mainaction;

import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class CommentListHandler implements WebServiceConnectGet.HttpTaskHandler {
    final DishMainDetailActivity activity;

    CommentListHandler(DishMainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void taskFailed(int taskId) {
        CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_SHORT);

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

        // A JSON error is only printed. If it happens inside the loop, the lists keep the entries
        // added so far, and the adapter is never set.
        try {
            JSONObject resultObj = new JSONObject(result);
            int code = resultObj.getInt("code");
            if (code == 0) {
                JSONArray data = resultObj.getJSONArray("data");
                // An empty array leaves the lists, the button and the adapter unchanged, so no
                // comment rows appear.
                if (data.length() > 0) {
                    // The preview shows at most five comments. For example, with 7 comments
                    // replyIndex becomes 5 and the "all comments" button appears; with 3 comments
                    // replyIndex becomes 3 and the button is hidden.
                    if (data.length() >= 5) {
                        activity.allCommentButton.setVisibility(View.VISIBLE);
                        activity.replyIndex = 5;
                    } else {
                        activity.allCommentButton.setVisibility(View.GONE);
                        activity.replyIndex = data.length();
                    }
                    //讀取相關資訊
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj1 = data.getJSONObject(i);
                        JSONObject user_info = obj1.getJSONObject("user_info");
                        activity.dishList.add(user_info.optString("_id"));
                        // 評論名稱
                        activity.commentList.add(user_info.optString("nick_name"));
                        // 評論人照片
                        activity.photoList.add(user_info.optString("image_ver"));
                        // 評論時間
                        activity.collectionList.add(obj1.optLong("created_at"));
                        // 評論內容
                        activity.replyList.add(obj1.optString("content"));
                        // 評論評分
                        activity.allList.add((float) obj1.getInt("taste"));
                    }
                    activity.commentListView.setAdapter(activity.commentAdapter);
                    // The list height is recalculated after the adapter is set, so that all rows
                    // are measured.
                    CommonFun.setListViewHeightBasedOnChildren(activity.commentListView);
                }

            } else {
                CommonFun.myToast(activity, resultObj.getString("msg"), Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
