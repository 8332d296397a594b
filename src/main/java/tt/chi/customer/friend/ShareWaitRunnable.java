/*
 * Starts an invite share for every unfollowed user, adding one false slot to shareResults per
 * user, then polls every 100 ms until all slots are true or the thread is interrupted, and finally
 * posts message 100 to refresh the list.
 */
package tt.chi.customer.friend;

class ShareWaitRunnable implements Runnable{
	
	final WeiboFriendFragment fragment;
	
	ShareWaitRunnable(WeiboFriendFragment frag){
		fragment = frag;
	}

	@Override
	public void run() {
		
		try {
			for(int i=0; i<fragment.unfollowedUsers.size(); i++){
				fragment.shareResults.add(false);
				
				fragment.shareInviteCode(i, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean completed = true;
		
		while (completed==true) {
			int len = fragment.shareResults.size();
			int i = 0;
			for (; i < len; i++) {
				boolean iShared = (Boolean) fragment.shareResults.get(i);
				if (iShared == false) {
					break;
				}
			}
			// The loop stops once a scan reaches the end without a false: [true,true] gives
			// i==len==2 and stops, [true,false] breaks at i 1 and polls again; an empty list stops
			// after one sleep.
			completed = i==len ? false : true;
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		
		if(fragment.uiHandler!=null){
			fragment.uiHandler.sendEmptyMessage(100);
		}
	}
}
