/*
 * Opens the DishSearch activity from DishChooseEateryFragment's title bar, passing 1 as the
 * "pager" extra, as NearbyEateryFragment's search button does.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

/**
 * 搜索
 */
class SearchClickListener  implements View.OnClickListener {
    final DishChooseEateryFragment fragment;

    SearchClickListener(DishChooseEateryFragment dishchooseeatery) {
        fragment = dishchooseeatery;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(fragment.getActivity(), DishSearch.class);
        intent.putExtra("pager", 1);
        fragment.startActivity(intent);
    }
}
