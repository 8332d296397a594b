/*
 * Click listener that finishes InviteCanguanActivity, closing the invite screen and returning to
 * the one beneath it.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.view.View.OnClickListener;

class InviteCloseListener implements OnClickListener{
	final InviteCanguanActivity activity;

	InviteCloseListener(InviteCanguanActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		activity.finish();
	}
}
