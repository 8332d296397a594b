/*
 * On a click, reads the login flag from the application, cast to CustomApplication. When logged
 * in, it shows the my-home tab; otherwise it shows a login toast and starts the ThirdLogin
 * activity.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class LoginClickListener implements View.OnClickListener{
	final DishMainList mainList;
	
	LoginClickListener(DishMainList mainList) {
		this.mainList = mainList;
	}
	
	public void onClick(View v) {
		boolean isLogin = ((CustomApplication)mainList.getApplication()).getIsLogin();
		if(isLogin){
			mainList.showMyHomeTab();
		} else {
			CommonFun.myToast(mainList,"请先登录", Toast.LENGTH_SHORT);
			Intent intent = new Intent(mainList, ThirdLogin.class);
			mainList.startActivity(intent);
		}
	}
}
