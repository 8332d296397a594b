/*
 * Handles a tap on a comment avatar. A logged-in user is sent to that commenter's home page
 * through a broadcast to the main activity; anyone else is sent to the login screen instead.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class CommentClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    CommentClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        boolean isLogin = ((CustomApplication) adapter.detailActivity.getApplication()).getIsLogin();
        if (isLogin) {
            // The tag is the row position that CommentAdapter.getView stores on the avatar. It
            // indexes dishList, which holds the commenters' user ids.
            int index = (Integer) v.getTag();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", adapter.detailActivity.dishList.get(index));
            bundle.putString("module", "HomePageByThird");
            intent.putExtras(bundle);
            // The main activity receives this action and uses "module" to choose which page to
            // show for the given user_id.
            intent.setAction("tt.chi.customer.mainactivity");
            adapter.detailActivity.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(adapter.detailActivity, ThirdLogin.class);
            adapter.detailActivity.startActivity(intent);
        }
    }
}
