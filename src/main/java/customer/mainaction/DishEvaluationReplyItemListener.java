package customer.mainaction;

import android.view.View;
import android.widget.AdapterView;

class DishEvaluationReplyItemListener implements AdapterView.OnItemClickListener {
    final DishEvaluationDetailsActivity activity;

    DishEvaluationReplyItemListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // position indexes the parallel lists directly, so they must match the adapter rows.
        activity.replyToId = activity.commentList.get(position);
        activity.replyToName = activity.replyList.get(position);
        // The hint separates "回复" from the name with an ideographic space.
        activity.commentInput.setHint("回复\u3000" + activity.replyToName + ":");
        activity.showCommentInput();
    }
}
