/*
 * Shows the logged-in user's newsfeed in a pull-to-refresh list that asks for ten items per
 * request. onCreate styles the title bar, reads the user id from the application's user JSON,
 * creates the image handler and the list, then requests the first page with a progress dialog.
 * Requests go through WebServiceConnectGet with NewsfeedLoadHandler as callback, and loadImage
 * hands each image download the shared handler so results come back to this activity.
 */
package customer.mainaction;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class DishMainMyhome_newsfeed extends Activity {

	PullToRefreshListView listView;
	BaseAdapter adapter;
	TextView nullTipView;

	SFProgrssDialog progressDialog = null;
	/**
	 * Cursor sent as next_id; 0 on the first request.
	 */
	Long nextId = 0L;
	private String userId;
	
	ArrayList items = new ArrayList();
	
	private Handler handler = null;
	
	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.listView_titlelist);

		listView.setMode(PullToRefreshBase.Mode.BOTH);

		listView.setOnRefreshListener(new NewsfeedRefreshListener(this));

		adapter = new NewsfeedAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new NewsfeedItemClickListener(this));
	}
	
	/**
	 * Builds the BitmapPreDownload callback with what 1, arg1 0, the target view and version; only
	 * imagetype 2 also carries the pinglun_par url, type and version.
	 */
	final void loadImage(ImageView imageView, String address, String fileVer, int imagetype,
			String pinglun_par_url,String pinglun_par_ver,int pinglun_par_type) {
		EatClassBackMsg senjson = new EatClassBackMsg();
		senjson.what = 1;
		senjson.arg1 = 0;
		senjson.h = handler;
		senjson.activity = this;
		senjson.imageView = imageView;
		senjson.image_ver = fileVer;
		
		if(imagetype == 2){
			senjson.pinglun_par_url = pinglun_par_url;
			senjson.pinglun_par_type = pinglun_par_type;
			senjson.pinglun_par_ver = pinglun_par_ver;
		}
		senjson.imagetype = imagetype;
		new BitmapPreDownload().PreDownloadPath(address, senjson, false);
	}
	
	final void loadNewsfeeds(boolean reset) {
		// A dialog is created only on a reset request when none exists, so repeated resets don't
		// stack dialogs.
		if(reset && progressDialog == null) {
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		// User abc with nextId 0 requests /c/newsfeeds?user_id=abc&page_size=10&next_id=0.
		new WebServiceConnectGet(new NewsfeedLoadHandler(this), this)
		.execute("/c/newsfeeds?user_id=" + userId + "&page_size=10&next_id=" + nextId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_title_list);

		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_dishEva_title);  //对标题栏进行初始化
		ImageView backView = (ImageView) findViewById(R.id.imageView_titlelist_back);  //返回图标点击事件

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			titleLayout.setBackground(((CustomApplication)getApplication()).getDrawableMainTileBackGround());
		} else{
			titleLayout.setBackgroundDrawable(((CustomApplication)getApplication()).getDrawableMainTileBackGround());
		}
		
		TextView titleView = (TextView) findViewById(R.id.textView_titlelist_title);  //设置标题
		titleView.setText(R.string.mynewsfeed);

		backView.setOnClickListener(new FinishClickListener2(this));

		nullTipView = (TextView) findViewById(R.id.tv_my_newsfeed_null);
		
		// If the user JSON lacks user._id the error is only printed, userId stays null and the
		// request carries user_id=null.
		try {
			userId = ((CustomApplication)getApplication()).getUserJson().getJSONObject("user").getString("_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Created before initList and the first load, since loadImage passes it to every download.
		handler = new NewsfeedImageHandler(this);
		
		initList();
		
		loadNewsfeeds(true);
	}

}
