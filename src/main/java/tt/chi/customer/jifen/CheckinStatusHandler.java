/*
 * Applies the check-in status fetched by JifenFragment.loadCheckinStatus. It first dismisses any
 * progress dialog the fragment holds, then on code 0 shows the credit and resizes its text through
 * updateCredit. It locks the sign-in button only when checkin_today is true; other codes toast the
 * server's msg.
 */
package tt.chi.customer.jifen;

import android.widget.Toast;

import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.connectService.WebServiceConnectGet;
import customer.mainaction.R;

class CheckinStatusHandler implements WebServiceConnectGet.HttpTaskHandler{
	final JifenFragment fragment;
	
	CheckinStatusHandler(JifenFragment fragment){
		this.fragment = fragment;
	}
	
	public void taskFailed(int errorCode){	
		CommonFun.myToast(fragment.getActivity(),	"无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
		if(fragment.progressDialog!=null)
			fragment.progressDialog.dismiss();
		fragment.progressDialog = null;
	}
	
	public void taskSuccessful(String response){
		if(fragment.progressDialog!=null)
			fragment.progressDialog.dismiss();
		fragment.progressDialog = null;
		try{	
			JSONObject json = new JSONObject(response);
			int code = json.optInt("code");
				
			if(code==0){
				JSONObject data = json.optJSONObject("data");
				if(data!=null){
					double credit = data.optDouble("credit");
					fragment.updateCredit(credit);
					// A missing credit makes optDouble return NaN, which the int cast turns into
					// 0.
					fragment.creditText.setText(Integer.toString((int)credit));
					// A missing key counts as false. The button is never re-enabled here; only
					// resetSignInButton does that.
					boolean checkedin = data.optBoolean("checkin_today", false);
					if(checkedin){
						fragment.signInButton.setImageResource(R.drawable.sign_pass);
						fragment.signInButton.setClickable(false);
					}	
				}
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
