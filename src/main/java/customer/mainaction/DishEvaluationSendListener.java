/*
 * Guards the like control with isFirstLoad, so taps are ignored until a result handler reopens it.
 * The first tap closes the gate and then calls toggleLike, or requestLogin when the user is logged
 * out.
 */
package customer.mainaction;

import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;

class DishEvaluationSendListener implements View.OnClickListener {
    final DishEvaluationDetailsActivity activity;
    DishEvaluationSendListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isFirstLoad) {
            activity.isFirstLoad = false;
            if (((CustomApplication) activity.getApplication()).getIsLogin()) {
                activity.toggleLike();
            }else{
                activity.requestLogin();
            }
        }
    }
}
