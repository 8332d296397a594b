/*
 * Handles a tap on a user avatar. When logged in, it broadcasts on the mainactivity action with
 * module HomePageByThird and the row's user id taken from userPhotoUrls. When logged out, it
 * starts ThirdLogin instead.
 */
package customer.mainaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.login.ThirdLogin;

class UserAvatarClickListener2 implements View.OnClickListener {
    final DishListAdapter parent;

    UserAvatarClickListener2(DishListAdapter dishListAdapter) {
        parent = dishListAdapter;
    }

    @Override
    public void onClick(View view) {
        CustomApplication customApplication = ((CustomApplication)parent.fragment.getActivity()
                .getApplication());
        if(customApplication.getIsLogin()) {
            //跳转到第三方主页
            int position = (int) view.getTag();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // userPhotoUrls holds each comment author's _id from the comment list, so it is passed
            // on as user_id.
            bundle.putString("user_id", parent.fragment.userPhotoUrls.get(position));
            bundle.putString("module", "HomePageByThird");
            intent.putExtras(bundle);
            intent.setAction("tt.chi.customer.mainactivity");
            parent.fragment.getActivity().sendBroadcast(intent);
        } else {//如果没有登录，跳转到登录页面
            Intent intent = new Intent(parent.fragment.getActivity(), ThirdLogin.class);
            parent.fragment.startActivity(intent);
        }
    }
}
