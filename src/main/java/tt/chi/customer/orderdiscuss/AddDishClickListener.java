/*
 * Opens the menu screen in add mode for the order that the application holds, then closes the
 * order screen. The order's eatery id, order id, seat number and diner count go along as string
 * extras. Nothing happens when there is no current order or no "order" object.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.order.MenuList;

class AddDishClickListener implements View.OnClickListener {

    AddDishClickListener(OrderMainActivity activity) {
        this.activity = activity;
    }

    final OrderMainActivity activity;

    @Override
    public void onClick(View v) {
        // 实例化一个订单信息的JsonObject，默认设置为空
        JSONObject orderJsonObject = null;
        try {
            JSONObject currentOrdersjJsonObject = ((CustomApplication) activity.getApplication()).getCurrentOrder();
            if (currentOrdersjJsonObject == null) {
                return;
            }
            // getJSONObject throws JSONException instead of returning null when "order" is absent,
            // so the catch below handles a missing key.
            orderJsonObject = currentOrdersjJsonObject.getJSONObject("order");
            if (orderJsonObject == null) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Log.i("orderJsonObject", orderJsonObject.toString());
        try {
            Intent intent = new Intent(activity, MenuList.class);
            intent.putExtra("module", "add");
            intent.putExtra("Order_eateryId", orderJsonObject.getString("eatery_id"));
            intent.putExtra("order_id", orderJsonObject.getString("_id"));
            intent.putExtra("order_seatNo", orderJsonObject.getString("seat_no"));
            // Diners is read as an int and made a string by concatenation, so 4 diners becomes the
            // extra "4". A failure on any key here skips the launch and leaves this screen open.
            intent.putExtra("order_diners", "" + orderJsonObject.getInt("diners"));

            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
