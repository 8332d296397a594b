/*
 * Tencent SDK callback for QQ shares. Success toasts a fixed message, errors toast the error text
 * after an onError prefix, and a cancel is ignored.
 */
package tt.chi.customer.friend;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import tt.chi.customer.commonfunction.Util;

class QqShareListener implements IUiListener {
	final InviteQqFragment fragment;

	QqShareListener(InviteQqFragment fragment1) {
		fragment = fragment1;
	}

	public void onCancel() {
	}

	public void onComplete(Object obj) {
		Util.toastMessage(fragment.getActivity(), "吃饭饭");
	}

	public void onError(UiError uierror) {
		Util.toastMessage(fragment.getActivity(), (new StringBuilder("onError"))
				.append(uierror.toString()).toString());
	}
}
