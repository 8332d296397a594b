/*
 * Opens InviteCanguanActivity with the "type" extra set to "canguan". It differs from
 * InviteUserClickListener only in that extra value.
 */
package tt.chi.customer.jifen;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class InviteCanguanClickListener implements OnClickListener{
	final JifenGetActivity activity;
	
	InviteCanguanClickListener(JifenGetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		Intent intent = new Intent(activity, InviteCanguanActivity.class);
		intent.putExtra("type", "canguan");
		activity.startActivity(intent);
	}
}
