/*
 * View tag for the share button: the row layout to capture and the row's position.
 */
package customer.mainaction;

import android.widget.LinearLayout;

class ShareHolder {
    final MainDishFragment fragment;
    LinearLayout container;
    int position;

    ShareHolder(MainDishFragment fragmentParam) {
        fragment = fragmentParam;
    }
}
