/*
 * When the dish photo is tapped, hides the soft keyboard if a focused view holds it. It then opens
 * DishAddPhoto_pop for this dish and order with request code 2, so the result returns to
 * OrderCommitActivity.
 */
package tt.chi.customer.orderdiscuss;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import tt.chi.customer.commonfunction.CommonFun;

/**
 * 菜品照片点击事件
 */

class DishPhotoClickListener2 implements View.OnClickListener {
    final OrderCommitActivity activity;

    DishPhotoClickListener2(OrderCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager mm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Each check guards hideSoftInputFromWindow: with no focused view there is no window token
        // to pass.
        if (mm.isActive() && (activity.getCurrentFocus() != null)
                && (activity.getCurrentFocus().getWindowToken() != null)) {
            mm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The return value is not kept here; SubmitClickListener calls getTakePhotos again at
        // submit time.
        CommonFun.getTakePhotos(activity.hostActivity, activity.orderId, activity.dishId);

        Intent intent = new Intent(activity.hostActivity, DishAddPhoto_pop.class);
        intent.putExtra("dish", activity.dishId);
        intent.putExtra("order", activity.orderId);
        intent.putExtra("pos", 0);
        activity.startActivityForResult(intent, 2);
    }
}
