/*
 * Handles the Qzone share button like the QQ one: an install prompt when SSO is unsupported,
 * otherwise shareToQzone, and nothing when the SDK instance is null.
 */
package tt.chi.customer.friend;

import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class QzoneButtonClickListener implements View.OnClickListener {
	final InviteQqFragment fragment;
	QzoneButtonClickListener(InviteQqFragment fragment1) {
		super();
		fragment = fragment1;
	}

	public void onClick(View view) {
		if (fragment.tencent != null && !fragment.tencent.isSupportSSOLogin(fragment.getActivity()))	{
			CommonFun.myToast(fragment.getActivity(), fragment.getString(R.string.str_qq_installation_msg), Toast.LENGTH_SHORT);
		} else if (fragment.tencent != null) {
			fragment.shareToQzone();
		}
	}
}
