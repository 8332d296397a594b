/*
 * Offers two buttons that share an invite link through WeChat, one to a chat and one to the
 * timeline. onCreateView reads the invite code from the application's user JSON and registers the
 * WeChat API object. It then builds the share title and link, prepares the thumbnail path, and
 * wires the buttons to listeners that call back into shareToFriend or shareToTimeline. The two
 * share methods build the same web-page message and differ only in the scene.
 */
package tt.chi.customer.friend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.FileUtils;

public class WechatInviteFragment extends Fragment {
    private Button wechatButton;
    private Button friendCircleButton;
    /**
     * Package-visible so the click listeners can check whether WeChat is installed. It is set only
     * in onCreateView.
     */
    IWXAPI wxApi;
    private CustomApplication application;

    private String inviteCode = "";

    private String shareTitle;
    private String shareUrl;
    /**
     * The path returned by CommonFun.getQb; both share methods load the thumbnail from it on every
     * share.
     */
    private String thumbPath;


    final void shareToFriend() {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareTitle;
        try {
            // The image is scaled to 150 by 150 and the source is recycled at once, because only
            // the scaled copy goes into the message. If loading fails, the message is sent without
            // a thumbnail.
            Bitmap originBitmap = FileUtils.getLoacalBitmapBest(thumbPath);
            Bitmap thumb = Bitmap.createScaledBitmap(originBitmap, 150, 150, true);
            originBitmap.recycle();
            msg.setThumbImage(thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession targets a single chat, whereas shareToTimeline uses WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 调用api接口，发送数据到微信
        wxApi.sendReq(req);
    }


    final void shareToTimeline() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        try {
            Bitmap originBitmap = FileUtils.getLoacalBitmapBest(thumbPath);
            Bitmap thumb = Bitmap.createScaledBitmap(originBitmap, 150, 150, true);
            originBitmap.recycle();
            msg.setThumbImage(thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        wxApi.sendReq(req);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.weixinlist, container, false);

        // The cast requires the app's Application class to be CustomApplication.
        application = (CustomApplication) getActivity().getApplication();

        JSONObject userJson = application.getUserJson();
        // Only a JSONException from a missing "invite_code" is caught, and inviteCode then keeps
        // its initial value.
        JSONObject userInfoJson = userJson.optJSONObject("user");
        try {
            inviteCode = userInfoJson.getString("invite_code");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // The API object is created and registered with the same app id before any share request
        // can be sent.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer";
        // The title carries the whole invitation text, including the invite code and the download
        // link.
        shareTitle = "邀请码：" + inviteCode + "想要搜罗全城美食吗？快来下载吃饭饭app吧，下载地址" + shareUrl + "】";

        thumbPath = CommonFun.getQb(getActivity(), R.drawable.erweima_user_300, "userqb.jpg");


        wechatButton = (Button) view.findViewById(R.id.wechatButton);
        wechatButton.setOnClickListener(new WechatClickListener(WechatInviteFragment.this));

        friendCircleButton = (Button) view.findViewById(R.id.friendCirclebutton);
        friendCircleButton.setOnClickListener(new FriendCircleClickListener(WechatInviteFragment.this));

        return view;
    }


}
