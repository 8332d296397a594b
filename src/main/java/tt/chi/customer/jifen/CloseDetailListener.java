/*
 * Click listener that closes JifenListDetailActivity with finish, returning to whichever screen
 * opened it.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.view.View.OnClickListener;

class CloseDetailListener implements OnClickListener{
	final JifenListDetailActivity activity;
	
	CloseDetailListener(JifenListDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		activity.finish();
	}
}
