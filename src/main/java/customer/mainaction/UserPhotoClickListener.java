/*
 * Handles taps on a row's avatar. A logged-in user sends a broadcast with action
 * tt.chi.customer.mainactivity carrying the reviewer's user_id and module HomePageByThird;
 * otherwise the ThirdLogin screen is started.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class UserPhotoClickListener implements View.OnClickListener {
    final EateryListAdapter adapter;

    UserPhotoClickListener(EateryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
            boolean mainLogin = ((CustomApplication) adapter.fragment.getActivity().getApplication()).getIsLogin();
            if (mainLogin) {
                Intent intent = new Intent();
                // The position comes from the avatar tag that getView rewrites on each bind.
                int position = (Integer) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("user_id", (String) adapter.fragment.userIds.get(position));
                bundle.putString("module", "HomePageByThird");
                intent.putExtras(bundle);
                intent.setAction("tt.chi.customer.mainactivity");
                adapter.fragment.getActivity().sendBroadcast(intent);
            } else {
                // Unlike the favourite tap, no row position is stored before the login screen
                // opens.
                Intent intent = new Intent(adapter.fragment.getActivity(), ThirdLogin.class);
                adapter.fragment.startActivity(intent);
            }
    }
}
