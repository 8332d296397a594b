/*
 * Opens the MenuList activity for the tapped eatery in DishChooseEateryFragment's list. If the app
 * has a current order for that same eatery, it reopens that order in add mode; otherwise it starts
 * a new order with the eatery's id and seat count.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.order.MenuList;

/**
 *ListView 的item 的单击事件
 */
class EateryItemClickListener2 implements AdapterView.OnItemClickListener {
    final DishChooseEateryFragment fragment;

    EateryItemClickListener2(DishChooseEateryFragment dishchooseeatery) {
        fragment = dishchooseeatery;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent i;

        try {
            // List positions run one ahead of the parallel lists because the pull-to-refresh list
            // counts its header row, so position 1 reads entry 0.
            if ((((CustomApplication)fragment.getActivity().getApplication()).getCurrentOrder() != null)
                    && ((CustomApplication)fragment.getActivity().getApplication()).getCurrentOrder().getJSONObject("order").getString("eatery_id").equals(fragment.eateryIds.get(position-1))) {

                //If there is current order and it's the same eatery as order's, then go to order page
                i = new Intent(fragment.getActivity(), MenuList.class);
                JSONObject order = ((CustomApplication)fragment.getActivity().getApplication()).getCurrentOrder().getJSONObject("order");
                // REORDER_TO_FRONT brings an existing MenuList forward instead of stacking a
                // second copy for the same order.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("module", "add");
                i.putExtra("Order_eateryId", order.getString("eatery_id"));
                i.putExtra("order_id", order.getString("_id"));
                fragment.startActivity(i);

            } else {
                i = new Intent(fragment.getActivity(), MenuList.class);
                i.putExtra("module", "new");
                i.putExtra("Order_eateryId", (String)fragment.eateryIds.get(position-1));
                // The seat count is passed as a string; it is the sum of the eatery's seat amounts
                // worked out by EateryListResponseHandler.
                i.putExtra("Order_seats", "" + fragment.seatCounts.get(position-1));
                fragment.startActivity(i);
            }
        } catch (JSONException e) {
            // A current order without an "order" object, eatery_id or _id ends here and opens
            // nothing.
            e.printStackTrace();
        }
    }
}
