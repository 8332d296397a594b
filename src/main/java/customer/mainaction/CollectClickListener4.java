/*
 * Handles a tap on a row's favorite icon: it reads the row position from the icon's PositionHolder
 * tag and keeps the tapped ImageView as placeholderImage so the reply handler can redraw it. It
 * then toggles the favorite, or, when logged out, records the position and registers the relogin
 * receiver.
 */
package customer.mainaction;

import android.view.View;
import android.widget.ImageView;

import tt.chi.customer.commonfunction.CustomApplication;

class CollectClickListener4 implements View.OnClickListener {
    final DishListAdapter parent;

    CollectClickListener4(DishListAdapter dishListAdapter) {
        parent = dishListAdapter;
    }

    @Override
    public void onClick(View view) {
        // Clearing dataReady makes further taps do nothing while a favorite request runs; the
        // collect and uncollect handlers set it back to true.
        if (parent.fragment.dataReady) {
            parent.fragment.dataReady = false;

            int position = ((PositionHolder)view.getTag()).position; //获取position
            parent.fragment.placeholderImage = (ImageView) view; //重新初始化placeholderImage

            CustomApplication customApplication = ((CustomApplication)parent.fragment.getActivity()
                    .getApplication());
            if(customApplication.getIsLogin()) {
                parent.fragment.toggleFavorite(position);//收藏\取消收藏
            } else {
                parent.fragment.selectedPosition=position;
                parent.fragment.registerReloginReceiver();
            }
        }
    }
}
