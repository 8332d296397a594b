/*
 * Lists, page by page, the eatery comments a user wrote, and lets rows favourite or unfavourite
 * the commented eatery. onCreate picks the shown user (the logged-in one when no userId extra is
 * given), sets up the title and list, then calls loadComments; its GET response goes to
 * EateryEvaluateListHandler and is paged by nextId. favoriteEatery and unfavoriteEatery store the
 * row tag in pendingComment or pendingFavorite. They then send a request built from that row's
 * eatery_info._id, answered by EateryEvaluateFavorHandler or EateryEvaluateUnfavorHandler. Tapping
 * a row broadcasts a request to open the eatery's page.
 */
package chi.customer.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class EateryEvaluateActivity extends Activity implements View.OnClickListener{
	String userId;
	EateryEvaluateAdapter adapter;
    TextView noCommentsView;
    PullToRefreshListView listView;
    /**
     * Row tag stored by favoriteEatery before its request is sent.
     */
    EateryEvaluateViewTag  pendingComment;
    /**
     * Row tag stored by unfavoriteEatery before its request is sent.
     */
    EateryEvaluateViewTag  pendingFavorite;
    private TextView titleView;
    private TextView editView;
    /**
     * Logged-in user's _id: the fallback for userId and the value compared to choose the title.
     */
    String myId;
    SFProgrssDialog progressDialog = null;
    
    private JSONObject userJson = null;

    List eateryList = new ArrayList<>();
    
    private Handler handler = null;
    
    Long nextId = 0L;
    ArrayList<Boolean> historyList=new ArrayList<>();
    ArrayList tempList=new ArrayList<>();
    
	/**
	 * Posts an empty JSON body through WebServiceConnect; e.g. a row whose eatery_info._id is 12
	 * posts {} to /c/favs/eatery/12. An already open dialog is reused.
	 */
	final void favoriteEatery(EateryEvaluateViewTag holder) {

		if (progressDialog == null) {
			// 显示进度对话框
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		// Set before the request goes out, so it is in place whenever the response is handled.
		pendingComment = holder;
		
		JSONObject jsonBody = new JSONObject();

		try {
			// holder.position indexes eateryList directly; a bad index or missing eatery_info is
			// caught and printed, and nothing is sent.
			String action = "/c/favs/eatery/" + ((JSONObject)eateryList.get(holder.position)).getJSONObject("eatery_info").getLong("_id");
			WebServiceConnect webServiceConnect = new WebServiceConnect(new EateryEvaluateFavorHandler(this), this);
			webServiceConnect.execute(new String[] { action, jsonBody.toString() });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
    
	/**
	 * Requests 10 comments for userId after nextId; nextId 0 asks for the first page.
	 */
	final void loadComments(boolean showProgress) {
		if (showProgress && progressDialog == null) {
			// 显示进度对话框
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();		
        }
		
		try {
			WebServiceConnectGet webServiceConnect = new WebServiceConnectGet(new EateryEvaluateListHandler(this), this);
			String action = "/c/eatery_comments?user_id=" + userId + "&page_size=10&next_id=" + nextId;
			webServiceConnect.execute(new String[] { action });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
    /**
     * Same path as favoriteEatery, but sent through WebServiceConnectGet with the true flag and
     * answered by the unfavour handler.
     */
    final void unfavoriteEatery(EateryEvaluateViewTag holder) {

		// 显示进度对话框
		if (progressDialog == null) {
			// 显示进度对话框
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		
		pendingFavorite = holder;
		
		JSONObject jsonBody = new JSONObject();

		try {
			WebServiceConnectGet webServiceConnect = new WebServiceConnectGet(new EateryEvaluateUnfavorHandler(this), true, this);
			String action = "/c/favs/eatery/" + ((JSONObject)eateryList.get(holder.position)).getJSONObject("eatery_info").getLong("_id");

			webServiceConnect.execute(new String[] { action, jsonBody.toString() });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
    
	/**
	 * Builds the callback message as the other screens do. When isfushohpinglun_more is true it
	 * uses imagetype 2 and adds the parent url and version; otherwise it uses 0. refreshCache is
	 * passed straight to BitmapPreDownload.
	 */
	public void loadImage(ImageView imageView, String path,
			final boolean refreshCache, String image_ver,
			final boolean isfushohpinglun_more, String pinglun_par_url,
			String pinglun_par_ver) {
    	
		// 异步获取照片等信息
		EatClassBackMsg eatClassBackMsg = new EatClassBackMsg();			
		eatClassBackMsg.what = 1;
		eatClassBackMsg.arg1 = 0;
		eatClassBackMsg.h  = handler;
		eatClassBackMsg.activity = this;
		eatClassBackMsg.imageView  =  imageView;
		eatClassBackMsg.image_ver = image_ver;

	    if(isfushohpinglun_more)
	    {  

            eatClassBackMsg.imagetype  = 2;
            eatClassBackMsg.pinglun_par_url =  pinglun_par_url;
            eatClassBackMsg.pinglun_par_type = 0;
            eatClassBackMsg.pinglun_par_ver = pinglun_par_ver;
	    }
	    else
	    {

            eatClassBackMsg.imagetype  = 0;
	    }
	    

		new BitmapPreDownload().PreDownloadPath(path, eatClassBackMsg, refreshCache);
	}


	@Override
	public void onClick(View v) {

		// 跳转到餐馆详细页
		int view_id = v.getId();
		// Every clicked view is cast to carry an EateryEvaluateViewTag; its position indexes
		// eateryList.
		EateryEvaluateViewTag listTag = (EateryEvaluateViewTag)v.getTag();
		int position = listTag.position;
		
		Bundle bundle = new Bundle();
		bundle.putString("module", "HomePage");
		
		// The first case falls through into the second, so both views add the eatery type and id.
		switch (view_id) {
		case R.id.EateryEvaluate_cate:
			
		case R.id.rtl_home_eateryCollect:

			bundle.putString("type", "eatery");
			try {
				bundle.putString("eatery_id", ((JSONObject)eateryList.get(position)).getJSONObject("eatery_info").getString("_id"));
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
			break;
		default: 
			break;
		}
		
		// Sent for every view id; an id outside the two cases sends only module HomePage.
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setAction("tt.chi.customer.mainactivity");
		sendBroadcast(intent);
	}
    
    protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature must be requested before setContentView; setFeatureInt follows
		// later.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cate_collection);
		// CustomApplication对象
		final CustomApplication application = (CustomApplication) getApplication();
		// 获取当前用户对象
		try {
			userJson = application.getUserJson().getJSONObject("user");
			myId = userJson.getString("_id");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		// 获取上一个界面传过来的userId
		Intent i = getIntent();
		userId = i.getStringExtra("userId");

		// With no userId extra, the screen shows the logged-in user's own comments.
		if(userId == null)
		{
			userId = myId;
		}
		
		// 设置自定义标题
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_content_layout_home);
		
		RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			titleLayout.setBackground(application.getDrawableMainTileBackGround());
		} else {
			titleLayout.setBackgroundDrawable(application.getDrawableMainTileBackGround());
		}
		
        titleView = (TextView)findViewById(R.id.text_title_name);
        // Own comments get the my title; anyone else's get the other-user title.
        if (myId.equals(userId)) {
            titleView.setText(getString(R.string.my_eaterycomment));
        } else {
        	titleView.setText(getString(R.string.ta_eaterycomment));
        }
		
		// 返回的ImageView
		ImageView bakImageView = (ImageView) this.findViewById(R.id.imageview_bak);
		bakImageView.setOnClickListener(new EateryEvaluateCloseListener(this));
        
        this.editView = (TextView) this.findViewById(R.id.textview_edit);
        // INVISIBLE keeps the edit control's space in the title bar while hiding it.
        this.editView.setVisibility(View.INVISIBLE);
		adapter = new EateryEvaluateAdapter(this);
		
		// 无评论文本框
		noCommentsView = (TextView) this.findViewById(R.id.text_no_comments);
		noCommentsView.setText(getString(R.string.none_eaterycomment));
		
		// 显示评论餐馆的ListView
		listView = (PullToRefreshListView)findViewById(R.id.listView_mycollectCate);
		// Only pulling at the bottom fires the refresh listener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new EateryEvaluateRefreshListener(this));
		
		// The first page is requested before the image handler is assigned on the next statement.
		loadComments(true);
		// 图片exectuor
		handler = new EateryEvaluateImageHandler(this);
		
	}
    
	protected void onStop() {
        super.onStop();
    }
}
