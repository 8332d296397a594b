/*
 * View tag for a like count: the count TextView and the row position it belongs to.
 */
package customer.mainaction;

import android.widget.TextView;

class LikeCountHolder {
    final MainDishFragment fragment;
    TextView countView;
    int position;

    LikeCountHolder(MainDishFragment fragmentParam) {
        fragment = fragmentParam;
    }
}
