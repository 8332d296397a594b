/*
 * Lowers one dish's portion by one when its minus image is tapped, reading the current count from
 * the row's TextView rather than from dishPortions. AddOrder's totalNum drops by one and
 * totalPrice drops by that dish's price, and both summary labels are rewritten.
 */
package tt.chi.customer.order;

import android.view.View;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CommonFun;

class AddOrderMinusListener implements View.OnClickListener{
    final AddOrderAdapter adapter;

    AddOrderMinusListener(AddOrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AddOrderItemTag tag = (AddOrderItemTag) v.getTag();
        TextView textView = tag.countView;
        int position = tag.position;
        int portion = Integer.parseInt(textView.getText().toString());
        // At zero nothing changes, so the totals never fall below the sum of the portions.
        if (portion > 0){
            --portion;
            textView.setText("" + portion);
            --adapter.addOrder.totalNum;
            int price = adapter.addOrder.dishPrices.get(position);
            adapter.addOrder.totalPrice -= price;
            adapter.addOrder.countText.setText("共" + adapter.addOrder.totalNum + "项");
            adapter.addOrder.moneyText.setText(CommonFun.fromFenToYuan(""+adapter.addOrder.totalPrice) + "元");
        }
        // This runs even at zero, copying the shown count into dishPortions so the list and the
        // row agree.
        adapter.addOrder.dishPortions.set(position, Integer.parseInt(textView.getText().toString()));
    }
}
