/*
 * Shows a paged list of users returned by /c/friends/followees for the id passed as user_id, with
 * a follow action per row. onCreate sets the themed custom title and reads the logged-in user's
 * _id to choose the title. It then builds the list in initViews and calls loadFans, whose response
 * goes to MyFansListHandler and is paged by nextId. followUser posts a follow for one id, answered
 * by MyFansFollowHandler. When a launched screen returns result code 1, onActivityResult updates
 * the remembered followIcon and followLabel and sets followStates at selectedPosition to false.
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

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class MyFansActivity extends Activity {
	PullToRefreshListView listView;
    TextView noFansView;
	FansListAdapter adapter;
	/**
	 * Row index that onActivityResult writes into followStates.
	 */
	int selectedPosition;
    SFProgrssDialog progressDialog = null;
    
    private Handler handler = null;
    private ImageView backButton;
    private TextView  titleView;

    private JSONObject userJson = null;
    
    Long nextId = 0L;
    
    boolean isSelf = true;
    private String otherUserId = null;
    String myId = null;
    
    ArrayList fanItems = new ArrayList<>();
    /**
     * Boolean per row; onActivityResult replaces the entry at selectedPosition with false, so the
     * index must exist.
     */
    ArrayList followStates = new ArrayList<>();

	
	private void initViews() {
		// 无粉丝文本框
        noFansView = (TextView) this.findViewById(R.id.text_no_fans);

		// 显示粉丝的ListView
		listView = (PullToRefreshListView) this.findViewById(R.id.fans_listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new MyFansRefreshListener(this));
		
		adapter = new FansListAdapter(this);
	}
	
	/**
	 * Formats the id into the path, e.g. 42 gives /c/friends/follow/42, and posts an empty JSON
	 * body; no progress dialog is opened here.
	 */
	final void followUser(String userId) {

		try {
			// 将关注添加给服务器
			String action = String.format("/c/friends/follow/%s", userId);

			JSONObject jsonBody = new JSONObject();
			WebServiceConnect webServiceConnect = new WebServiceConnect(new MyFansFollowHandler(this), this, true);
			webServiceConnect.execute(new String[] { action, jsonBody.toString() });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * e.g. otherUserId u7 and nextId 0 requests
	 * /c/friends/followees?other_user_id=u7&next_id=0&page_size=10.
	 */
	final void loadFans(boolean showProgres) {
		if (showProgres && progressDialog == null) {
			// 显示进度对话框
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();		
        }
		
		try {
			WebServiceConnectGet webServiceConnect = new WebServiceConnectGet(new MyFansListHandler(this), this);
			String action = "/c/friends/followees?other_user_id=" + otherUserId + "&next_id=" + nextId + "&page_size=10";
			webServiceConnect.execute(new String[] { action });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Same callback message as the other lists, but with imagetype 3 and the download flag false.
	 */
	public void loadImage(ImageView imageView, String path, String image_ver) { 	
		// 异步获取照片等信息
		EatClassBackMsg eatClassBackMsg = new EatClassBackMsg();			
		eatClassBackMsg.what = 1;
		eatClassBackMsg.arg1 = 0;
		eatClassBackMsg.h  = handler;
		eatClassBackMsg.activity = this;
		eatClassBackMsg.imageView  =  imageView;
	    eatClassBackMsg.imagetype  = 3;
	    eatClassBackMsg.image_ver = image_ver;

	    new BitmapPreDownload().PreDownloadPath(path, eatClassBackMsg, false);
	}

   
	/**
	 * Views of the row last acted on; onActivityResult dereferences both, so they must be set
	 * before a result can arrive.
	 */
	ImageView followIcon = null;
    TextView followLabel = null;
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1, not RESULT_OK, triggers the swap: icon shown, label hidden, state false.
        if (resultCode == 1) {
        	followIcon.setVisibility(View.VISIBLE);
        	followLabel.setVisibility(View.INVISIBLE);
        	followStates.set(selectedPosition, false);
        }
    }
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requested before setContentView, which the custom title requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		this.setContentView(R.layout.activity_my_fans);  
		
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.myfans_title);
		
		// 设置自定义主题色
		CustomApplication application = (CustomApplication) getApplication();
		final RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.My_fans_title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			titleLayout.setBackground(application.getDrawableMainTileBackGround());
		} else {
			titleLayout.setBackgroundDrawable(application.getDrawableMainTileBackGround());
		}
		try {
			userJson = application.getUserJson().getJSONObject("user");
		} catch (JSONException exception1) {
			exception1.printStackTrace();
		}
		
		// 从粉丝传过来的关注id
		otherUserId = getIntent().getStringExtra("user_id");
		try {
			myId = userJson.getString("_id");
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		
        titleView = (TextView) findViewById(R.id.fans_text_title_name);
        // otherUserId comes straight from the intent, so the user_id extra is required here.
        if (otherUserId.equals(myId)) {
            titleView.setText("我的粉丝");
        } else {
        	titleView.setText("TA的粉丝");
        }
		
		// Views and adapter are set up before the first request is sent.
		initViews();

		loadFans(true);
		
		// 图片exectuor
		handler = new MyFansImageHandler(this);
		
		backButton = (ImageView) this.findViewById(R.id.imageview_bak);
		backButton.setOnClickListener(new MyFansCloseListener(this));
		
	}

}
