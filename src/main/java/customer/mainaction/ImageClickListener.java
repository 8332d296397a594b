/*
 * Opens the comment detail for the tapped image's row. The view's tag must be a boxed Integer
 * position, or the cast throws.
 */
package customer.mainaction;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final DishListAdapter parent;

    ImageClickListener(DishListAdapter dishListAdapter) {
        parent = dishListAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        parent.fragment.openCommentDetail(position, true);
    }
}
