/*
 * Opens JifenRulesActivity from JifenListDetailActivity. The detail screen is not finished, so it
 * stays underneath the rules screen.
 */
package tt.chi.customer.jifen;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class RulesClickListener implements OnClickListener{
	final JifenListDetailActivity activity;
	
	RulesClickListener(JifenListDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		Intent intent = new Intent(activity, JifenRulesActivity.class);
		activity.startActivity(intent);
	}
}
