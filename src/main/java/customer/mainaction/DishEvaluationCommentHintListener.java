package customer.mainaction;

import android.view.View;

class DishEvaluationCommentHintListener implements View.OnClickListener {
    final DishEvaluationDetailsActivity activity;
    DishEvaluationCommentHintListener(DishEvaluationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This resets the reply target and the hint from a reply prefix back to a plain new comment.
        activity.replyToId = null;
        activity.commentInput.setHint("添加评论:");
        activity.showCommentInput();
    }
}
