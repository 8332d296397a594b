/*
 * Opens the eatery screen for a row, passing the eatery id at the position DishListAdapter stored
 * in the clicked footer's tag; no result is expected.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class EateryClickListener3 implements View.OnClickListener {
    final DishListAdapter adapter;

    EateryClickListener3(DishListAdapter outer) {
        adapter = outer;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();

        Intent intent = new Intent(adapter.fragment.getActivity(),
                DishEateryActivity.class);
        intent.putExtra("eatery_id",
                (String) adapter.fragment.eateryIds.get(index));
        adapter.fragment.startActivity(intent);

    }
}
