/*
 * Fills MyHomeFragment's count views from the /c/user/stats reply. A network failure or a nonzero
 * code ends in a toast. Each count is written only when its key is present and not null, so
 * missing counts keep their earlier text.
 */
package customer.mainaction;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnectGet;

class StatsTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
	final MyHomeFragment fragment;

	StatsTaskHandler(MyHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void taskFailed(int taskStatus) {
		CommonFun.myToast(fragment.getActivity(), "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
	}

	@Override
	public void taskSuccessful(String result) {
		try {
			JSONObject jretobj = new JSONObject(result);
			if (jretobj.getInt("code") != 0) {
				CommonFun.myToast(fragment.getActivity(), jretobj.getString("msg"), Toast.LENGTH_LONG);
				return;
			}

			JSONObject jdata = jretobj.getJSONObject("data");

			// An exception in one field skips the remaining fields, while those already set keep
			// their new text.
			try {
				if (!jdata.isNull("dish_comments"))
					fragment.dishCommentCount.setText(jdata.getInt("dish_comments") + "");

				if (!jdata.isNull("eatery_comments"))
					fragment.eateryCommentCount.setText(jdata.getInt("eatery_comments") + "");

				if (!jdata.isNull("dish_favs"))
					fragment.dishFavCount.setText(jdata.getInt("dish_favs") + "");

				if (!jdata.isNull("eatery_favs"))
					fragment.eateryFavCount.setText(jdata.getInt("eatery_favs") + "");

				// The order count gains one when CommonFun.checkCurOrder returns nonzero, e.g.
				// orders_count 4 shows 5.
				if (!jdata.isNull("orders_count") && jdata.getString("orders_count") != null) {
					int count = jdata.getInt("orders_count");
					if (CommonFun.checkCurOrder((CustomApplication) fragment.getActivity().getApplication()) != 0) {
						count++;
					}
					fragment.orderCount.setText(Integer.toString(count));
				}

				// Follower and fan counts are shown as the reply's raw string, without parsing
				// them as integers.
				if (!jdata.isNull("follower_count")) {
					String follow_num = jdata.getString("follower_count");

					fragment.followCount.setText(follow_num);
				}

				if (!jdata.isNull("fans_count")) {
					String fan_num = jdata.getString("fans_count");
					fragment.fanCount.setText(fan_num);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
