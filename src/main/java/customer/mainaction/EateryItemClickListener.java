/*
 * Opens DishEateryActivity for the eatery of the row whose photo was tapped.
 */
package customer.mainaction;

import android.content.Intent;
import android.view.View;

class EateryItemClickListener implements View.OnClickListener{
    final EateryListAdapter adapter;
    EateryItemClickListener(EateryListAdapter adapter){
        this.adapter=adapter;
    }
    @Override
    public void onClick(View v) {
        // The photo's tag is the ImageTaskInfo the adapter rebinds each time; its imageType field
        // carries the row position, not an image kind.
        ImageTaskInfo taskInfo=(ImageTaskInfo)v.getTag();
        int position=taskInfo.imageType;
        Intent intent = new Intent(adapter.fragment.getActivity(),
                DishEateryActivity.class);
        intent.putExtra("module","main");
        intent.putExtra("eatery_id", (String) adapter.fragment.eateryIds.get(position));

        adapter.fragment.startActivity(intent);
    }
}
