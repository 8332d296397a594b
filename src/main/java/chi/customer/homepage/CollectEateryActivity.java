/*
 * Shows a paged, pull-up-to-load list of a user's favourited eateries and lets the owner remove
 * entries. onCreate works out which user to show, wires the title-bar listeners and the adapter,
 * then calls loadCollectList; its GET response goes to CollectEateryListLoadHandler, and nextId is
 * the paging cursor for that request. Removal starts in onActivityResult: the returned row index
 * is stored in the position field, and cancelCollect builds a request from that row's
 * eatery_info._id, answered by CollectEateryDeleteHandler. Row images are fetched through
 * loadImage, whose callbacks go to the handler created at the end of onCreate.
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
import tt.chi.customer.connectService.WebServiceConnectGet;

public class CollectEateryActivity extends Activity implements View.OnClickListener{
	TextView noCommentsView;
	CollectEateryAdapter adapter;
	PullToRefreshListView listView;
	private String userId;
	int pendingIndex = -1;
	TextView editView;
	TextView rightTitleView;
	/**
	 * Rows as JSONObject items, each read for an eatery_info object whose _id feeds cancelCollect
	 * and onClick; row indexes from view tags and from the confirmation result are used directly
	 * against this list.
	 */
	List eateryList = new ArrayList<>();
	/**
	 * Row chosen for removal: set from the result intent in onActivityResult and read by
	 * cancelCollect. onClick uses its own local of the same name instead.
	 */
	int position;
    private TextView titleView;
	/**
	 * Paging cursor sent as next_id; 0 requests the first page of 10.
	 */
	Long nextId = 0L;
	/**
	 * Stays true unless an intent userId differs from the logged-in user's _id; when false the
	 * edit control is hidden.
	 */
	private boolean isOwnProfile = true; 
	
	private List cachedItems = new ArrayList<>();
	
	private JSONObject userJson = null;
	/**
	 * loadCollectList only creates a dialog while this is null, so a later load with showProgres
	 * true shows none unless it has been set back to null.
	 */
	SFProgrssDialog progressDialog = null;
	
	private Handler handler = null;

	
	/**
	 * Out-of-range indexes such as -1 or list.size() are ignored instead of throwing.
	 */
	final void removeAt(int position, List list) {
		if (position >= 0 && position < list.size()) {
			list.remove(position);
		}
	}
	
	/**
	 * Reads the eatery id at the position field, so position has to be set first; e.g. position 2
	 * holding _id 57 requests /c/favs/eatery/57. A new dialog is always created here, unlike in
	 * loadCollectList. A bad index or missing field is printed, and no request is sent.
	 */
	private void cancelCollect() {
		// 显示进度对话框
		progressDialog = new SFProgrssDialog(this, "");
		progressDialog.show();
		
		try {
			WebServiceConnectGet connect = new WebServiceConnectGet(new CollectEateryDeleteHandler(this), true, this);
			String action = "/c/favs/eatery/" + ((JSONObject)eateryList.get(position)).getJSONObject("eatery_info").getLong("_id"); 
			connect.execute(new String[]{action});
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Requests one page of 10 for userId after nextId; e.g. userId u1 and nextId 0 gives
	 * /c/favs/eateries?user_id=u1&next_id=0&page_size=10.
	 */
	final void loadCollectList(boolean showProgres) {
		if (showProgres && progressDialog == null) {
			// 显示进度对话框
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		
		try {
			WebServiceConnectGet connect = new WebServiceConnectGet(new CollectEateryListLoadHandler(this), this);
			String action = "/c/favs/eateries?user_id=" + userId + "&next_id=" + nextId + "&page_size=10";
			connect.execute(new String[]{ action });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Packs the target view, version and handler into an EatClassBackMsg with what 1 and imagetype
	 * 0, then passes the path to BitmapPreDownload with the flag true. The handler field is read
	 * at call time.
	 */
	public void loadImage(ImageView imageView, String path,
			 String image_ver) {

		// 异步获取照片等信息
		EatClassBackMsg eatClassBackMsg = new EatClassBackMsg();			
		eatClassBackMsg.what = 1;
		eatClassBackMsg.arg1 = 0;
		eatClassBackMsg.h  = handler;
		eatClassBackMsg.activity = this;
		eatClassBackMsg.imageView  =  imageView;
		eatClassBackMsg.image_ver = image_ver;
	    eatClassBackMsg.imagetype  = 0;
	    

		new BitmapPreDownload().PreDownloadPath(path, eatClassBackMsg, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			// The confirmation screen returns the row index as the position extra; -1, a missing
			// extra, skips removal.
			position = data.getIntExtra("position", -1);
			if (position != -1) {
				// 确认删除后取消收藏
				cancelCollect();
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Shadows the field of the same name, so opening an eatery never disturbs a pending
		// removal index.
		int position = 0;
		int view_id = v.getId();
		CollectEateryItemTag collectEateryItemTag = null;
		Bundle bundle = null;
		switch (view_id) {
			// 点击图片跳转到餐馆详细页面
			case R.id.imagview_collectEatery:
			case R.id.textView_collect_eatery:
				// Both the image and the name view carry a tag holding their row index.
				collectEateryItemTag = (CollectEateryItemTag) v.getTag();
				position = collectEateryItemTag.position;
				
				bundle = new Bundle();
				bundle.putString("module", "HomePage");
				bundle.putString("type", "eatery");
				try {
					bundle.putString("eatery_id", ((JSONObject)eateryList.get(position)).getJSONObject("eatery_info").getString("_id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// Opening the eatery page is handed off by broadcast, carrying module HomePage,
				// type eatery and the eatery id.
				intent.setAction("tt.chi.customer.mainactivity");
				sendBroadcast(intent);
				break;
			
			default:
				break;
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView and setFeatureInt after it for the
		// custom title layout to apply.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cate_collection);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_content_layout_home);
		
		final CustomApplication application = (CustomApplication) getApplication();
		try {
			userJson = application.getUserJson().getJSONObject("user");
		} catch (JSONException exception1) {
			exception1.printStackTrace();
		}
		Intent intent = getIntent();
		if (intent != null) {
			userId = intent.getStringExtra("userId");
		}
		// With no userId extra, the logged-in user's own list is shown; a passed id equal to the
		// own _id still counts as the own profile.
		try {
			if (userId != null) {
				if (!userId.equals(userJson.getString("_id"))) {
					isOwnProfile = false;
				}
			} else {
				userId = userJson.getString("_id");
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		

		RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.title);
		// setBackground exists from JELLY_BEAN on; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			titleLayout.setBackground(application.getDrawableMainTileBackGround());
		} else {
			titleLayout.setBackgroundDrawable(application.getDrawableMainTileBackGround());
		}
		rightTitleView = (TextView) this.findViewById(R.id.text_title_right);
		rightTitleView.setOnClickListener(new CollectEateryExitEditListener(this));
		
		editView = (TextView) this.findViewById(R.id.textview_edit);
		editView.setOnClickListener(new CollectEateryEnterEditListener(this));
		
        titleView = (TextView)findViewById(R.id.text_title_name);
        if (isOwnProfile) {
            titleView.setText(getString(R.string.my_eatery_fav));
        } else {
        	titleView.setText(getString(R.string.ta_eatery_fav));
            editView.setVisibility(View.GONE);
        }
		
		// 返回的ImageView
		ImageView bakImageView = (ImageView) this.findViewById(R.id.imageview_bak);
        bakImageView.setOnClickListener(new CollectEateryFinishListener(this));

		// 无餐馆文本框
		noCommentsView = (TextView) this.findViewById(R.id.text_no_comments);
		noCommentsView.setText("目前无餐馆收藏");
		
		// 显示餐馆收藏的ListView
		listView = (PullToRefreshListView) this.findViewById(R.id.listView_mycollectCate);
		// Only pulling at the bottom fires the refresh listener, which fits loading the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new CollectEateryRefreshListener(this));
		
		adapter = new CollectEateryAdapter(this);
		// The first page is requested with a dialog before the image handler exists; handler is
		// assigned on the next statement.
		loadCollectList(true);
		// 图片exectuor
		handler = new CollectEateryImageHandler(this);
	}
}
