/*
 * Handles taps on a reply's avatar in the evaluation list. Logged-in users trigger a broadcast to
 * open that user's home page; logged-out users are sent to ThirdLogin.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class EvaluationItemClickListener implements View.OnClickListener {
    final DishEvaluationAdapter adapter;

    EvaluationItemClickListener(DishEvaluationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 判断是否登录
        if (((CustomApplication) adapter.activity.getApplication()).getIsLogin()) {
            // The tag is the row position set by DishEvaluationAdapter, used here to pick the user
            // id from commentList.
            int index = (int) v.getTag();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", adapter.activity.commentList.get(index));
            bundle.putString("module", "HomePageByThird");
            intent.putExtras(bundle);
            intent.setAction("tt.chi.customer.mainactivity");
            adapter.activity.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(adapter.activity, ThirdLogin.class);
            adapter.activity.startActivity(intent);
        }
    }
}
