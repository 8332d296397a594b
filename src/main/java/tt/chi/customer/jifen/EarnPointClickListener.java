/*
 * Opens JifenGetActivity when the user is logged in; otherwise toasts a login prompt and opens
 * ThirdLogin.
 */
package tt.chi.customer.jifen;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class EarnPointClickListener implements OnClickListener{
	final JifenFragment fragment;
	
	EarnPointClickListener(JifenFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view){	
		if(((CustomApplication) fragment.getActivity().getApplication()).getIsLogin()){
			Intent intent = new Intent(fragment.getActivity(), JifenGetActivity.class);
			// Request code 0 is what makes JifenFragment.onActivityResult reload check-in status
			// and credit when JifenGetActivity returns.
			fragment.startActivityForResult(intent, 0);
		}
		else{
			CommonFun.myToast(fragment.getActivity(),  "请先登录", Toast.LENGTH_SHORT);
			Intent login = new Intent(fragment.getActivity(), ThirdLogin.class);
			fragment.startActivity(login);
		}	
	}
}
