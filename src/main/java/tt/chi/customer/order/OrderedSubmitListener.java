/*
 * Starts submission only when at least one portion is counted, and turns the confirm button off
 * first so it can't be tapped again until OrderSubmitHandler turns it back on; with nothing
 * counted it shows a short toast.
 */
package tt.chi.customer.order;

import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class OrderedSubmitListener implements View.OnClickListener{
    final Ordered ordered;

    OrderedSubmitListener(Ordered ordered) {
        this.ordered = ordered;
    }

    @Override
    public void onClick(View v) {
        if (ordered.totalNum > 0){
            ordered.confirmButton.setEnabled(false);
            ordered.submitOrder();
        } else {
            CommonFun.myToast(ordered, "您还未点菜！", Toast.LENGTH_SHORT);
        }
    }
}
