/*
 * Shows a user's favourite dishes in a pull-to-refresh list, ten at a time from the favourites
 * endpoint. onCreate decides whose list is shown and whether the viewer owns it, then sets up the
 * title bar and calls initViews and loadCollection. Page results go to CateListHandler, and images
 * reach their views through loadImage and the BitmapLoadHandler. onActivityResult stores a row in
 * position, and refreshItem then sends a request for that row's dish to
 * CateCollectionDeleteHandler. Taps on a row's dish image or eatery name become a broadcast for
 * the main activity instead of starting an activity here.
 */
package chi.customer.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class CateCollectionActivity extends Activity implements OnClickListener {

	CateCollectionAdapter adapter;
	PullToRefreshListView listView;
	private TextView titleText;
	TextView rightButton;
	TextView editButton;
	TextView emptyText;
	int selectedIndex = -1;
	/**
	 * Shared by loadCollection and refreshItem; null means no dialog is up, and loadCollection
	 * only creates one while it is null.
	 */
	SFProgrssDialog progressDialog = null;
	private String userId;
	private Handler handler = null;
	/**
	 * Raw favourite entries, indexed by row position in onClick and refreshItem; each holds a
	 * dish_info object and a top-level eatery_id string.
	 */
	ArrayList collectList = new ArrayList();
	/**
	 * Paging cursor appended to the request as next_id; 0 asks for the first page.
	 */
	Long nextId = 0l;
	/**
	 * Stays true unless the intent names a userId that differs from the logged-in user's _id.
	 */
	private boolean isOwner = true;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The custom title must be requested before any content view is set, or the platform
		// rejects the request.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cate_collection);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
		        R.layout.title_content_layout_home);
		CustomApplication app = (CustomApplication)this.getApplication();
		JSONObject userObject = null;
		try {
			// The logged-in user's record; its _id decides ownership and serves as the fallback
			// user below.
			userObject = app.getUserJson().getJSONObject("user");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent data = this.getIntent();
		if (data != null) {
			userId = data.getStringExtra("userId");
		}
		
		try {
			// Example: extra "7" with own _id "42" clears isOwner, extra "42" keeps it true, and
			// no extra falls back to "42", so the query always has a user id.
			if (userId != null) {
				if (!userId.equals(userObject.getString("_id"))) {
					isOwner = false;
				}
			} else {
				userId = userObject.getString("_id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RelativeLayout titleLayout = (RelativeLayout)this
				.findViewById(R.id.title);

		// setBackground only exists from API 16, so older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			titleLayout.setBackground(app.getDrawableMainTileBackGround());
		} else {
			titleLayout.setBackgroundDrawable(app.getDrawableMainTileBackGround());
		}
		
		titleText = (TextView)findViewById(R.id.text_title_name);
		ImageView leftButton = (ImageView)findViewById(R.id.imageview_bak);
		leftButton.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				CateCollectionActivity.this.finish();
			}
		});
		editButton = (TextView)findViewById(R.id.textview_edit);
		rightButton = (TextView)findViewById(R.id.text_title_right);
		// Visible only in edit mode; leaves it.
		rightButton.setOnClickListener(new CateCollectionResetListener(this));
		editButton.setOnClickListener(new CateCollectionTabClickListener(this));
		// Only the owner gets the edit button; other viewers see the third-person title and no
		// edit control.
		if (isOwner) {
			titleText.setText(CateCollectionActivity.this.getString(R.string.my_dishfav));
		} else {
			titleText.setText(CateCollectionActivity.this.getString(R.string.ta_dishfav));
			editButton.setVisibility(View.GONE);
		}
		
		// initViews runs first so the list view and adapter exist before the first page is
		// requested.
		initViews();
		loadCollection(true);
		// The handler that loadImage passes to each download; it is still null until this line
		// runs.
		handler = new BitmapLoadHandler(this);
	}

	private void initViews() {
		emptyText = (TextView)findViewById(R.id.text_no_comments);
		emptyText.setText("目前无美食收藏");
		listView = (PullToRefreshListView)this
		        .findViewById(R.id.listView_mycollectCate);
		// Only pulling from the end is enabled, so a pull normally keeps nextId and fetches the
		// page after the current one.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				if (refreshView.isHeaderShown()) {
					nextId = 0l;
				} 
				
				loadCollection(true);
			}
		});
		adapter = new CateCollectionAdapter(this);
	}

	/**
	 * Removes the entry at postion only when it is a valid index, so -1 or a stale position leaves
	 * the list unchanged.
	 */
	final void removeItem(final int postion, final List list) {
		if (postion >= 0 && postion < list.size()) {
			list.remove(postion);
		}
	}
	
	/**
	 * Requests one page of up to ten favourites for userId after nextId, and CateListHandler
	 * receives the reply; the dialog check keeps repeated calls from stacking dialogs.
	 */
	final void loadCollection(final boolean showProgress) {
		if (showProgress && progressDialog == null) {
			progressDialog = new SFProgrssDialog(this, "");
			progressDialog.show();
		}
		
		String urlString;
		try {
			// nextId is joined into the pattern before %s is filled; example: userId "u1" and
			// nextId 0 give /c/favs/dishes?user_id=u1&page_size=10&next_id=0.
			urlString = String.format("/c/favs/dishes?user_id=%s&page_size=10&next_id=" + nextId, userId);
			WebServiceConnectGet task = new WebServiceConnectGet(new CateListHandler(this), this);
			task.execute(urlString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike loadCollection, this always opens a new dialog and targets one dish, taken from the
	 * row stored in the position field.
	 */
	private void refreshItem() {
		progressDialog = new SFProgrssDialog(this, "");
		progressDialog.show();
		try {
			String urlString;
			// position is the field set in onActivityResult; an index outside collectList throws
			// here and is only logged.
			JSONObject json = (JSONObject)collectList.get(position);
			JSONObject dishInfoJson = json.getJSONObject("dish_info");
			// Example: a dish _id of 123 gives /c/favs/dishes/123.
			urlString = String.format("/c/favs/dishes/" + dishInfoJson.getLong("_id"));
			WebServiceConnectGet task = new WebServiceConnectGet(new CateCollectionDeleteHandler(this), true, this);
			task.execute(urlString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Packs the view, version and shared handler into a download task so the fetched image for
	 * pinglun_url can be posted back to handler and drawn into imageView.
	 */
	public void loadImage(final ImageView imageView, final String pinglun_url, final String image_ver) {
		EatClassBackMsg imagetask = new EatClassBackMsg();
		imagetask.what = 1;
		imagetask.arg1 = 0;
		imagetask.h = handler;
		imagetask.activity = this;
		imagetask.imageView = imageView;
		imagetask.image_ver = image_ver;
		imagetask.imagetype = 1;
		BitmapPreDownload preDownload = new BitmapPreDownload();
		preDownload.PreDownloadPath(pinglun_url, imagetask, true);
	}
	
	/**
	 * Row index from the last successful result for request code 1, read by refreshItem.
	 */
	int position;
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK and a position extra other than -1 leads to
		// refreshItem.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			position = data.getIntExtra("position", -1);
			if (position != -1) {
				refreshItem();
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// The clicked view's ItemTag position indexes collectList. A dish image tap adds type food
		// and dish_id, an eatery name tap adds type eatery, and any other view sends only module
		// and eatery_id.
		int position = ((ItemTag) v.getTag()).position;
		Bundle bundle = new Bundle();
		JSONObject obj;
		final int vid = v.getId();
		bundle.putString("module", "HomePage");
		if (R.id.imageview_collectCate == vid) {
			bundle.putString("type", "food");
			try {
				final JSONObject jobj = (JSONObject)collectList.get(position);
				JSONObject subobj = jobj.getJSONObject("dish_info");
				String dival = subobj.getString("_id");
				bundle.putString("dish_id", dival);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (R.id.collectCate_EateryName == vid) {
			bundle.putString("type", "eatery");
		}

		// eatery_id is added for every clicked view, read from the entry's top level.
		try {
			obj = (JSONObject)collectList.get(position);
			String eateryId = obj.getString("eatery_id");
			bundle.putString("eatery_id", eateryId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// Delivered as a broadcast to any receiver registered for this action, which then opens
		// the requested dish or eatery page.
		intent.setAction("tt.chi.customer.mainactivity");
		this.sendBroadcast(intent);
	}
}
