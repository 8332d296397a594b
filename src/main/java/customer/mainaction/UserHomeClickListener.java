/*
 * Opens the evaluation author's home page from the detail screen. Logged-in users trigger a
 * broadcast that carries eateryId as the user id with module HomePageByThird; logged-out users go
 * to ThirdLogin.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class UserHomeClickListener implements View.OnClickListener {
    final DishEvaluationDetailsActivity activity;

    UserHomeClickListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // eateryId is filled from user_info by DishEvaluationTaskHandler, so the tap is ignored
        // until that response has arrived.
        if (activity.eateryId == null) return;

        // 判断是否登录
        if (((CustomApplication) activity.getApplication()).getIsLogin()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", activity.eateryId);
            bundle.putString("module", "HomePageByThird");
            intent.putExtras(bundle);
            intent.setAction("tt.chi.customer.mainactivity");
            activity.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(activity, ThirdLogin.class);
            activity.startActivity(intent);
        }
    }
}
