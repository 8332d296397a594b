// Stand-in for Umeng feedback: a feedback conversation, known by its id; its replies are kept in
// memory for the process (there is no feedback server).
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Conversation {
	private static final Map<String, List<Reply>> replies = new HashMap<String, List<Reply>>();

	private final String id;

	public Conversation(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void addUserReply(String content) {
		synchronized (replies) {
			List<Reply> list = replies.get(id);
			if (list == null) {
				list = new ArrayList<Reply>();
				replies.put(id, list);
			}
			list.add(new Reply(content, Reply.TYPE_USER_REPLY));
		}
	}

	public List<Reply> getReplyList() {
		synchronized (replies) {
			List<Reply> list = replies.get(id);
			return list == null ? new ArrayList<Reply>() : new ArrayList<Reply>(list);
		}
	}
}
