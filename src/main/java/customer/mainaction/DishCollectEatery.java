/*
 * Shows one eatery's favorites in a pull-to-refresh list, with the eatery id taken from the
 * "eatery_id" intent extra. onCreate styles the title bar, wires the back button and refresh
 * listener, creates the adapter and image handler, shows a progress dialog and then asks for the
 * first page. Each page request sends eateryId and the current nextId cursor, and a
 * CollectListHandler built around this activity receives the reply. The list, cursor and loading
 * fields are package-private, so the helper classes constructed with this activity can reach them.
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

public class DishCollectEatery extends Activity{
	
	PullToRefreshListView listView;
	BaseAdapter adapter;

	private String eateryId;
	ArrayList<String> items = new ArrayList<String>();
	ArrayList<String> extraItems = new ArrayList<String>();
	
	ArrayList<String> dishItems = new ArrayList<String>();
	ArrayList<Long> pendingItems = new ArrayList<Long>();
	
	private Handler handler = null;
	
	/**
	 * Paging cursor that goes into every request; the starting 0 asks for the first page.
	 */
	Long nextId = 0l;
	boolean loading = false;
	
	SFProgrssDialog progressDialog = null;
	
	final void loadFavorites() {
		WebServiceConnectGet favoriteTask = new WebServiceConnectGet(new CollectListHandler(DishCollectEatery.this), DishCollectEatery.this);
		
		// Example: eateryId "42" and nextId 0 give /bc/favs?eatery_id=42&next_id=0&page_size=10; a
		// missing extra leaves eateryId null, and string concatenation then puts the text null in
		// the URL.
		String url = "/bc/favs?eatery_id=" + eateryId + "&" + "next_id=" + nextId + "&page_size=" + "10";
		try {
			// Any exception raised while starting the request is printed and not rethrown.
			favoriteTask.execute(url);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Packs the target view, the version and this activity's handler into an EatClassBackMsg and
	 * passes it with the path to BitmapPreDownload; the handler is read at call time, so it
	 * carries whatever onCreate has assigned by then.
	 */
	public void preloadImage(ImageView imageView, String image_path, String image_ver) {
		EatClassBackMsg backmeg = new EatClassBackMsg();
		
		backmeg.what = 1;
		backmeg.arg1 = 0;
		backmeg.h = handler;
		backmeg.activity = DishCollectEatery.this;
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
		// setBackground exists only from API 16; older devices fall back to the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
		{
			rlTitle.setBackground(((CustomApplication)this.getApplication()).getDrawableMainTileBackGround());
		}
		else
		{
			rlTitle.setBackgroundDrawable(((CustomApplication)this.getApplication()).getDrawableMainTileBackGround());
		}
		
		TextView tvTitle = (TextView)findViewById(R.id.textView_titlelist_title);
		tvTitle.setText(R.string.collection_title);
		
		ivBack.setOnClickListener(new FinishClickListener(this));
		
		Intent intent = getIntent();
		
		eateryId = intent.getStringExtra("eatery_id");
		
		listView = (PullToRefreshListView)findViewById(R.id.listView_titlelist);
		// BOTH lets a pull at the top or at the bottom of the list fire the refresh listener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new DishCollectEateryRefreshListener(this));
		adapter = new DishCollectAdapter(this);
		
		handler = new DishImageHandler2(this);
		
		if(progressDialog == null)
		{
			progressDialog = new SFProgrssDialog(DishCollectEatery.this, "");
			progressDialog.show();
		}
		
		loadFavorites();
		
	}
}
