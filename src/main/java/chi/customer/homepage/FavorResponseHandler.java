/*
 * Handles the reply to marking a comment's dish as a favourite, for the row held in
 * activity.unfavoriteTarget. pendingList holds a comment's _id while its request is outstanding.
 * Both callbacks remove it; taskSuccessful does so from its finally block, so error codes and
 * parse failures clear it too. Success sets replyList at that position to true and swaps
 * collectIcon for collectedIcon.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnect;

class FavorResponseHandler implements WebServiceConnect.HttpTaskHandler {
	final CateEvaluateActivity activity;
	FavorResponseHandler(CateEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void taskFailed(int reason) {
		// 失败则移除pendingList
		try {
			// The id is looked up again from commentItems by the target's position, so
			// commentItems must not have been reordered since the request started.
			String id = ((JSONObject) activity.commentItems
					.get(activity.unfavoriteTarget.position))
					.getString("_id");
			activity.pendingList.remove(id);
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
				// replyList stores the faved flag read at load time; updating it keeps the list
				// consistent with the icons changed below.
				activity.replyList.set(activity.unfavoriteTarget.position, true);
				activity.unfavoriteTarget.collectIcon.setVisibility(View.GONE);
				activity.unfavoriteTarget.collectedIcon
						.setVisibility(View.VISIBLE);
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
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			activity.progressDialog = null;
		} finally {
            try {
                String id = ((JSONObject) activity.commentItems
                        .get(activity.unfavoriteTarget.position)).getString("_id");
                activity.pendingList.remove(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}
}
