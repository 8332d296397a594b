/*
 * Shares the invite to a WeChat chat through the fragment's shareToFriend. When the WeChat client
 * is reported as not installed, it shows a toast instead.
 */
package tt.chi.customer.friend;

import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class WechatClickListener implements View.OnClickListener {

	final WechatInviteFragment fragment;

	WechatClickListener(final WechatInviteFragment _fragment) {
		fragment = _fragment;
	}

	@Override
	public void onClick(View paramView) {
		if (fragment.wxApi != null && !fragment.wxApi.isWXAppInstalled()) {
			CommonFun.myToast(fragment.getActivity(), fragment.getString(R.string.str_wechat_installatin_msg),
					Toast.LENGTH_SHORT);
		} else {
			fragment.shareToFriend();
		}
	}

}
