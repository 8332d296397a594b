/*
 * Validates the referrer code typed into JifenGetActivity and submits it with submitReferer. An
 * empty code, or one equal to the user's own invite_code, gets a prompt toast instead.
 */
package tt.chi.customer.jifen;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import customer.mainaction.R;

class InviteCodeSubmitListener implements OnClickListener{
	final JifenGetActivity activity;
	
	InviteCodeSubmitListener(JifenGetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		EditText editText = (EditText)activity.findViewById(R.id.ma);
		// Stored on the activity before validation so submitReferer can read it; typing "ab12"
		// stores "AB12".
		activity.refererId = editText.getText().toString().toUpperCase();
		  try{
			  JSONObject jo = ((CustomApplication) activity.getApplication()).getUserJson();
			  JSONObject user = jo.optJSONObject("user");
			  // getString throws when invite_code is absent; the catch only logs, so nothing is
			  // submitted or shown.
			  if(!activity.refererId.isEmpty()&&!activity.refererId.equals(user.getString("invite_code")))
				  activity.submitReferer();
			  else
				  CommonFun.myToast(activity, activity.getString(R.string.enter_yaoqingma), Toast.LENGTH_LONG);
		  }catch(JSONException e){
			  e.printStackTrace();
		  }
	}
}
