/*
 * Handles a tap on a user entry in the favorites list. A logged-in user is sent to that user's
 * home page through a broadcast to the main activity; anyone else is sent to the login screen.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class UserClickListener implements View.OnClickListener {
    final DishCollectAdapter adapter;

    UserClickListener(DishCollectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        boolean isLogin = ((CustomApplication) adapter.eatery.getApplication()).getIsLogin();
        if (isLogin) {
            // The view tag must be an Integer index into adapter.eatery.items. The
            // entry at that index is sent as user_id.
            int index = (Integer) v.getTag();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", adapter.eatery.items.get(index));
            bundle.putString("module", "HomePageByThird");
            intent.putExtras(bundle);
            // The main activity receives this action and uses "module" to choose which page to
            // show for the given user_id.
            intent.setAction("tt.chi.customer.mainactivity");
            adapter.eatery.sendBroadcast(intent);
        } else {
            // The login screen is started without extras, so the tapped user is not remembered
            // after login.
            Intent intent = new Intent(adapter.eatery, ThirdLogin.class);
            adapter.eatery.startActivity(intent);
        }
    }
}
