/*
 * Shows a row of share buttons and sends a type-specific text and image to Weibo, QQ, WeChat chat,
 * WeChat Moments or Qzone. In the forward layout it can also offer a report action. onCreate reads
 * the arguments bundle and the user's invite code, then creates and registers the three SDK
 * clients; onCreateView wires each button to a client check followed by its share method. Every
 * share method first rebuilds share_text through getShareText with the mode its service uses, and
 * the Weibo and WeChat paths then pick an image through getWeiBoShareBmp or getWeChatBitmap, which
 * recycle their cached bitmap on each call. QQ and Qzone outcomes arrive through onActivityResult,
 * and Weibo outcomes through handleResponse.
 */
package tt.chi.customer.commonfunction;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.connectService.WebServiceConnect;

/**
 *
 *分享页面。需要传入类型：邀请分享、转发分享。
 *					参数1：名称；参数2：本地图片；参数3：图片；参数4：点击后跳转的URL
 */
public class ShareFragment extends Fragment implements DefineConstants {
	
	/**
	 * Keys of the arguments bundle: ARG_TYPE selects the share type 1 to 7 used by getShareText
	 * and the image pickers, ARG_FRAG_TYPE picks the layout, and TYPE_PARAM1 to TYPE_PARAM5 carry
	 * the content fields read in onCreate.
	 */
	public final static String ARG_TYPE = "type"; 
	public final static String ARG_FRAG_TYPE ="fragType";
	/**
	 * As the share methods use them, param1 is the name formatted into the text, param2 a local
	 * image path, param3 the image sent as imageUrl to QQ and Qzone and decoded locally for types
	 * 6 and 7, param4 the target URL, and param5 a long comment id.
	 */
	public final static String TYPE_PARAM1="param1";
	public final static String TYPE_PARAM2="param2";
	public final static String TYPE_PARAM3="param3";
	public final static String TYPE_PARAM4="param4";
	public final static String TYPE_PARAM5="param5";
	
	public final static int TYPE_INVITE=1;
	public final static int TYPE_FORWARD=2;
	
	/**
	 * Comment id from TYPE_PARAM5, default 0; only a value above 0 shows the report row in the
	 * forward layout, and it is the id posted by report().
	 */
	private long mCommentId;
	/**
	 * Layout selector from ARG_FRAG_TYPE, default 1; the value 2 inflates the forward layout with
	 * its report row, any other value the plain share layout.
	 */
	private  int mFragmetnType;
	
	
	/**
	 * Arguments go through setArguments rather than a constructor so the framework can restore
	 * them when it recreates the fragment; onCreate reads them back.
	 */
	public static ShareFragment newInstance(Bundle args){
		ShareFragment fragment = new ShareFragment();
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Static and only read in this class: while it is false, each share method chooses its message
	 * form from mType alone.
	 */
	private static boolean hasURL=false;
	
	//分享文字模式
	private final static int SHARE_MODE1 = 1;//带URL模式
	/**
	 * Weibo uses mode 1, while QQ, Qzone and both WeChat scenes use mode 2.
	 */
	private final static int SHARE_MODE2 = 2;//纯文字模式
	
	/**
	 * Share type, default 1; values 1 to 7 choose both the text template and the image, and 6 and
	 * 7 also switch QQ, Weibo and WeChat to the text-with-link message form.
	 */
	private int mType=1;
	private String mParam1=null;
	private String mParam2=null;
	private String mParam3=null;
	private String mParam4=null;
	private IWXAPI api;
	private Tencent mTencent;
	private CustomApplication mApp;
	private String invite_code="";
	private LinearLayout report;
	private String QB_imagePath;
	/**
	 * qdCodeBmp holds the bitmap chosen by getQdCodeBmp, while mWeiBoBmp and mWeChatBmp hold the
	 * last image each picker decoded, recycled when replaced and in onDestroy.
	 */
	private Bitmap qdCodeBmp=null;
	private Bitmap mWeiBoBmp=null;
	private Bitmap mWeChatBmp=null;
	private IWeiboShareAPI  mWeiboShareAPI ;
	/**
	 * Last text produced by getShareText; every share method overwrites it before building its
	 * message, and reqMsg reads it from here rather than from a parameter.
	 */
	private String share_text=null;
	private ConfigData configData;
	
	private RelativeLayout layout_weibo;
	private RelativeLayout layout_qq;
	private RelativeLayout layout_weixin;
	private RelativeLayout layout_friends;
	private RelativeLayout layout_qzone;
	private RelativeLayout layout_report;
	
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	private String APP_DOWNLOAD_URL;

	private String path=null;
	private String downloadImgPath=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The invite code is formatted into most share texts; if the user object lacks it, the
		// exception is printed and invite_code keeps its initial value.
		JSONObject jsonuser = ((CustomApplication) getActivity().getApplication())
				.getUserJson().optJSONObject("user");
		try {
			invite_code = jsonuser.getString("invite_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Without arguments the defaults remain: type 1, null params, comment id 0 and the plain
		// layout, and getQdCodeBmp is not called, so qdCodeBmp stays null.
		if (getArguments() != null) {
			mType = getArguments().getInt(ARG_TYPE,1);
			mParam1 = getArguments().getString(TYPE_PARAM1);
			mParam2 = getArguments().getString(TYPE_PARAM2);
			mParam3 = getArguments().getString(TYPE_PARAM3);
			mParam4 = getArguments().getString(TYPE_PARAM4);
			mCommentId=getArguments().getLong(TYPE_PARAM5,0);
			mFragmetnType=getArguments().getInt(ARG_FRAG_TYPE,1);
			// The return value is unused; only the side effect of setting qdCodeBmp matters here.
			getQdCodeBmp(mType);
		}
		
		// Each SDK client is created and registered once per fragment instance; the click handlers
		// and share methods use these fields and rely on onCreate having run.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getActivity(),"YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());
		mApp=(CustomApplication)getActivity().getApplication();
	}
	/**
	 * 生成分享中的文字说明
	 * @param type 分享类型
	 * @param style 文字模式
	 * @return 分享文字
	 */
	private String getShareText(int type,int style ) {
		// Each type has a mode 1 form carrying the invite code, with a link appended for types 1,
		// 2, 6 and 7, plus a mode 2 form. Example: type 2 in mode 1 formats
		// str_weibo_eatery_content with mParam1 and invite_code, then appends mParam4. A type
		// outside 1 to 7, or any other style, leaves share_text unchanged, so the previous text,
		// or null on first use, is returned.
		switch(type){
		case 1:
			if(style==SHARE_MODE1){
				share_text=String.format(getString(R.string.str_weibo_nicefood_content),mParam1,invite_code)+mParam4;
			}else if(style==SHARE_MODE2){
				share_text=String.format(getString(R.string.str_nicefood_content),mParam1);
			}
			break;
		case 2:
			if(style==SHARE_MODE1){
				share_text=String.format(getString(R.string.str_weibo_eatery_content),mParam1,invite_code)+mParam4;
			}else if(style==SHARE_MODE2){
				share_text=String.format(getString(R.string.str_eatery_content),mParam1);
			}
			break;
		case 3:
			if(style==SHARE_MODE1){
				share_text=String.format(getString(R.string.str_weibo_nicefood_comment_content),invite_code);
			}else if(style==SHARE_MODE2){
				share_text=String.format(getString(R.string.str_nicefood_comment_content),mParam1);
			}
			break;
		case 4:
			if(style==SHARE_MODE1){
				share_text=String.format(getString(R.string.str_weibo_homepage_me_content),invite_code);
			}else if(style==SHARE_MODE2){
				share_text=String.format(getString(R.string.str_homepage_me_content));
			}
			break;
		case 5:
			if(style==SHARE_MODE1){
				share_text=String.format(getString(R.string.str_weibo_homepage_others_content),invite_code);
			}else if(style==SHARE_MODE2){
				share_text=String.format(getString(R.string.str_homepage_others_content));
			}
			break;
		case 6:
			if(style==SHARE_MODE1){
				share_text=String.format(getString(R.string.str_weibo_recommend_to_user),invite_code)+"http://a.app.qq.com/o/simple.jsp?pkgname=tt.chi.customer";
			}else if(style==SHARE_MODE2){
				share_text=String.format(getString(R.string.str_recommend_to_user),invite_code);
			}
			break;
		case 7:
			if(style==SHARE_MODE1){
				share_text=String.format(getString(R.string.str_weibo_recommend_to_eatery),invite_code)+"http://a.app.qq.com/o/simple.jsp?pkgname=com.molecularmob.eatery";
			}else if(style==SHARE_MODE2){
				share_text=String.format(getString(R.string.str_recommend_to_eatery),invite_code);
			}
			break;
		}
		return share_text;
	}
/**
 * 获取微博分享用的图片，第二个参数暂未使用
 * @param type 分享类型
 * @param model 文字模式
 * @return 分享图片
 */
	private Bitmap getWeiBoShareBmp(int type,int model){
		
		// Recycling the previous bitmap before decoding a new one keeps at most one Weibo image
		// alive; the field is cleared first so types 4, 5 and any unlisted type return null rather
		// than a recycled bitmap.
		if(mWeiBoBmp!=null&&!mWeiBoBmp.isRecycled())
			mWeiBoBmp.recycle();
		mWeiBoBmp=null;
		// Types 1 to 3 decode the local path in mParam2, while types 6 and 7 decode mParam3.
		switch(type){
		case 1:
			//菜品
				mWeiBoBmp=FileUtils.getLoacalBitmapBest(mParam2);
			break;
		case 2:
			//餐馆
				mWeiBoBmp=FileUtils.getLoacalBitmapBest(mParam2);
			break;
		case 3:
			//菜品点评
				mWeiBoBmp=FileUtils.getLoacalBitmapBest(mParam2);
			break;
		case 6:
			//邀请好友
				mWeiBoBmp=FileUtils.getLoacalBitmapBest(mParam3);
			break;
		case 7:
			//推荐餐馆
				mWeiBoBmp=FileUtils.getLoacalBitmapBest(mParam3);
			break;
		}
		return mWeiBoBmp;
	}
/**
 * 获取微信分享用的图片
 * @param type 分享类型
 * @return 分享图片
 */
	private Bitmap getWeChatBitmap(int type){
		// Same replace-and-recycle rule as the Weibo picker, but types 4 and 5 are mapped here
		// too, so each type 1 to 7 has a source; any other type returns null.
		if(mWeChatBmp!=null&&!mWeChatBmp.isRecycled())
			mWeChatBmp.recycle();
		mWeChatBmp=null;
		switch(type){
		case 1:
			//菜品
				mWeChatBmp=FileUtils.getLoacalBitmapBest(mParam2);
			break;
		case 2:
			//餐馆
				mWeChatBmp=FileUtils.getLoacalBitmapBest(mParam2);
			break;
		case 3:
			//菜品点评
				mWeChatBmp=FileUtils.getLoacalBitmapBest(mParam2);
			break;
		case 4:
			//我的主页
				mWeChatBmp=FileUtils.getLoacalBitmapBest(mParam2);
			break;
		case 5:
			//好友主页
				mWeChatBmp=FileUtils.getLoacalBitmapBest(mParam2);
			break;
		case 6:
			//邀请好友
				mWeChatBmp=FileUtils.getLoacalBitmapBest(mParam3);
			break;
		case 7:
			//推荐餐馆
				mWeChatBmp=FileUtils.getLoacalBitmapBest(mParam3);
			break;
		}
		return mWeChatBmp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout;
		// Value 2 selects the forward layout; the report row is looked up only in this branch, so
		// it exists only in that layout.
		if(mFragmetnType==2){
			layout = inflater.inflate(
					R.layout.share_fragment_forward_layout, container, false);
			report=(LinearLayout)layout.findViewById(R.id.report);
		// The report listener is attached only when a comment id was supplied; otherwise the row
		// is hidden.
		if(mCommentId>0){
			report.setVisibility(View.VISIBLE);
			layout_report=(RelativeLayout) layout.findViewById(R.id.layout_report);
			layout_report.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					report();
				}
			});
		}else{
			report.setVisibility(View.GONE);
		}
		}else{
			layout = inflater.inflate(
					R.layout.share_fragment_layout, container, false);
		}
		// Each share button checks for the target client before sharing and shows a toast instead
		// when it is missing; the two WeChat buttons use the same check.
		layout_weibo=(RelativeLayout) layout.findViewById(R.id.layout_weibo);
		layout_weibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the Weibo API field is null the check is skipped and shareToWeibo runs
				// directly.
				if(mWeiboShareAPI!=null&&!mWeiboShareAPI.isWeiboAppInstalled()){
					CommonFun.myToast(getActivity(),getString(R.string.str_webo_installatin_msg), Toast.LENGTH_SHORT);
					return;
				}else{
					shareToWeibo();
				}
			}
		});
		
		layout_qq=(RelativeLayout) layout.findViewById(R.id.layout_qq);
		layout_qq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// QQ and Qzone both use isSupportSSOLogin as their client check, and share only
				// when mTencent exists.
				if(mTencent!=null&&!mTencent.isSupportSSOLogin(getActivity())){
					CommonFun.myToast(getActivity(),getString(R.string.str_qq_installation_msg), Toast.LENGTH_SHORT);
					return;
				}
				if(mTencent!=null)
					shareToQQ();				
			}
		});
		
		layout_weixin=(RelativeLayout) layout.findViewById(R.id.layout_weixin);
		layout_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(api!=null&&!api.isWXAppInstalled()){
					CommonFun.myToast(getActivity(),getString(R.string.str_wechat_installatin_msg), Toast.LENGTH_SHORT);
					return;
				}else{
					shareToWeixin();
				}
			}
		});
		
		// Same WeChat check as the chat button, but this one posts to Moments through
		// shareToFriends.
		layout_friends=(RelativeLayout) layout.findViewById(R.id.layout_friends);
		layout_friends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(api!=null&&!api.isWXAppInstalled()){
					CommonFun.myToast(getActivity(),getString(R.string.str_wechat_installatin_msg), Toast.LENGTH_SHORT);
					return;
				}else{
					shareToFriends();
				}
			}
		});
		
		layout_qzone=(RelativeLayout) layout.findViewById(R.id.layout_qzone);
		layout_qzone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mTencent!=null&&!mTencent.isSupportSSOLogin(getActivity())){
					CommonFun.myToast(getActivity(),getString(R.string.str_qq_installation_msg), Toast.LENGTH_SHORT);
					return;
				}
				if(mTencent!=null)
					shareToQzone();
		}
	});

		return layout;
	}

	private void report(){
		try
		{
		// The request body holds only the comment id; the endpoint path and the JSON string are
		// passed as the two task arguments.
		JSONObject paramObj = new JSONObject();
		paramObj.put("comment_id", mCommentId);
		WebServiceConnect task = new WebServiceConnect(
				new WebServiceConnect.HttpTaskHandler() {

					@Override
					public void taskSuccessful(String enter) {
						try {
							// A code of 0 is shown as success; any other code shows the server's
							// msg, and a missing msg throws into the catch, which only prints it.
							JSONObject jobj = new JSONObject(enter);
							int code = jobj.optInt("code");
							if (code == 0) {
								CommonFun.myToast(getActivity(), "已举报", Toast.LENGTH_LONG);

							} else {
								String msg = jobj.getString("msg");
								CommonFun.myToast(getActivity(), msg, Toast.LENGTH_LONG);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void taskFailed(int errmsg) {
						// The error argument is not used; every failure shows the same retry
						// toast.
						CommonFun.myToast(getActivity(), "无法连接网络，请稍后重试！",
								Toast.LENGTH_LONG);
					}
				}, getActivity());
		task.execute(new String[] { "/c/misc/report", paramObj.toString() });
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 分享到微博
	 */
	
	private void shareToWeibo(){
		// Weibo always uses mode 1, the form carrying the invite code, and reqMsg reads share_text
		// from the field set here.
		share_text=getShareText(mType,SHARE_MODE1);
		
		reqMsg();
		
	}
	
	
	/**
	 * Type 7 takes erweima_canguan_300 and every other type erweima_user_300; the bitmap is taken
	 * from the resource drawable rather than decoded separately.
	 */
	private Bitmap getQdCodeBmp(int type){
		BitmapDrawable bd;
		if(type==7){
			bd= (BitmapDrawable) getResources().getDrawable(R.drawable.erweima_canguan_300);
		}else{
			bd= (BitmapDrawable) getResources().getDrawable(R.drawable.erweima_user_300);
		}
		qdCodeBmp=bd.getBitmap();
		return qdCodeBmp;
		}
	/**
	 * 构造微博网页分享对象，缩略图为二维码
	 */
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "";
		mediaObject.description = "";
		Bitmap bmp=Bitmap.createScaledBitmap(qdCodeBmp, 150, 150, true);
		mediaObject.setThumbImage(bmp);
		mediaObject.actionUrl = " ";
		mediaObject.defaultText = " ";
		mediaObject.checkArgs();

		return mediaObject;
	}
	
    /**
     * 创建微博消息并发送,share_text为分享文字，图片按分享类型获取
     */
    public void reqMsg(){
    	// The image comes from the Weibo picker for mType, which returns null for types 4 and 5.
    	ImageObject imageobj = new ImageObject(); 
        Bitmap bmp=getWeiBoShareBmp(mType,SHARE_MODE1);
        imageobj.setImageObject(bmp);
        TextObject textobj = new TextObject();
        textobj.text=share_text;
    
        // 初始化微博的分享消息
        WeiboMultiMessage multmess = new WeiboMultiMessage();
    	 // Types 6 and 7 send text plus image; other types send the image alone, so the text built
    	 // in shareToWeibo is not attached for them.
    	 if(hasURL){
    		 multmess.textObject = textobj;
    		 multmess.imageObject = imageobj;
    	 }else if(mType==6||mType==7){
    		 multmess.textObject = textobj;
    		 multmess.imageObject = imageobj;
    	 }else{
    		 multmess.imageObject = imageobj;
    	 }
    	 
        SendMultiMessageToWeiboRequest multRequest = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id, so two requests in the
        // same millisecond would share one.
        multRequest.transaction = String.valueOf(System.currentTimeMillis());
        multRequest.multiMessage =multmess;
        mWeiboShareAPI.sendRequest(getActivity(), multRequest);
    }
    /**
     * 处理微博分享的回调
     * @param intent
     */
    public void handleResponse(Intent intent){
    	// The host activity is cast to IWeiboHandler.Response, so this call throws
    	// ClassCastException unless the hosting activity implements it.
    	mWeiboShareAPI.handleWeiboResponse(intent,  (IWeiboHandler.Response) getActivity());
    }
	
	private void shareToQQ() {
		// QQ uses mode 2, the form without the invite-code link.
		share_text=getShareText(mType,SHARE_MODE2);
		final Bundle params = new Bundle();
		// Types 6 and 7 send a link card with the app name as title, share_text as summary,
		// mParam3 as imageUrl and mParam4 as target; other types send only the local image in
		// mParam2 under a different req_type, with no text.
		if(hasURL){
			params.putInt("req_type", 1);
			params.putString("title", getString(R.string.str_app_name));
			params.putString("summary",share_text);
			params.putString("imageUrl", mParam3);
			params.putString("targetUrl", mParam4);
			
		}else if(mType==6||mType==7){
				params.putInt("req_type", 1);
				params.putString("title", getString(R.string.str_app_name));
				params.putString("summary",share_text);
				params.putString("imageUrl", mParam3);
				params.putString("targetUrl", mParam4);
			
		}else {
			params.putString("imageLocalUrl",mParam2);
			params.putInt("req_type", 5);
		}
		
        // On completion the listener toasts success and, when the application's isGetJifen is
        // true, calls CommonFun.shareCredit; cancel is ignored and errors appear as a toast with
        // the error text.
        mTencent.shareToQQ(getActivity(), params, new IUiListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
            	
            	Util.toastMessage(getActivity(), getString(R.string.str_share_success));
            	if(mApp.isGetJifen()){
            		CommonFun.shareCredit(getActivity());
            	}
            }

            @Override
            public void onError(UiError e) {
            	Util.toastMessage(getActivity(), "onError" + e.toString());
            }

        });
	}
	
	

	private void shareToWeixin() {
		// Chat and Moments differ only in the scene set below; both rebuild share_text in mode 2
		// and take their message from getWXMediaMsg.
		share_text=getShareText(mType,SHARE_MODE2);
		WXMediaMessage msg = getWXMediaMsg();

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = String.valueOf(System.currentTimeMillis());

		req.message = msg;

		req.scene =SendMessageToWX.Req.WXSceneSession;//SendMessageToWX.Req.WXSceneSession(分享到微信好友) | SendMessageToWX.Req.WXSceneTimeline(分享到微信朋友圈)

		api.sendReq(req);
	}
	

	private void shareToFriends() {
		share_text=getShareText(mType,SHARE_MODE2);
		WXMediaMessage msg = getWXMediaMsg();

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = String.valueOf(System.currentTimeMillis());

		req.message = msg;

		req.scene = SendMessageToWX.Req.WXSceneTimeline;//SendMessageToWX.Req.WXSceneSession(分享到微信好友) | SendMessageToWX.Req.WXSceneTimeline(分享到微信朋友圈)

		api.sendReq(req);
	}
	
	private WXMediaMessage getWXMediaMsg() {
		WXMediaMessage msg;
		// Types 6 and 7 send a webpage message titled with share_text and linked to mParam4; other
		// types send the image file at mParam2, so share_text is not placed in that message.
		if(hasURL){
			WXWebpageObject webpage = new WXWebpageObject();
			msg = new WXMediaMessage(webpage);
			webpage.webpageUrl = mParam4;
			msg.title=share_text;
			Bitmap bmp=getWeChatBitmap(mType);
			// createScaledBitmap needs a non-null source, so every branch requires the picker to
			// return an image for mType.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			msg.setThumbImage(thumbBmp);
		}else if(mType == 6 || mType == 7){
			WXWebpageObject webpage = new WXWebpageObject();
			msg = new WXMediaMessage(webpage);
			webpage.webpageUrl = mParam4;
			msg.title=share_text;
			Bitmap bmp=getWeChatBitmap(mType);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			msg.setThumbImage(thumbBmp);
		} else{
			WXImageObject imgObj = new WXImageObject();
			msg = new WXMediaMessage();
			imgObj.setImagePath(mParam2);
			msg.mediaObject = imgObj;
			Bitmap bmp=getWeChatBitmap(mType);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			// The image message carries its 150 by 150 thumbnail as bytes from
			// Util.bmpToByteArray, while the webpage branches use setThumbImage.
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		}
		return msg;
	}
	
	
	private void shareToQzone() {
		// Qzone also uses mode 2.
		share_text=getShareText(mType,SHARE_MODE2);
		final ArrayList<String> imageUrls = new ArrayList<String>();
		
		Bundle bundle = new Bundle();
		// Whatever hasURL holds, the bundle carries the app name, share_text, mParam4 as target
		// and a one-item image list holding mParam3, for every share type.
		if(hasURL){
			bundle.putInt("req_type", 1);
			bundle.putString("title", getString(R.string.str_app_name));
			bundle.putString("summary",share_text);
			bundle.putString("targetUrl", mParam4);
			imageUrls.add(mParam3);
		}else{
		bundle.putInt("req_type", 1);
		bundle.putString("title", getString(R.string.str_app_name));
		bundle.putString("summary", share_text);
		bundle.putString("targetUrl", mParam4);
		imageUrls.add(mParam3);
		}
		// Qzone takes the image as a string list under imageUrl, whereas QQ takes a single string.
		bundle.putStringArrayList("imageUrl", imageUrls);
		
        mTencent.shareToQzone(getActivity(), bundle, new IUiListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object response) {
            	// Same outcome handling as QQ, except that the credit call runs before the success
            	// toast.
            	if(mApp.isGetJifen()){
            		CommonFun.shareCredit(getActivity());
            	}
            	Util.toastMessage(getActivity(), getString(R.string.str_share_success));
            }

            @Override
            public void onError(UiError e) {
            	Util.toastMessage(getActivity(), "onError" + e.toString());
            }

        });		
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Only the code bitmap is released when the view goes; the picker bitmaps live until
		// onDestroy. A later onCreateView finds qdCodeBmp null, since only onCreate sets it.
		if(qdCodeBmp!=null&&!qdCodeBmp.isRecycled()){
			qdCodeBmp.recycle();
			}
		qdCodeBmp=null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding the result to the Tencent client lets it deliver QQ and Qzone outcomes to the
		// listeners registered in shareToQQ and shareToQzone.
		if (mTencent != null)
			this.mTencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases each cached bitmap still alive and clears the fields, so any later null check
		// sees them as gone.
		if(qdCodeBmp!=null&&!qdCodeBmp.isRecycled())
			qdCodeBmp.recycle();
		if(mWeiBoBmp!=null&&!mWeiBoBmp.isRecycled())
			mWeiBoBmp.recycle();
		if(mWeChatBmp!=null&&!mWeChatBmp.isRecycled())
			mWeChatBmp.recycle();
		qdCodeBmp=null;
		mWeiBoBmp=null;
		mWeChatBmp=null;
	}


}
