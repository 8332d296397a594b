/*
 * Handles the server reply to the daily check-in request that JifenFragment.checkIn starts. It
 * dismisses and clears the fragment's progress dialog on either outcome. On code 0 it shows the
 * returned credit and locks the sign-in button; on any other code it toasts the server's msg.
 */
package tt.chi.customer.jifen;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

class CheckinHandler implements WebServiceConnectGet.HttpTaskHandler{
	final JifenFragment fragment;
	
	CheckinHandler(JifenFragment fragment){
		this.fragment = fragment;
	}
	
	public void taskFailed(int errorCode){
		CommonFun.myToast(fragment.getActivity(),	"无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		if(fragment.progressDialog!=null)
			fragment.progressDialog.dismiss();
		// Cleared even when already null, so the next checkIn creates and shows a fresh dialog.
		fragment.progressDialog = null;
	}
	
	public void taskSuccessful(String response){
		if(fragment.progressDialog!=null)
			fragment.progressDialog.dismiss();
		fragment.progressDialog = null;
		try{	
			JSONObject json = new JSONObject(response);
			int code = json.optInt("code");				
			// The button is locked on code 0 even without a data object, because the check-in
			// itself succeeded.
			if(code==0){
				JSONObject data = json.optJSONObject("data");
				if(data!=null){
					double credit = data.optDouble("credit");
					fragment.updateCredit(credit);
					// The cast truncates, so 1234.9 shows as 1234; a missing credit gives NaN from
					// optDouble, which casts to 0.
					fragment.creditText.setText(Integer.toString((int)credit));
				}
				fragment.signInButton.setImageResource(R.drawable.sign_pass);
				fragment.signInButton.setClickable(false);
			}
			else{
				String msg = json.optString("msg");
				CommonFun.myToast(fragment.getActivity(), msg, Toast.LENGTH_LONG);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
