/*
 * Lists the favorites attached to one dish, whose id comes from the "dish_id" extra, in a
 * pull-to-refresh list. onCreate styles the title bar, wires the back button, sends the first page
 * request, and then creates the image handler, the refresh listener and the adapter. Each request
 * combines dishId with the nextId cursor, and a DishCollectionTaskHandler wrapping this activity
 * receives the reply.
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

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class DishCollectionActivity extends Activity{

	PullToRefreshListView listView;
	BaseAdapter adapter;
	private String dishId;
	/**
	 * Raw ArrayLists, so their elements come back as Object and callers must cast them.
	 */
	ArrayList items = new ArrayList();
	ArrayList extraItems = new ArrayList();
	
	ArrayList dishItems = new ArrayList();
	ArrayList pendingItems = new ArrayList();
	
	private Handler handler = null;
	
	Long nextId = 0l;
	boolean loading = false;
	
	final void loadFavorites() {
		WebServiceConnectGet favoriteTask = new WebServiceConnectGet(new DishCollectionTaskHandler(DishCollectionActivity.this), DishCollectionActivity.this);
		
		// The dish id goes in the path and the paging values in the query; for example, dishId "7"
		// and nextId 0 give /bc/favs/dishes/7?next_id=0&page_size=10.
		String url = "/bc/favs/dishes/" + dishId + "?next_id=" + nextId + "&page_size=" + "10";
		try {
			favoriteTask.execute(url);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the same message as the other list screens (what 1, arg1 0, imagetype 3, last
	 * download argument false); only the activity and the handler differ.
	 */
	public void preloadImage(ImageView imageView, String image_path, String image_ver) {
		EatClassBackMsg backmeg = new EatClassBackMsg();
		
		backmeg.what = 1;
		backmeg.arg1 = 0;
		backmeg.h = handler;
		backmeg.activity = DishCollectionActivity.this;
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
		// API 16 added setBackground; below that level only the deprecated setBackgroundDrawable
		// is available.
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
		
		ivBack.setOnClickListener(new DishCollectionFinishListener(this));

		Intent intent = getIntent();
		dishId = intent.getStringExtra("dish_id");
		
		loadFavorites();
		
		handler = new DishCollectionImageHandler(this);
		
		listView = (PullToRefreshListView)findViewById(R.id.listView_titlelist);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new CollectionRefreshListener(this));
		adapter = new DishCollectionAdapter(this);
		
	}

}
