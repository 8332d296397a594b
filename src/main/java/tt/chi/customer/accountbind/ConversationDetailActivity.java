/*
 * Feedback thread screen. It loads the conversation named by the "conversation_id" extra through
 * the feedback agent and lists each reply's text in a simple list. On send it appends a user reply
 * and redraws the list. One click handler serves both back and send, told apart by view id.
 */
package tt.chi.customer.accountbind;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

/**
 * 意见反馈：显示 "conversation_id" 会话的回复，输入并发送新的反馈。
 */
public class ConversationDetailActivity extends Activity implements View.OnClickListener
{
	private Conversation conversation;
	private ArrayAdapter<String> adapter;
	private EditText replyInput;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_detail);
		FeedbackAgent agent = new FeedbackAgent(this);
		conversation = agent.getConversationById(getIntent().getStringExtra("conversation_id"));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.reply_list)).setAdapter(adapter);
		replyInput = (EditText) findViewById(R.id.reply_input);
		findViewById(R.id.reply_send).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		showReplies();
	}

	private void showReplies()
	{
		// Clearing first rebuilds the list from the full reply list, so calling this again after a
		// new reply adds no duplicates.
		adapter.clear();
		for (Reply reply : conversation.getReplyList())
		{
			adapter.add(reply.content);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.back)
		{
			finish();
			return;
		}
		// Any click other than back is a send; blank or whitespace-only input is ignored and the
		// field is left as typed.
		String content = replyInput.getText().toString().trim();
		if (content.length() == 0)
		{
			return;
		}
		// The reply is added to the conversation object and the list is rebuilt from it at once;
		// no sending call is made in this method.
		conversation.addUserReply(content);
		replyInput.setText("");
		showReplies();
	}
}
