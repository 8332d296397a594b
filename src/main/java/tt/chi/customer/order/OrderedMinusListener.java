/*
 * Lowers one dish's portion by one when its minus image is tapped, reading the count from the
 * row's TextView. Ordered's totalNum drops by one and totalPrice by that dish's price, and the
 * count, money and per-person labels are rewritten.
 */
package tt.chi.customer.order;

import android.view.View;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CommonFun;

class OrderedMinusListener implements View.OnClickListener{
    final OrderedItemAdapter adapter;

    OrderedMinusListener(OrderedItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        OrderedItemTag tag = (OrderedItemTag) v.getTag();
        TextView textView = tag.countView;
        int position = tag.position;
        int portion = Integer.parseInt(textView.getText().toString());
        // At zero nothing changes, so the totals never fall below the sum of the portions.
        if (portion > 0){
            --portion;
            textView.setText("" + portion);
            --adapter.ordered.totalNum;
            int price = adapter.ordered.dishPrices.get(position);
            adapter.ordered.totalPrice -= price;
            adapter.ordered.countText.setText("共" + adapter.ordered.totalNum + "项");
            adapter.ordered.moneyText.setText(CommonFun.fromFenToYuan(""+adapter.ordered.totalPrice) + "元");
            // The per-person figure divides the new total by dinnerPicker's value with integer
            // division; for example, 10000 over 3 diners gives 3333 before formatting.
            int averagePrice = adapter.ordered.totalPrice /  adapter.ordered.dinnerPicker.getValue();
            adapter.ordered.averageText.setText("人均" + CommonFun.fromFenToYuan(""+averagePrice)+"元");

        }
        // This runs even at zero, copying the shown count into dishPortions so the list and the
        // row agree.
        adapter.ordered.dishPortions.set(position, Integer.parseInt(textView.getText().toString()));
    }
}
