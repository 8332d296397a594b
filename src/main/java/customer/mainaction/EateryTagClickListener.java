/*
 * Opens DishEateryActivity for the eatery of the tapped row, reading the row position from the
 * root layout's tag set in EateryListAdapter.getView.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class EateryTagClickListener implements View.OnClickListener{
    final EateryListAdapter adapter;
    EateryTagClickListener(EateryListAdapter adapter){
        this.adapter=adapter;
    }
    @Override
    public void onClick(View v) {
        // Unlike the photo listener's tag, this tag is the plain Integer position.
        int position=(Integer)v.getTag();
        Intent intent = new Intent(adapter.fragment.getActivity(),
                DishEateryActivity.class);
        intent.putExtra("module","main");
        intent.putExtra("eatery_id", (String) adapter.fragment.eateryIds.get(position));

        adapter.fragment.startActivity(intent);
    }
}
