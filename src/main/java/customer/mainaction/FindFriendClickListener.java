/*
 * Click handler for the find-friend icon that reads the application's login flag. A logged-in user
 * goes to FindfriendActivity and anyone else goes to ThirdLogin.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.friend.FindfriendActivity;
import tt.chi.customer.login.ThirdLogin;

class FindFriendClickListener
        implements View.OnClickListener {
    final MainTabFragment tabFragment;

    FindFriendClickListener(MainTabFragment fragment) {
        tabFragment = fragment;
    }

    public void onClick(View view) {
        // The flag is read from the shared CustomApplication at click time, so a login completed
        // elsewhere takes effect on the next tap without rebuilding the listener.
        if (((CustomApplication) tabFragment.getActivity().getApplication()).getIsLogin()) {
            Intent findIntent = new Intent(tabFragment.getActivity(), FindfriendActivity.class);
            tabFragment.startActivity(findIntent);
        } else {
            Intent loginIntent = new Intent(tabFragment.getActivity(), ThirdLogin.class);
            tabFragment.startActivity(loginIntent);
        }
    }
}
