/*
 * Tencent SDK callback for Qzone shares. Success toasts the share-success string resource, errors
 * toast the error text after an onError prefix, and a cancel is ignored.
 */
package tt.chi.customer.friend;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import tt.chi.customer.commonfunction.Util;

class QzoneShareListener implements IUiListener {
	final InviteQqFragment fragment;

	QzoneShareListener(InviteQqFragment fragment1) {
		fragment = fragment1;
	}

	public void onCancel() {
	}

	public void onComplete(Object obj) {
		Util.toastMessage(fragment.getActivity(), fragment.getString(R.string.str_share_success));
	}

	public void onError(UiError uierror) {
		Util.toastMessage(fragment.getActivity(), (new StringBuilder("onError"))
				.append(uierror.toString()).toString());
	}
}
