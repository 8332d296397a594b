/*
 * Shows paged comments for one dish at one eatery in a pull-to-refresh list, with both ids taken
 * from the intent. onCreate styles the title bar, wires the back and refresh listeners, shows a
 * progress dialog, sends the first request, and then builds the adapter and the image handler. A
 * DishCommentsTaskHandler wrapping this activity receives the result of each request.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Intent;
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

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class DishCommentsActivity extends Activity {
	
	PullToRefreshListView listView;
	BaseAdapter adapter;
	
	private String eateryId = null;
	private String dishId = null;
	
	/**
	 * A primitive long cursor, unlike the boxed Long on the favorites screens; 0 requests the
	 * first page.
	 */
	long nextId = 0;

	/**
	 * Raw lists, so their elements are Objects that must be cast on use.
	 */
	ArrayList items = new ArrayList();
	ArrayList extraItems = new ArrayList();
	
	ArrayList dishItems = new ArrayList();
	ArrayList pendingItems = new ArrayList();
	
	ArrayList replyItems = new ArrayList();
	ArrayList likeItems = new ArrayList();
	
	boolean loading = false;
	
	private Handler handler = null;
	SFProgrssDialog progressDialog = null;
	
	final void loadComments() {
		WebServiceConnectGet commentTask = new WebServiceConnectGet(new DishCommentsTaskHandler(DishCommentsActivity.this),DishCommentsActivity.this);
		
		// The paging key here is pageSize, not page_size. Example: eatery "3", dish "8" and nextId
		// 0 give /c/dish_comments?eatery_id=3&dish_id=8&pageSize=10&next_id=0.
		String url = "/c/dish_comments?" + "eatery_id=" + eateryId + "&dish_id=" + dishId + "&pageSize=" + "10" + "&" + "next_id=" + nextId;
		try
		{
			commentTask.execute(url);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps the view, the version and the handler in an EatClassBackMsg for BitmapPreDownload; the
	 * handler is read when this method runs, and onCreate assigns it as its last step.
	 */
	public void preloadImage(ImageView imageView, String image_path, String image_ver) {
		EatClassBackMsg backmeg = new EatClassBackMsg();
		
		backmeg.what = 1;
		backmeg.arg1 = 0;
		backmeg.h = handler;
		backmeg.activity = DishCommentsActivity.this;
		backmeg.imageView = imageView;
		backmeg.image_ver = image_ver;
		backmeg.imagetype = 3;
		
		BitmapPreDownload predown = new BitmapPreDownload();
		predown.PreDownloadPath(image_path, backmeg, false);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_title_list);
		
		RelativeLayout rlTitle = (RelativeLayout)findViewById(R.id.layout_dishEva_title);
		ImageView ivBack = (ImageView)findViewById(R.id.imageView_titlelist_back);
		if (Build.VERSION.SDK_INT >= 16)
		{
			rlTitle.setBackground(((CustomApplication)this.getApplication()).getDrawableMainTileBackGround());
		}
		else
		{
			rlTitle.setBackgroundDrawable(((CustomApplication)this.getApplication()).getDrawableMainTileBackGround());
		}
		
		TextView tvTitle = (TextView)findViewById(R.id.textView_titlelist_title);
		tvTitle.setText(R.string.comment_title);
		
		ivBack.setOnClickListener(new DishCommentsBackListener(this));
		
		Intent intent = getIntent();
		
		eateryId = intent.getStringExtra("eatery_id");
		dishId = intent.getStringExtra("dish_id");
		
		listView = (PullToRefreshListView)findViewById(R.id.listView_titlelist);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new DishCommentsRefreshListener(this));
		
		// On this path the dialog is created with an empty message and shown before the request
		// starts.
		if(progressDialog == null)
		{
			progressDialog = new SFProgrssDialog(DishCommentsActivity.this, "");
			progressDialog.show();
		}
		loadComments();
		
		adapter = new DishCommentsAdapter(this);
		
		handler = new DishCommentsImageHandler(this);
	}

}
