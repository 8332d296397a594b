/*
 * Handles the reply to liking a comment, for the row in activity.likeTarget. draftList holds the
 * comment _id while the request is outstanding and is cleared on failure and, through finally,
 * after any reply. On code 0 it sets likeList at that position to true, swaps goodIcon for
 * goodedIcon and increments the shown count; other codes only show the server msg.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnect;

class LikeResponseHandler implements WebServiceConnect.HttpTaskHandler {
	final CateEvaluateActivity activity;
	LikeResponseHandler(CateEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void taskFailed(int reason) {

		try {
			// The id is found again through likeTarget.position, so the target must still point at
			// the row that sent the request.
			String id = ((JSONObject) activity.commentItems
					.get(activity.likeTarget.position)).getString("_id");
			activity.draftList.remove(id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Toast.makeText(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG).show();
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.progressDialog = null;
	}

	@Override
	public void taskSuccessful(String result) {

		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("code") == 0) {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				activity.progressDialog = null;
				// likeList and topList share indexes with commentItems, so both are updated at the
				// same position as the target row.
				activity.likeList.set(activity.likeTarget.position, true);
				activity.likeTarget.goodIcon.setVisibility(View.GONE);
				activity.likeTarget.goodedIcon.setVisibility(View.VISIBLE);
				// The count comes from topList, since the view shows "赞" for none. For
				// example, 4 becomes 5, and 5 is written to both the view and topList.
				int count = (Integer) activity.topList.get(activity.likeTarget.position) + 1;
				activity.likeTarget.goodCountView.setText(String
						.valueOf(count));
				activity.topList
						.set(activity.likeTarget.position, count);
			} else {
				Toast.makeText(activity, json.getString("msg"),
						Toast.LENGTH_LONG).show();
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				activity.progressDialog = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            try {
                String id = ((JSONObject) activity.commentItems
                        .get(activity.likeTarget.position)).getString("_id");
                activity.draftList.remove(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

}
