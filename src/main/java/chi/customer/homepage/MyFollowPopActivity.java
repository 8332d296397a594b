/*
 * Confirmation popup for ending a follow. The done and cancel buttons share one
 * FollowPopButtonListener, and the back layout closes through FollowPopCloseListener. unfollowUser
 * sends a request with the true flag to /c/friends/follow/<id>, answered by
 * DeleteFollowTaskHandler.
 */
package chi.customer.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import tt.chi.customer.R;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class MyFollowPopActivity extends Activity {
    private Button doneButton;
    private Button cancelButton;
    private LinearLayout cancelPopLayout;
    private LinearLayout backLayout;

    /**
     * e.g. followId 42 requests /c/friends/follow/42; failures while building or starting the
     * request are printed.
     */
    final void unfollowUser(String followId) {
		try {
			// 解除对该用户的关注
			String action = String.format("/c/friends/follow/%s", followId);
			WebServiceConnectGet webServiceConnect = new WebServiceConnectGet(new DeleteFollowTaskHandler(this), true, this);
			webServiceConnect.execute(new String[] { action });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
    /**
     * Created at field initialisation, before onCreate, and shared by both buttons.
     */
    private View.OnClickListener clickListener = new FollowPopButtonListener(this);
    
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_follow_pop);

		doneButton = (Button) findViewById(R.id.button_My_Follow_pop_done);
        cancelButton = (Button) findViewById(R.id.button_My_Follow_pop_cancel);
        cancelPopLayout = (LinearLayout) findViewById(R.id.activity_my_follow_cancel_pop);
        // Alpha 100 of 255 dims the backdrop.
        cancelPopLayout.getBackground().setAlpha(100);

        backLayout = (LinearLayout) findViewById(R.id.view_My_Follow_pop_back);
        backLayout.setOnClickListener(new FollowPopCloseListener(this));
        doneButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }
}
