/*
 * Handles the QQ share button by checking with the Tencent SDK first. It shows an install prompt
 * when SSO is unsupported, shares otherwise, and does nothing if the SDK instance is null.
 */
package tt.chi.customer.friend;

import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class QqButtonClickListener implements View.OnClickListener {
	final InviteQqFragment fragment;	
	QqButtonClickListener(InviteQqFragment fragment1) {
		fragment = fragment1;
	}

	public void onClick(View view) {
		if (fragment.tencent != null && !fragment.tencent.isSupportSSOLogin(fragment.getActivity())) {
			CommonFun.myToast(fragment.getActivity(), fragment.getString(R.string.str_qq_installation_msg), Toast.LENGTH_SHORT);
		} else if (fragment.tencent != null) {
			fragment.shareToQq();
		}
	}
}
