/*
 * Handles a tap on a followed user's button. It reads the list index from the view tag, shows the
 * fragment's shared progress dialog (creating it if it is null) and asks the fragment to follow
 * that one user directly.
 */
package tt.chi.customer.friend;

import android.view.View;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;

class AttentionClickListener implements View.OnClickListener
{
    final FriendListAdapter adapter;

    AttentionClickListener(FriendListAdapter friendlistadapter)
    {
        super();
        adapter = friendlistadapter;
    }

    /**
     * The tag is the followedUsers index set in getView.
     */
    public void onClick(View view)
    {
        int position = ((Integer) view.getTag()).intValue();
        if (adapter.fragment.progressDialog == null)
        {
            adapter.fragment.progressDialog = new SFProgrssDialog(adapter.fragment.getActivity(), "");
        }
        adapter.fragment.progressDialog.show();
        boolean isDirect = true;
        adapter.fragment.followUser(position, isDirect);
    }
}
