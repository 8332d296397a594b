/*
 * Handles taps on a commenter's avatar in the dish comments list. A logged-in user makes it send a
 * broadcast with action tt.chi.customer.mainactivity, module HomePageByThird and that commenter's
 * user id. Otherwise it opens the ThirdLogin screen.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class DishCommentItemClickListener implements View.OnClickListener {
    private final DishCommentsAdapter adapter;

    DishCommentItemClickListener(DishCommentsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (((CustomApplication) adapter.activity.getApplication()).getIsLogin()) {
            // The avatar's tag is the row position set in DishCommentsAdapter.getView. It indexes
            // the activity's items list, which DishCommentsTaskHandler fills with each commenter's
            // user _id.
            int index = (int) v.getTag();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", (String) adapter.activity.items.get(index));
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
