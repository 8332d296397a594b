/*
 * Raises one dish's portion by one when its plus image is tapped, reading the count from the row's
 * TextView. Ordered's totalNum grows by one and totalPrice by that dish's price, and the count,
 * money and per-person labels are rewritten.
 */
package tt.chi.customer.order;

import android.view.View;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CommonFun;

class OrderedPlusListener implements View.OnClickListener{
    final OrderedItemAdapter adapter;

    OrderedPlusListener(OrderedItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        OrderedItemTag tag = (OrderedItemTag) v.getTag();
        TextView textView = tag.countView;
        int position = tag.position;
        int portion = Integer.parseInt(textView.getText().toString());
        // Counts stop at 999; a tap at 999 leaves the text and the totals unchanged.
        if (portion < 999) {
            ++portion;
            textView.setText("" + portion);
            ++adapter.ordered.totalNum;
            int price = adapter.ordered.dishPrices.get(position);
            adapter.ordered.totalPrice += price;
            adapter.ordered.countText.setText("共" + adapter.ordered.totalNum + "项");
            adapter.ordered.moneyText.setText(CommonFun.fromFenToYuan(""+adapter.ordered.totalPrice) + "元");
            // The per-person figure divides the total by dinnerPicker's value with integer
            // division, so a total of 10001 over 2 diners gives 5000.
            int averagePrice = adapter.ordered.totalPrice /  adapter.ordered.dinnerPicker.getValue();
            adapter.ordered.averageText.setText("人均" + CommonFun.fromFenToYuan(""+averagePrice)+"元");
        }
        // This runs on every tap, even at the cap, so dishPortions always matches the number
        // shown.
        adapter.ordered.dishPortions.set(position, Integer.parseInt(textView.getText().toString()));
    }
}
