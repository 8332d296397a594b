/*
 * Handles taps on a row's favourite icon. While no favourite request is in flight (clickEnabled),
 * it either toggles the favourite for the row position stored in the view's tag, or, when the
 * application reports no login, remembers that position, broadcasts a re-login request and listens
 * for the login-success broadcast. The fragment's clickEnabled flag is cleared before any request
 * and set back by the favourite handlers' callbacks, so further taps are ignored until the server
 * answers.
 */
package customer.mainaction;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class CollectClickListener2 implements View.OnClickListener {
    final EateryListAdapter adapter;

    CollectClickListener2(EateryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
            if (adapter.fragment.clickEnabled) {
                adapter.fragment.clickEnabled = false;
                // The tag is the row position that EateryListAdapter.getView writes on every bind.
                int position = (Integer) v.getTag();
                // Kept so FavAddTaskHandler or FavRemoveTaskHandler can swap this icon's image
                // when the response arrives.
                adapter.fragment.collectImageView = (ImageView) v;
                boolean mainLogin = ((CustomApplication) adapter.fragment.getActivity().getApplication()).getIsLogin();
                if (mainLogin) {
                    adapter.fragment.toggleFavorite(position);
                } else {
                    // No request is sent on this path, so the tap lock is released at once after
                    // storing the position.
                    adapter.fragment.pendingPosition = position;
                    adapter.fragment.clickEnabled = true;

                    Intent intent = new Intent();
                    intent.putExtra("module", "reLogin");
                    intent.putExtra("send", "order");
                    intent.setAction("tt.chi.customer.moduleComplete");
                    adapter.fragment.getActivity().sendBroadcast(intent);

                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("tt.chi.customer.relogin.success");
                    // One receiver instance is reused, and an earlier registration is dropped first.
                    if (adapter.fragment.loginReceiver == null) {
                        adapter.fragment.loginReceiver = new RefreshReceiver3(adapter.fragment);
                    } else {
                        CommonFun.unregisterReceiver(adapter.fragment.getActivity(), adapter.fragment.loginReceiver);
                    }
                    adapter.fragment.getActivity().registerReceiver(adapter.fragment.loginReceiver, intentFilter);
                }
            }
    }
}
