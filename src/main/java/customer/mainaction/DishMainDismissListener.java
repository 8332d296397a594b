/*
 * When the popup is dismissed, plays the fragment's rotateClose animation on its allDishIcon.
 */
package customer.mainaction;

import android.widget.PopupWindow;

class DishMainDismissListener implements PopupWindow.OnDismissListener {
    final NearbyEateryFragment fragment;

    DishMainDismissListener(NearbyEateryFragment nearbyeatery) {
        fragment = nearbyeatery;
    }

    @Override
    public void onDismiss() {
        fragment.allDishIcon.startAnimation(fragment.rotateClose);
    }
}
