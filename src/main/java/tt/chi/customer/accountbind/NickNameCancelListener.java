/*
 * Closes the nickname editor without a new name. It sets RESULT_CANCELED with an empty intent, so
 * the caller receives no nick_name extra, and then finishes.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class NickNameCancelListener implements View.OnClickListener{
	private final NickNameActivity activity;
	
	NickNameCancelListener(NickNameActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent returnIntent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, returnIntent);
		activity.finish();
	}

}
