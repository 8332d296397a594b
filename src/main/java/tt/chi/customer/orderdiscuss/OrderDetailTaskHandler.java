/*
 * Handles the reply to an order-detail request, dismissing and clearing the activity's progress
 * dialog on either outcome. On code 0 with a data object, it stores the order, eatery id and items
 * on the activity and removes duplicate items. It then seeds the rating lists with zeros and binds
 * everything into the evaluation view. A non-zero code shows the server's msg, and a network
 * failure shows a toast.
 */
package tt.chi.customer.orderdiscuss;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;

class OrderDetailTaskHandler implements WebServiceConnectGet.HttpTaskHandler {
	final OrderDiscussActivity activity;

	OrderDetailTaskHandler(OrderDiscussActivity discussActivity) {
		activity = discussActivity;
	}

	public void taskFailed(int errCode) {
		CommonFun.myToast(activity, "无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.progressDialog = null;
	}

	public void taskSuccessful(String result) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		activity.progressDialog = null;
		try {
			JSONObject jobj = new JSONObject(result);
			if (jobj.optInt("code") == 0) {
				JSONObject data = jobj.optJSONObject("data");
				int i;
				if (data != null) {
					activity.orderJson = data;
					JSONObject orderObject = activity.orderJson.optJSONObject("order");
					activity.eateryId = orderObject.optString("eatery_id");
					activity.orderItems = activity.orderJson.optJSONArray("order_items");
					// comment_status 0 sets eateryListShow, which decides whether the eatery section
					// is shown.
					if (orderObject.getInt("comment_status") == 0) {
						activity.eateryListShow = true;
					} else {
						activity.eateryListShow = false;
					}
					activity.removeDuplicateItems(activity.orderItems);

					// One zero rating per item, counted from the array's length after
					// removeDuplicateItems has run; three items left give three zeros.
					for (i = 0; i < activity.orderItems.length(); i++) {
						activity.ratingList.add(Integer.valueOf(0));
					}
					// The eatery always gets two zero ratings, which match the service and
					// environment slots in bindOrder's eatery list.
					for (i = 0; i < 2; i++) {
						activity.eateryRatingList.add(Integer.valueOf(0));
					}
					activity.evaluationView.setActivity(activity);
					activity.evaluationView.bindOrder(activity.orderJson,
							activity.ratingList, activity.eateryRatingList);
					activity.evaluationView.setEateryShow(activity.eateryListShow);
				}
			} else {
				String msg = jobj.getString("msg");
				CommonFun.myToast(activity, msg, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
