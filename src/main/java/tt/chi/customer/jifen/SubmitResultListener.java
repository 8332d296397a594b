/*
 * Closes JifenGetActivity with result code 1 if an invite code was set during the visit and 0
 * otherwise; both results carry change=true.
 */
package tt.chi.customer.jifen;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SubmitResultListener implements OnClickListener{
	final JifenGetActivity activity;
	
	SubmitResultListener(JifenGetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		
		Intent result = new Intent();
		result.putExtra("change", true);
		if(activity.changed)
			activity.setResult(1,  result);
		else
			activity.setResult(0, result);
		activity.finish();
	}
}
