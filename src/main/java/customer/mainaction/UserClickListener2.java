/*
 * Handles a tap on a commenter's avatar or name. A logged-in user sends a broadcast with action
 * tt.chi.customer.mainactivity that carries the commenter's id and the module HomePageByThird.
 * Anyone not logged in is sent to ThirdLogin instead.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

/**
 * 点击头像或昵称时，进入用户信息界面
 */
class UserClickListener2 implements View.OnClickListener {

    final EateryCommentAdapter adapter;

    UserClickListener2(EateryCommentAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (((CustomApplication) adapter.fragment.getActivity().getApplication()).getIsLogin()) {
            // The tapped view's tag must hold the row position as an Integer; it indexes
            // photoUrls, whose entries are the commenter user ids.
            int position = (Integer) v.getTag();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", adapter.fragment.photoUrls.get(position));
            bundle.putString("module", "HomePageByThird");
            intent.putExtras(bundle);

            intent.setAction("tt.chi.customer.mainactivity");
            // 查看评论者详情
            adapter.fragment.getActivity().sendBroadcast(intent);
        } else {
            Intent intent = new Intent(adapter.fragment.getActivity(), ThirdLogin.class);
            adapter.fragment.startActivity(intent);

        }
    }
}
