/*
 * Decides which MenuList mode to open when the order control is tapped. When pendingCollect is
 * set, only a toast appears. If the app already holds a current order for this same eatery,
 * MenuList opens in "add" mode for that order. Otherwise it opens in "new" mode for this eatery,
 * with viewMode under "Order_seats".
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.order.MenuList;

class DishEateryOrderListener implements View.OnClickListener {
    final DishEateryActivity activity;

    DishEateryOrderListener(DishEateryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent orderIntent;
        Bundle extras;
        try {
            if (activity.pendingCollect) {
                CommonFun.myToast(activity, activity.getString(R.string.eatery_has_delected), Toast.LENGTH_SHORT);
            } else if (((CustomApplication) activity.getApplication()).getCurrentOrder() != null && ((CustomApplication) activity.getApplication()).getCurrentOrder().getJSONObject("order").getString("eatery_id").equals(activity.eateryId)) {
                orderIntent = new Intent(activity, MenuList.class);
                extras = new Bundle();
                JSONObject savedOrder = ((CustomApplication) activity.getApplication()).getCurrentOrder().getJSONObject("order");
                // REORDER_TO_FRONT brings an existing MenuList instance forward instead of
                // stacking another one.
                orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                extras.putString("module", "add");
                extras.putString("Order_eateryId", savedOrder.getString("eatery_id"));
                extras.putString("order_id", savedOrder.getString("_id"));
                orderIntent.putExtras(extras);
                activity.startActivity(orderIntent);
            } else {
                orderIntent = new Intent(activity, MenuList.class);
                extras = new Bundle();
                extras.putString("module", "new");
                extras.putString("Order_eateryId", activity.eateryId);
                // viewMode is sent as text, so 4 becomes "4".
                extras.putString("Order_seats", activity.viewMode + "");
                orderIntent.putExtras(extras);
                activity.startActivity(orderIntent);
            }
        } catch (JSONException e) {
            // A missing order, eatery_id or _id key lands here, and no screen is started.
            e.printStackTrace();
        }
    }
}
