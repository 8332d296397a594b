/*
 * Opens the nickname editor for a result under request code 2, passing the name currently shown as
 * the nick_name extra.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.view.View;

class NickNameEditListener implements View.OnClickListener{
	private final PersonalInfoActivity activity;
	
	NickNameEditListener(PersonalInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// PersonalInfoHandler saves the new nickname only while this is 1.
		activity.changeWho = 1;
		Intent intent = new Intent(activity, NickNameActivity.class);
		intent.putExtra("nick_name", 
				activity.loginName.getText().toString());
		activity.startActivityForResult(intent, 2);
	}

}
