/*
 * Jumps the first-run slides to the page index stored in the tapped view's tag, then updates the
 * dots. On the last page it shows the commit button and hides the dots.
 */
package customer.mainaction;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final DishFirstSlideActivity activity;

    TabClickListener(DishFirstSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i = (int)v.getTag();
        activity.slideScrollView.smoothScrollToCurrent(i, false);
        // 点亮相应的点
        activity.enableDots();
        // Disabling dot i marks it as current; since i can be 3, dotImages needs at least four
        // entries.
        activity.dotImages[i].setEnabled(false);

        if(i == 3) {
            activity.commitButton.setVisibility(View.VISIBLE);
            activity.dotLayout.setVisibility(View.GONE);
        }else {
            activity.commitButton.setVisibility(View.GONE);
            activity.dotLayout.setVisibility(View.VISIBLE);
        }
    }
}
