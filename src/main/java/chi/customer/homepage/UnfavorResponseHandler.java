/*
 * Handles the reply to removing a comment's dish from favourites, for the row in
 * activity.favoriteTarget. Its bookkeeping mirrors FavorResponseHandler: the comment _id leaves
 * pendingList on failure and, through finally, after any reply, and dialog handling is the same.
 * Success sets replyList at that position to false and shows collectIcon again in place of
 * collectedIcon.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnectGet;

class UnfavorResponseHandler implements WebServiceConnectGet.HttpTaskHandler {
	final CateEvaluateActivity activity;
	UnfavorResponseHandler(CateEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void taskFailed(int reason) {
		String id;
		try {
			id = ((JSONObject) activity.commentItems
					.get(activity.favoriteTarget.position)).getString("_id");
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
				// Resetting the stored flag keeps replyList consistent with the icons swapped
				// below.
				activity.replyList.set(activity.favoriteTarget.position, false);

				activity.favoriteTarget.collectedIcon.setVisibility(View.GONE);
				activity.favoriteTarget.collectIcon.setVisibility(View.VISIBLE);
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
                        .get(activity.favoriteTarget.position)).getString("_id");
                // Runs even after a parse exception, so the id does not stay in pendingList; a
                // failed lookup here only prints the trace.
                activity.pendingList.remove(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}
}
