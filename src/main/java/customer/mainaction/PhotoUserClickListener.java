/*
 * Opens the home page of a photo's poster when their avatar is tapped, or the login screen when no
 * user is logged in.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

//头像点击事件
class PhotoUserClickListener implements View.OnClickListener
{
	final PhotoListAdapter adapter;
	
	PhotoUserClickListener(final PhotoListAdapter context){
		this.adapter = context;
	}
	
	
	@Override
	public void onClick(View v) {
		//判断是否登录
		if(((CustomApplication)adapter.activity.getApplication()).getIsLogin()){
				// The tag set by PhotoListAdapter gives the row, and that row's photoUrls entry is
				// the poster's user _id. The request goes out as a broadcast with the action
				// string below, not as a direct activity start.
				int position = (Integer) v.getTag();
				Intent intent2 = new Intent();
				final Bundle bundle = new Bundle();
				bundle.putString("user_id", adapter.activity.photoUrls.get(position));
				bundle.putString("module", "HomePageByThird");
				intent2.putExtras(bundle);
				intent2.setAction("tt.chi.customer.mainactivity");
				adapter.activity.sendBroadcast(intent2);
		}else{
			//跳转到登录界面
			Intent intent = new Intent(adapter.activity, ThirdLogin.class);
			adapter.activity.startActivity(intent);
		}
	}
	
}
