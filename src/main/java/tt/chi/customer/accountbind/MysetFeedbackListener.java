/*
 * Opens ConversationDetailActivity for the feedback SDK's default conversation.
 */
package tt.chi.customer.accountbind;

import android.content.Intent;
import android.view.View;

import com.umeng.fb.FeedbackAgent;

class MysetFeedbackListener implements View.OnClickListener {
	final MysetActivity activity;

	MysetFeedbackListener(MysetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		intent.setClass(activity, ConversationDetailActivity.class);
		// The conversation's id is passed under "conversation_id" so the detail screen can load
		// that conversation.
		intent.putExtra("conversation_id", new FeedbackAgent(activity).getDefaultConversation().getId());
		activity.startActivity(intent);
	}

}
