/*
 * Saves male as the user's gender. It shows a cancelable progress dialog, sets activity.gender to
 * 1 and calls saveProfile with type 2.
 */
package tt.chi.customer.accountbind;

import android.os.Bundle;
import android.view.View;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;

class SaveGenderMaleListener implements View.OnClickListener{
	private final PersonalInfoActivity activity;
	
	SaveGenderMaleListener(PersonalInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		//弹出保存性别进度条
		activity.progressDialog = new SFProgrssDialog(activity,"保存性别中...");
		activity.progressDialog.show();
		activity.progressDialog.setCancelable(true);
		activity.gender = 1;
		
		//保存性别到服务器
		Bundle bundle = new Bundle();
		bundle.putInt("gender", activity.gender);
		activity.saveProfile(2, bundle);			
	}
}
