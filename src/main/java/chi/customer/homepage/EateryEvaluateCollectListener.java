/*
 * Handles a tap on the collect icon of an evaluation row. It finds the row's "_id" through the
 * shared view tag, records it in tempList as in flight, and asks the activity to toggle the
 * favourite. The favour and unfavour reply handlers take the id out of tempList when the request
 * ends.
 */
package chi.customer.homepage;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class EateryEvaluateCollectListener implements View.OnClickListener {
    final EateryEvaluateAdapter adapter;
    EateryEvaluateCollectListener(EateryEvaluateAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        try {
            EateryEvaluateViewTag viewTag = (EateryEvaluateViewTag) v.getTag();
            JSONObject id = (JSONObject) adapter.activity.eateryList.get(viewTag.position);
            final String eateryId = id.getString("_id");
            // ignore clicks while a request for this item is still pending
            int index = adapter.activity.tempList.indexOf(eateryId);
            if (index == -1) {
                adapter.activity.tempList.add(eateryId);
            }else {
                return;
            }
            // historyList decides the direction, so the same icon unfavourites a row that is
            // already marked.
            if (adapter.activity.historyList.get(viewTag.position)) {
                adapter.activity.unfavoriteEatery(viewTag);
            }else {
                adapter.activity.favoriteEatery(viewTag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
