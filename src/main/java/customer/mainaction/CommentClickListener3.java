/*
 * Opens the comment detail screen for a row, using the row position that DishListAdapter stores as
 * the clicked view's tag.
 */
package customer.mainaction;

import android.view.View;

class CommentClickListener3 implements View.OnClickListener {
    final DishListAdapter adapter;

    CommentClickListener3(DishListAdapter outer) {
        adapter = outer;
    }

    @Override
    public void onClick(View v) {
        int commentIndex = (Integer) v.getTag();
        ((DishListAdapter) (adapter)).fragment.openCommentDetail(commentIndex,
                false);
    }
}
