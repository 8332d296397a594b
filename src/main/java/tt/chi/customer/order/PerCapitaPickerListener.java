/*
 * Recomputes the per-person price label whenever the diner-count picker changes, dividing
 * Ordered.totalPrice by the new value with integer division.
 */
package tt.chi.customer.order;

import android.widget.NumberPicker;

import tt.chi.customer.commonfunction.CommonFun;

class PerCapitaPickerListener implements NumberPicker.OnValueChangeListener{
    final Ordered ordered;

    PerCapitaPickerListener(Ordered ordered) {
        this.ordered = ordered;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Integer division drops the remainder; for example, a total of 10001 over 2 diners gives
        // 5000.
        int perCapita = ordered.totalPrice / newVal;
        ordered.averageText.setText("人均" + CommonFun.fromFenToYuan(""+perCapita)+"元");
    }
}
