/*
 * Shows a paged list of users returned by /c/friends/followers for the id passed as user_id, with
 * rows that can follow a user. onCreate sets the themed title and chooses the my or other title by
 * comparing with the logged-in _id. It then requests the first page through loadFollows before
 * initViews builds the list. Responses go to FollowsLoadTaskHandler, and nextId is the paging
 * cursor. When a launched screen ends with code 1, onActivityResult removes selectedPosition from
 * both followItems and followStates and refreshes the adapter.
 */
package chi.customer.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

public class MyFollowsActivity extends Activity {
	PullToRefreshListView listView;
    TextView noFollowsView;
	FollowsListAdapter adapter;
	/**
	 * Index removed from both lists by onActivityResult, so it must be in range for each.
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
    
    ArrayList followItems = new ArrayList<>();
    /**
     * Kept in step with followItems: onActivityResult removes the same index from both.
     */
    ArrayList followStates = new ArrayList<>();

   
	private void initViews() {
		// 无关注文本框
        noFollowsView = (TextView) this.findViewById(R.id.text_no_follows);

		// 显示关注的ListView
		listView = (PullToRefreshListView) this.findViewById(R.id.follows_listview);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new FollowsRefreshListener(this));
		
		adapter = new FollowsListAdapter(this);
	}
	
	/**
	 * e.g. userId 42 posts an empty JSON body to /c/friends/follow/42, answered by
	 * AddFollowTaskHandler.
	 */
	final void followUser(String userId) {

		try {
			// 将关注添加给服务器
			String action = String.format("/c/friends/follow/%s", userId);

			JSONObject jsonBody = new JSONObject();
			WebServiceConnect webServiceConnect = new WebServiceConnect(new AddFollowTaskHandler(this), this, true);
			webServiceConnect.execute(new String[] { action, jsonBody.toString() });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	/**
	 * e.g. otherUserId u7 and nextId 0 requests
	 * /c/friends/followers?other_user_id=u7&next_id=0&page_size=10.
	 */
	final void loadFollows(boolean showProgres) {
		if (showProgres && progressDialog == null) {
			// 显示进度对话框
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();		
        }
		
		try {
			WebServiceConnectGet webServiceConnect = new WebServiceConnectGet(new FollowsLoadTaskHandler(this), this);
			String action = "/c/friends/followers?other_user_id=" + otherUserId + "&next_id=" + nextId + "&page_size=10";
			webServiceConnect.execute(new String[] { action });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Same callback message as the other lists, with imagetype 3 and the download flag false.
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

   

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1, not RESULT_OK, drops the selected row.
        if (resultCode == 1) {
			followItems.remove(selectedPosition);
			followStates.remove(selectedPosition);
			// Both lists shrink before the adapter is told, so it sees them at equal length.
			adapter.notifyDataSetChanged();
        }
    }
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		this.setContentView(R.layout.activity_my_follows);  
		
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.myfollows_title);
		
		// 设置自定义主题色
		CustomApplication application = (CustomApplication) getApplication();
		final RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.My_follows_title);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			titleLayout.setBackground(application.getDrawableMainTileBackGround());
		} else {
			titleLayout.setBackgroundDrawable(application.getDrawableMainTileBackGround());
		}
		// 从关注传过来的关注id
		otherUserId = getIntent().getStringExtra("user_id");
		try {
			userJson = application.getUserJson().getJSONObject("user");
			myId = userJson.getString("_id");
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		
        titleView = (TextView) findViewById(R.id.follow_text_title_name);
        // otherUserId comes straight from the intent, so the user_id extra is required here.
        if (otherUserId.equals(myId)) {
            titleView.setText("我的关注");
        } else {
        	titleView.setText("TA的关注");
        }
        
        // The first request goes out before initViews assigns listView and adapter.
        loadFollows(true);
		initViews();

		// 图片exectuor
		handler = new FollowsHandler(this);
		backButton = (ImageView) this.findViewById(R.id.imageview_bak);
		backButton.setOnClickListener(new FollowsBackClickListener(this));
		
	}

}
