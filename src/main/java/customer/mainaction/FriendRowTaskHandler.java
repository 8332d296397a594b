/*
 * Base for the HTTP callbacks of one friends-feed row. It serves both the POST and the GET
 * connection classes and parses the reply as JSON. On code 0 it hands the on flag fixed at
 * construction to the subclass's applyTo, so each subclass only updates the row's view and lists.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

/**
 * Reply to a like or collect request for one row of the friends feed: code 0 runs applyTo(on),
 * where on tells doing (like, collect) from undoing; any other code shows the reply's msg.
 */
abstract class FriendRowTaskHandler implements WebServiceConnect.HttpTaskHandler, WebServiceConnectGet.HttpTaskHandler {
	final FriendDishCommentFragment owner;
	/**
	 * Row index that subclasses use to pick the entries of owner's per-row lists they update.
	 */
	final int position;
	final boolean on;

	FriendRowTaskHandler(FriendDishCommentFragment owner, int position, boolean on) {
		this.owner = owner;
		this.position = position;
		this.on = on;
	}

	abstract void applyTo(boolean on);

	@Override
	public void taskFailed(int resultId) {
		// Every failure to reach the server gives the same toast, whatever resultId holds.
		CommonFun.myToast(owner.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
	}

	@Override
	public void taskSuccessful(String result) {
		try {
			JSONObject temp = new JSONObject(result);
			if (temp.getInt("code") == 0) {
				applyTo(on);
			} else {
				CommonFun.myToast(owner.getActivity(), temp.getString("msg"), Toast.LENGTH_LONG);
			}
		} catch (JSONException e) {
			// A reply that is not JSON, or lacks code or msg, is only logged: the row is left
			// unchanged and no toast appears.
			e.printStackTrace();
		}
	}
}
