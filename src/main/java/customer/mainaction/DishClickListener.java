/*
 * Opens the dish detail screen for a clicked dish photo, taking the row index from the
 * ImageCacheHolder that DishListAdapter leaves in the view's tag.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class DishClickListener implements View.OnClickListener {
    final DishListAdapter adapter;

    DishClickListener(DishListAdapter outer) {
        adapter = outer;
    }

    @Override
    public void onClick(View v) {
        ImageCacheHolder holder = (ImageCacheHolder) v.getTag();
        int dishIndex = ((ImageCacheHolder) (holder)).index;

        Intent dishIntent = new Intent(adapter.fragment.getActivity(),
                DishMainDetailActivity.class);
        dishIntent.putExtra("dish_id",
                (String) adapter.fragment.dishIds.get(dishIndex));
        dishIntent.putExtra("type", "main");
        dishIntent.putExtra("pos", dishIndex);
        // Request code 17 and the "pos" extra let MainDishFragment.onActivityResult update that
        // row's collected flag when the detail screen returns.
        adapter.fragment.startActivityForResult(dishIntent, 17);
    }
}
