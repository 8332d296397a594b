/*
 * Confirms the nickname editor. When the editor's changed flag is set, it returns the typed text
 * as the nick_name extra with RESULT_OK and closes the screen. Otherwise it shows a short error
 * toast and the editor stays open.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class NickNameConfirmListener implements View.OnClickListener{
	private final NickNameActivity activity;

	NickNameConfirmListener(NickNameActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.changed){
    		String nickName = activity.nameEdit.getText().toString();
    		Intent returnIntent = new Intent();
    		returnIntent.putExtra("nick_name", nickName);
    		activity.setResult(Activity.RESULT_OK, returnIntent);
    		activity.finish();
    	}else{
    		Toast.makeText(activity,
    				"非法用户名", Toast.LENGTH_SHORT).show();
    	}		
	}

}
