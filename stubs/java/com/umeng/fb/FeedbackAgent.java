// Stand-in for Umeng feedback: keeps one default conversation per app, whose generated id is
// stored in the app's preferences; sync and audio feedback do nothing.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

public class FeedbackAgent {
	private static final String PREFS = "umeng_feedback_standin";
	private static final String KEY_CONVERSATION = "default_conversation_id";

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Empty in this stub, while Umeng's SDK exchanges the conversation's replies with its server.
	 */
	public void sync() {
	}

	public void openAudioFeedback() {
	}

	public Conversation getDefaultConversation() {
		synchronized (FeedbackAgent.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String id = prefs.getString(KEY_CONVERSATION, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString(KEY_CONVERSATION, id).commit();
			}
			return new Conversation(id);
		}
	}

	public Conversation getConversationById(String id) {
		return new Conversation(id);
	}
}
