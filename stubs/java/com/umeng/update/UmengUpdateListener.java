// Stand-in for Umeng update: result of an update check, implemented by the app (0 = update, 1 = none).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
