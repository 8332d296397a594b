/*
 * Sends an SMS invitation to the invite-group contact whose index is the clicked view's tag. The
 * str_sms_content format is filled with the fragment's inviteCode and a download link is appended.
 * SmsManager then splits the text into parts, which are sent one by one to the number in
 * unfollowedUids at that index.
 */
package tt.chi.customer.friend;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;

import java.util.List;

class InviteSmsClickListener implements View.OnClickListener {

	final FriendListAdapter2 adapter;
	InviteSmsClickListener(final FriendListAdapter2 _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onClick(View v) {
		SmsManager sm = SmsManager.getDefault();
		List<String> divideContents = sm.divideMessage(
				String.format(adapter.fragment.getString(R.string.str_sms_content),
						adapter.fragment.inviteCode) + "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer");
		// The tag is the index within the invite group that FriendListAdapter2 set when it bound
		// the row.
		int pos = (Integer) v.getTag();
		String smsPhone = adapter.fragment.unfollowedUids.get(pos);
		Intent intent = new Intent("ACTION_CHI_SEND_MSG");
		intent.putExtra("KEY_CONTACT_PHONE", smsPhone);
		for (int i = 0; i < divideContents.size(); i++) {
			String content = divideContents.get(i);
			if (i == divideContents.size() - 1) {
				intent.putExtra("last_sms", true);
			}
			PendingIntent sentPI = PendingIntent.getBroadcast(
					adapter.fragment.getActivity(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			sm.sendTextMessage(smsPhone, null, content, sentPI, null);
		}
	}

}
