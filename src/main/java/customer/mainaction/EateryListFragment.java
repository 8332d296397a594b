/*
 * Shows a paged feed of eatery reviews near the user. Location and region code come from the
 * application object and the local addresscode table; loadEateries requests one page of ten, and
 * EateryListLoadHandler appends the records to fifteen parallel lists that EateryListAdapter reads
 * by position, so those lists must keep the same length and order. showFirstState restarts at page
 * 0 and replaces the lists on success, while showSecondState appends the next page. Favourite
 * toggles and image downloads run asynchronously and report back through handler objects that
 * write into this fragment's package-visible fields.
 */
package customer.mainaction;

import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DBManager;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnect;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class EateryListFragment extends Fragment implements TabStateCallback, DefineConstants {
	LayoutInflater inflater = null;
	XListView listView;
	BaseAdapter listAdapter;
	/**
	 * Created on the first logged-out favourite tap and reused afterwards; unregistered in
	 * onDestroy.
	 */
	RefreshReceiver3 loginReceiver;

	ArrayList commentIds = new ArrayList();// 评价id列表
	ArrayList imageVersions = new ArrayList();// 评价图片列表
	ArrayList userIds = new ArrayList();// 用户id列表
	ArrayList userNames = new ArrayList();// 用户名列表
	ArrayList userImageVersions = new ArrayList();// 用户头像列表
	ArrayList createTimes = new ArrayList();// 创建时间列表
	ArrayList eateryIds = new ArrayList();// 餐厅id列表
	ArrayList eateryNames = new ArrayList();// 餐厅名列表
	ArrayList eateryImageVersions = new ArrayList();// 餐厅图片列表
	ArrayList addresses = new ArrayList();// 地址列表
	ArrayList distances = new ArrayList();// 距离列表
	ArrayList tastes = new ArrayList();// 味道列表
	ArrayList environments = new ArrayList();// 环境列表
	ArrayList services = new ArrayList();// 服务列表

	/**
	 * Set in onCreateView; download messages carry it so results come back to ImageLoadHandler.
	 */
	Handler imageHandler = null;

	/**
	 * Reset to 0 by showFirstState and advanced only after a non-empty page arrives.
	 */
	int nextPage = 0;
	/**
	 * Cleared by the first successful page response; startLoading does nothing once it is false.
	 */
	boolean firstLoad = true;
	/**
	 * When true, the next code 0 response replaces the lists instead of appending to them.
	 */
	boolean refreshing = false;
	private DBManager dbManager;
	private SQLiteDatabase database;
	ArrayList collectedFlags = new ArrayList();// 收藏flag列表

	Bitmap defaultImage;
	/**
	 * Row whose favourite was tapped while logged out.
	 */
	int pendingPosition = 0;

	SFProgrssDialog progressDialog = null;
	/**
	 * queryCodeId reads this file; onCreateView calls DBManager.openDatabase and close before
	 * opening it.
	 */
	private File dbFile = new File("/data/data/tt.chi.customer/databases/pms/data.db");

	Double longitude;
	Double latitude;
	/**
	 * Region code from queryCodeId, or -1 when the city has no matching row.
	 */
	int regionCode;

	/**
	 * Lock for favourite taps: cleared by CollectClickListener2, set again by the favourite
	 * handlers or on the logged-out path.
	 */
	boolean clickEnabled = true;
	ImageView collectImageView;

	/**
	 * Returns code_id of the last matching addresscode row; when no row matches, -1 is returned
	 * and later sent as region_code.
	 */
	int queryCodeId(String streetName) {
		int regionCode = -1;
		Cursor cur = database.rawQuery("select * from addresscode where name=?", new String[] { streetName });
		if (cur != null) {
			while (cur.moveToNext()) {
				regionCode = cur.getInt(cur.getColumnIndex("code_id"));
			}
			cur.close();
		}
		return regionCode;
	}

	/**
	 * FavAddTaskHandler updates the icon and the flags of matching rows when the server accepts
	 * the request.
	 */
	void addFavorite(int position) {
		WebServiceConnect task = new WebServiceConnect(new FavAddTaskHandler(this, position), getActivity());
		JSONObject jsonData = new JSONObject();
		String url = "/c/favs/eatery/" + eateryIds.get(position);
		task.execute(url, jsonData.toString());
	}

	/**
	 * Uses the same URL as addFavorite but through WebServiceConnectGet; FavRemoveTaskHandler
	 * clears the flags on success.
	 */
	private void removeFavorite(int position) {
		boolean keepAlive = true;
		WebServiceConnectGet task = new WebServiceConnectGet(new FavRemoveTaskHandler(this, position), keepAlive, getActivity());
		String url = "/c/favs/eatery/" + eateryIds.get(position);
		task.execute(url);
	}

	/**
	 * Chooses removal or addition from the row's current collected flag.
	 */
	final void toggleFavorite(int position) {
			if((Boolean)collectedFlags.get(position)==true){
				removeFavorite(position);
			}else{
				addFavorite(position);
			}
	}

	void loadEateries() {
		WebServiceConnectGet task = new WebServiceConnectGet(new EateryListLoadHandler(this), getActivity());

		try {
			// Example: region 320100, page 2, coordinates 118.7 and 32.0 give
			// ...?region_code=320100&order_by=id&next_page=2&page_size=10&coord=118.7,32.0; the
			// handler treats fewer than 10 records as the last page.
			String url = "/c/explore/eatery_comments" + "?region_code=" + regionCode + "&order_by=" + "id" + "&next_page=" + nextPage + "&page_size=" + "10" + "&coord=" + longitude + "," + (latitude);
			task.execute(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends both the refresh and load-more indicators of the list.
	 */
	final void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	public void showSecondState() {
		longitude = ((CustomApplication) getActivity().getApplication()).getLongitude();
		latitude = ((CustomApplication) getActivity().getApplication()).getLatitude();
		regionCode = queryCodeId(((CustomApplication) getActivity().getApplication()).getCity());
		refreshing = false;
		loadEateries();
	}

	@Override
	public void showFirstState() {
		longitude = ((CustomApplication) getActivity().getApplication()).getLongitude();
		latitude = ((CustomApplication) getActivity().getApplication()).getLatitude();
		regionCode = queryCodeId(((CustomApplication) getActivity().getApplication()).getCity());
		nextPage = 0;
		refreshing = true;
		loadEateries();
	}

	Timer loadTimer;

	public void startLoading() {
		// The tab tap calls this twice (listener and tab handler); the dialog marks a load in flight.
		if (firstLoad && progressDialog == null) {
			if (progressDialog == null) {
				progressDialog = new SFProgrssDialog(getActivity(), "");
				progressDialog.show();
			}
			loadEateries();
			// Schedules CanguanLocationTask once, 10000 ms from now.
			loadTimer = new Timer();
			loadTimer.schedule(new CanguanLocationTask(this), 10000);
		}
	}

	public int firstVisiblePosition() {
		return listView.getFirstVisiblePosition();
	}

	/**
	 * Queues the avatar download with what 1 and image type 3; ImageLoadHandler case 1 sets the
	 * result as the view's image.
	 */
	public void loadCover(ImageView view, String id, String imageVersion) {
		EatClassBackMsg msg = new EatClassBackMsg();
		msg.what = 1;
		msg.arg1 = 0;
		msg.h = imageHandler;
		msg.activity = getActivity();
		msg.imageView = view;
		msg.imagetype = 3;
		msg.image_ver = imageVersion;

		BitmapPreDownload queue = new BitmapPreDownload();
		queue.PreDownloadPath(id, msg, false);
	}

	/**
	 * Queues an eatery image download with what 2; ImageLoadHandler case 2 sets it as the view's
	 * background. With scaleDown the message uses image type 2 and carries photoName and baseUrl
	 * in its pinglun_par fields, otherwise type 0; the adapter passes false.
	 */
	public void loadEateryImage(ImageView view, String id, String imageVersion, String photoName, String baseUrl, boolean scaleDown) {

		EatClassBackMsg msg = new EatClassBackMsg();
		msg.what = 2;
		msg.arg1 = 0;
		msg.h = imageHandler;
		msg.activity = getActivity();
		msg.imageView = view;
		msg.image_ver = imageVersion;
		if (scaleDown) {
			msg.imagetype = 2;
			msg.pinglun_par_url = photoName;
			msg.pinglun_par_type = 0;
			msg.pinglun_par_ver = baseUrl;
		} else {
			msg.imagetype = 0;
		}

		BitmapPreDownload queue = new BitmapPreDownload();
		queue.PreDownloadPath(id, msg, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Placeholder shown in recycled rows until their images arrive.
		defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.main_black_image);
		dbManager = new DBManager(getActivity());
		dbManager.openDatabase();
		dbManager.close();
		database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

		longitude = ((CustomApplication) getActivity().getApplication()).getLongitude();
		latitude = ((CustomApplication) getActivity().getApplication()).getLatitude();
		regionCode = queryCodeId(((CustomApplication) getActivity().getApplication()).getCity());

		this.inflater = inflater;
		View view = inflater.inflate(R.layout.main_ms_listfragment, container, false);
		listView = (XListView) view.findViewById(R.id.listView_main_fragment);
		listView.setXListViewListener(this);
		imageHandler = new ImageLoadHandler(this);
		// The adapter is attached to the list only when a page-0 response arrives in
		// EateryListLoadHandler.
		listAdapter = new EateryListAdapter(this);
		return view;
	}

	@Override
	public void onDestroy() {
		// The receiver is registered only after a logged-out favourite tap, hence the null check.
		if (loginReceiver != null) {
			CommonFun.unregisterReceiver(getActivity(), loginReceiver);
		}
		super.onDestroy();
	}
}
