/*
 * Starts the daily check-in through JifenFragment.checkIn for a logged-in user; otherwise shows a
 * login-prompt toast and opens ThirdLogin.
 */
package tt.chi.customer.jifen;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class SignInClickListener implements OnClickListener{
	final JifenFragment fragment;
	
	SignInClickListener(JifenFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view){
		// Login is checked when the button is tapped, so a user who logs in later can check in
		// without the fragment being recreated.
		if(((CustomApplication) fragment.getActivity().getApplication()).getIsLogin())		
			fragment.checkIn();
		else{
			CommonFun.myToast(fragment.getActivity(),  "请先登录", Toast.LENGTH_SHORT);
			Intent login = new Intent(fragment.getActivity(), ThirdLogin.class);
			fragment.startActivity(login);
		}
	}
}
