/*
 * QQ invite page. When its view is created, it reads the user's invite code from the application's
 * user JSON and creates a Tencent SDK instance. It also prepares the share summary, target link
 * and QR image path. The two buttons call shareToQq or shareToQzone through their listeners, and
 * the SDK reports each outcome to QqShareListener or QzoneShareListener. The share methods rely on
 * onCreateView having run first, because that is where tencent and the share texts are set.
 */
package tt.chi.customer.friend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

public class InviteQqFragment extends Fragment {
	Tencent tencent;
	private CustomApplication app;

	/**
	 * Starts empty and stays empty if the user JSON has no invite_code, so the summary then shows
	 * no code.
	 */
	private String inviteCode = "";
	private Button qqButton;
	private Button qzoneButton;
	private String shareSummary;

	private String shareTargetUrl;
	private String imageUrl;

	/**
	 * Builds the Qzone share bundle. The image path goes in a one-element string list under the
	 * imageUrl key, and the title comes from the app name resource.
	 */
	final void shareToQzone() {
		ArrayList<String> array = new ArrayList<String>();
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", getString(R.string.str_app_name));
		bundle.putString("summary", shareSummary);
		bundle.putString("targetUrl", shareTargetUrl);
		array.add(imageUrl);
		bundle.putStringArrayList("imageUrl", array);
		tencent.shareToQzone(getActivity(), bundle, new QzoneShareListener(this));
	}

	/**
	 * Same text and link as the Qzone share, but the image path is a single string, and it is
	 * attached only when the image helper returned one.
	 */
	final void shareToQq() {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", "吃饭饭");
		bundle.putString("summary", shareSummary);
		bundle.putString("targetUrl", shareTargetUrl);
		if (imageUrl != null)
			bundle.putString("imageUrl", imageUrl);
		tencent.shareToQQ(getActivity(), bundle, new QqShareListener(this));
	}

	public View onCreateView(LayoutInflater inflater_param,
			ViewGroup container, Bundle savedInstanceState) {
		View page = inflater_param.inflate(R.layout.qqlist, container, false);

		app = (CustomApplication) getActivity().getApplication();
		// getString throws JSONException if invite_code is missing, which is caught below and
		// leaves inviteCode empty.
		JSONObject user = ((JSONObject) app.getUserJson()).optJSONObject("user");
		try {
			inviteCode = user.getString("invite_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
		shareTargetUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer";
		// CommonFun.getQb turns the QR drawable into an image named userqb.jpg and returns its
		// path, which both share methods send.
		imageUrl = CommonFun.getQb(getActivity(), R.drawable.erweima_user_300, "userqb.jpg");
		// The summary embeds the invite code and the target link, so it must be built after both
		// are known.
		shareSummary = "邀请码：" + inviteCode + "想要搜罗全城美食吗？快来下载吃饭饭app吧，下载地址" + shareTargetUrl + "】";

		qqButton = (Button) page.findViewById(R.id.qqbutton);
		qqButton.setOnClickListener(new QqButtonClickListener(this));
		qzoneButton = (Button) page.findViewById(R.id.qzonebutton);
		qzoneButton.setOnClickListener(new QzoneButtonClickListener(this));
		return page;
	}
}
