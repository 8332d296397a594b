/*
 * Handles a tap on an unfollowed user's invite button. It reads the list index stored in the view
 * tag, shows the shared progress dialog (creating it if null) and asks the fragment to share the
 * invite code directly.
 */
package tt.chi.customer.friend;

import android.view.View;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;

class InviteClickListener implements View.OnClickListener
{
    final FriendListAdapter adapter;

    InviteClickListener(FriendListAdapter friendlistadapter)
    {
        super();
        adapter = friendlistadapter;
    }

    public void onClick(View view)
    {
        int position = ((Integer) view.getTag()).intValue();
        if (adapter.fragment.progressDialog == null)
        {
            adapter.fragment.progressDialog = new SFProgrssDialog(adapter.fragment.getActivity(), "");
        }
        adapter.fragment.progressDialog.show();
        boolean isDirect = true;
        adapter.fragment.shareInviteCode(position, isDirect);
    }
}
