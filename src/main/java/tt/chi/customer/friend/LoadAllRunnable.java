package tt.chi.customer.friend;

import org.json.JSONObject;

class LoadAllRunnable implements Runnable
{
    final WeiboFriendFragment fragment;

    LoadAllRunnable(WeiboFriendFragment weibofriendfragment)
    {
        super();
        fragment = weibofriendfragment;
    }

    /**
     * Calls followUser for every followed user with isDirect false. It then waits for
     * followExecutor to finish before sending message 100.
     */
    public void run()
    {
        try
        {
            JSONObject weiboSns;
            fragment.followedIds.clear();

            for (int i = 0; i < fragment.followedUsers.size(); i++)
            {
                weiboSns = (JSONObject) fragment.followedUsers.get(i);

                fragment.followUser(i, false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // After shutdown the executor rejects new tasks; followAll makes a new one for the next
        // run. The loop polls every 100 ms, and an interrupt is swallowed so the wait continues.
        fragment.followExecutor.shutdown();
        while (!fragment.followExecutor.isTerminated())
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        if (fragment.uiHandler != null)
        {
            fragment.uiHandler.sendEmptyMessage(100);
        }
    }

}
