/*
 * Starts submission only when at least one portion is counted, and turns the confirm button off
 * first so it can't be tapped again until AddOrderSubmitHandler turns it back on; with nothing
 * counted it shows a short toast.
 */
package tt.chi.customer.order;

import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class AddOrderSubmitListener implements View.OnClickListener{
    final AddOrder addOrder;

    AddOrderSubmitListener(AddOrder addOrder) {
        this.addOrder = addOrder;
    }

    @Override
    public void onClick(View v) {
        if (addOrder.totalNum > 0) {
            addOrder.confirmButton.setEnabled(false);
            addOrder.submitOrder();
        } else {
            CommonFun.myToast(addOrder, "您还未点菜！", Toast.LENGTH_SHORT);
        }
    }
}
