/*
 * Raises one dish's portion by one when its plus image is tapped, reading the current count from
 * the row's TextView. AddOrder's totalNum grows by one and totalPrice by that dish's price, and
 * the count and money labels are rewritten.
 */
package tt.chi.customer.order;

import android.view.View;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CommonFun;

class AddOrderPlusListener implements View.OnClickListener{
    final AddOrderAdapter adapter;

    AddOrderPlusListener(AddOrderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        AddOrderItemTag tag = (AddOrderItemTag) v.getTag();
        TextView textView = tag.countView;
        int position = tag.position;
        int portion = Integer.parseInt(textView.getText().toString());
        // Counts stop at 999; a tap at 999 leaves the text and the totals as they are.
        if (portion < 999) {
            ++portion;
            textView.setText("" + portion);
            ++adapter.addOrder.totalNum;
            int price = adapter.addOrder.dishPrices.get(position);
            adapter.addOrder.totalPrice += price;
            adapter.addOrder.countText.setText("共" + adapter.addOrder.totalNum + "项");
            adapter.addOrder.moneyText.setText(CommonFun.fromFenToYuan(""+adapter.addOrder.totalPrice) + "元");
        }
        // This runs on every tap, even at the cap, so dishPortions always matches the number
        // shown.
        adapter.addOrder.dishPortions.set(position, Integer.parseInt(textView.getText().toString()));
    }
}
