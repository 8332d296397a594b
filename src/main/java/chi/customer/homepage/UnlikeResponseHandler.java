/*
 * Handles the reply to withdrawing a like, for the row in activity.resetLikeTarget. draftList
 * holds the comment _id while the request runs and is cleared on failure and, through finally,
 * after any reply. On code 0 likeList at that position becomes false, goodIcon returns in place of
 * goodedIcon and the count in topList drops by one; other codes only show the server msg.
 */
package chi.customer.homepage;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnect;

class UnlikeResponseHandler implements WebServiceConnect.HttpTaskHandler {
	final CateEvaluateActivity activity;
	UnlikeResponseHandler(CateEvaluateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void taskFailed(int reason) {
		// Failure leaves likeList, topList and the icons untouched, so the row still shows the
		// like.
		try {
			String id = ((JSONObject) activity.commentItems
					.get(activity.resetLikeTarget.position)).getString("_id");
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
				// Each list is indexed like commentItems, so the target's position addresses the
				// same comment in likeList and topList.
				activity.likeList.set(activity.resetLikeTarget.position, false);

				activity.resetLikeTarget.goodIcon.setVisibility(View.VISIBLE);
				activity.resetLikeTarget.goodedIcon.setVisibility(View.GONE);
				// The count comes from topList minus one and goes back there. For example, 1
				// gives 0, and 0 or less shows the label "赞" instead of a number.
				int num = (Integer) activity.topList.get(activity.resetLikeTarget.position) - 1;
				activity.topList.set(activity.resetLikeTarget.position, num);
				if (num <= 0) {
					activity.resetLikeTarget.goodCountView.setText("赞");
				} else {
					activity.resetLikeTarget.goodCountView.setText(String
							.valueOf(num));
				}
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
                // Clearing here covers success, error codes and parse failures alike.
                String id = ((JSONObject) activity.commentItems
                        .get(activity.resetLikeTarget.position)).getString("_id");
                activity.draftList.remove(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

}
