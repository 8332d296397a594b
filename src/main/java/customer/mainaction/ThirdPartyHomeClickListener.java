/*
 * Click listener on a collection row. If the user is logged in, it asks for that row's user home
 * page; otherwise it opens the login screen.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class ThirdPartyHomeClickListener implements View.OnClickListener {
    final DishCollectionAdapter owner;

    ThirdPartyHomeClickListener(DishCollectionAdapter passedInstance) {
        owner = passedInstance;
    }

    @Override
    public void onClick(View v) {
        if (((CustomApplication) owner.activity.getApplication()).getIsLogin()) {
            // The view's tag must be an Integer row position, which is used as an index into the
            // activity's items list of user ids.
            int postion = (Integer) v.getTag();
            Intent intent2 = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", (String) owner.activity.items.get(postion));
            bundle.putString("module", "HomePageByThird");
            intent2.putExtras(bundle);
            // No activity is started here. Instead, a broadcast with this action carries user_id
            // and module HomePageByThird for a receiver to act on.
            intent2.setAction("tt.chi.customer.mainactivity");
            owner.activity.sendBroadcast(intent2);
        } else {
            Intent intent = new Intent(owner.activity, ThirdLogin.class);
            owner.activity.startActivity(intent);
        }
    }
}
