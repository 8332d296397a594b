package customer.mainaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After login, this reloads the comment detail for the row saved in selectedPosition.
 */
public class LoginReceiver extends BroadcastReceiver {
    final MainDishFragment fragment;

    public LoginReceiver(MainDishFragment fragmentParam) {
        fragment = fragmentParam;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registered again on each logged-out tap, so it acts once per login.
        context.unregisterReceiver(this);
        // selectedPosition is set by the collect and like listeners when they find the user logged
        // out.
        fragment.loadCommentDetail(fragment.selectedPosition);
    }
}
