/*
 * Handles a tap on a row's like count. It reads the LikeCountHolder tag and keeps the count
 * TextView as titleText, which the like handlers update. It then toggles the like, or, when logged
 * out, records the position and registers the relogin receiver.
 */
package customer.mainaction;

import android.view.View;

import tt.chi.customer.commonfunction.CustomApplication;

class LikeClickListener2 implements View.OnClickListener {
    final DishListAdapter parent;

    LikeClickListener2(DishListAdapter dishListAdapter) {
        parent = dishListAdapter;
    }

    @Override
    public void onClick(View view) {
        // Clearing dataReady makes further taps do nothing while a like request runs.
        if (parent.fragment.dataReady) {
            parent.fragment.dataReady = false;

            LikeCountHolder likeCountHolder = (LikeCountHolder) view.getTag();
            parent.fragment.titleText = likeCountHolder.countView; //初始化titleText
            int position = likeCountHolder.position; //获取position

            CustomApplication customApplication = ((CustomApplication)parent.fragment.getActivity()
                    .getApplication());
            if(customApplication.getIsLogin()) {
                parent.fragment.toggleLike(position);//点赞,取消点赞
            } else {
                parent.fragment.selectedPosition=position;
                parent.fragment.registerReloginReceiver();
            }
        }
    }
}
