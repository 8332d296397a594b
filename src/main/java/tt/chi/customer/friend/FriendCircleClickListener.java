/*
 * Shares the invite to the WeChat timeline through the fragment's shareToTimeline. When the WeChat
 * client is reported as not installed, it shows a toast with the install message instead.
 */
package tt.chi.customer.friend;

import android.view.View;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;

class FriendCircleClickListener implements View.OnClickListener {

	final WechatInviteFragment fragment;

	FriendCircleClickListener(final WechatInviteFragment _fragment) {
		fragment = _fragment;
	}

	@Override
	public void onClick(View paramView) {
		if (fragment.wxApi != null && !fragment.wxApi.isWXAppInstalled()) {
			CommonFun.myToast(fragment.getActivity(), fragment.getString(R.string.str_wechat_installatin_msg),
					Toast.LENGTH_SHORT);
		} else {
			fragment.shareToTimeline();
		}
	}

}
