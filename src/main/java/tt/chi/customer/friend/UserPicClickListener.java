/*
 * On an avatar click, reads the uid from the FriendUidHolder tag. It then broadcasts the
 * "tt.chi.customer.mainactivity" action with that uid as "user_id" and "HomePageByThird" as
 * "module". Any failure, such as a missing tag, is only logged.
 */
package tt.chi.customer.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class UserPicClickListener implements View.OnClickListener {

	final SearchResultAdapter adapter;

	UserPicClickListener(final SearchResultAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onClick(View v) {
		try {
			FriendUidHolder fuh = (FriendUidHolder) v.getTag();
			Intent toMain = new Intent();
			Bundle b = new Bundle();
			b.putString("user_id", fuh.uid);
			b.putString("module", "HomePageByThird");
			toMain.putExtras(b);
			toMain.setAction("tt.chi.customer.mainactivity");
			adapter.activity.sendBroadcast(toMain);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
