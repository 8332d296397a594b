/*
 * Handles a tap on a taste comment avatar. When the application reports a login, it broadcasts the
 * commenter's user id with the HomePageByThird module on the tt.chi.customer.mainactivity action.
 * Otherwise it starts the third-party login screen.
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
class TasteCommentClickListener implements View.OnClickListener {
	final TasteCommentAdapter adapter;

	TasteCommentClickListener(TasteCommentAdapter tasteCommentAdapter) {
		adapter = tasteCommentAdapter;
	}

	@Override
	public void onClick(View v) {
		// 获取 你要访问人的user_id
		CustomApplication itemapplication = (CustomApplication) adapter.owner.getActivity().getApplication();// 获取应用的类
		if (itemapplication.getIsLogin()) {
			// This is the tag the adapter set on this avatar during its latest bind, and it
			// indexes userIds.
			int position = (Integer) v.getTag();
			// 将数据通过INTENT发送到mainactivity
			Intent mHomePageAction = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("user_id", (String) adapter.owner.userIds.get(position));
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
