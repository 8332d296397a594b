/*
 * Handles a tap on a service comment avatar. When the application reports a login, it broadcasts
 * the commenter's user id with the HomePageByThird module on the tt.chi.customer.mainactivity
 * action. Otherwise it starts the third-party login screen.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

/**
 * 评论页点击头像处理
 * 
 * 
 */
class ServiceCommentClickListener implements View.OnClickListener {
	final ServiceCommentAdapter adapter;

	ServiceCommentClickListener(ServiceCommentAdapter serviceCommentAdapter) {
		adapter = serviceCommentAdapter;
	}

	@Override
	public void onClick(View v) {
		CustomApplication itemapplication = (CustomApplication) adapter.owner.getActivity().getApplication();// 获取应用的类
		if (itemapplication.getIsLogin()) {
			// The adapter sets this tag on every bind, and it indexes comments, which holds the
			// user ids.
			int position = (Integer) v.getTag();
			Intent mHomePageAction = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("user_id", (String) adapter.owner.comments.get(position));
			mBundle.putString("module", "HomePageByThird");
			mHomePageAction.putExtras(mBundle);
			mHomePageAction.setAction("tt.chi.customer.mainactivity");
			adapter.owner.getActivity().sendBroadcast(mHomePageAction);
		} else {
			Intent mainIntentClass = new Intent(adapter.owner.getActivity(), ThirdLogin.class);
			adapter.owner.startActivity(mainIntentClass);
		}
	}

}
