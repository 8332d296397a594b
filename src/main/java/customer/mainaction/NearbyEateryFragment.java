/*
 * Shows a pull-to-refresh list of nearby eateries and reloads it when the user picks a distance,
 * sort order or dish filter from one of three drop-down popups. onCreateView builds the views,
 * wires the listeners and starts a region load, in that order. loadEateries reads the position and
 * city from CustomApplication and maps the city to a region code through SQLite. It then sends a
 * paged search whose response goes to DishMainResponseHandler. The listener classes in this
 * package read and write its package-private fields, such as distanceIndex, nextPage and the
 * popups, so those fields are shared state.
 */
package customer.mainaction;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DBManager;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.connectService.BitmapPreDownload;
import tt.chi.customer.connectService.EatClassBackMsg;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class NearbyEateryFragment extends Fragment implements View.OnClickListener,
		DefineConstants {

	private static NearbyEateryFragment instance;
	private View rootView;
	TextView distanceText;
	private TextView sortText;
	private TextView allDishText;

	/**
	 * Labels for the distance popup; each index pairs with the radius at the same index in
	 * distanceRadii, so both arrays must keep the same length and order.
	 */
	public static final String distanceLabels[] = new String[] { "500M", "1KM",
			"2KM", "5KM", "全城" };
	/**
	 * Radii in metres sent as the distance parameter; the last entry is 0 and is never sent,
	 * because loadEateries omits the parameter when distanceIndex is 4.
	 */
	public static final int distanceRadii[] = new int[] { 500, 1000, 2000,
			5000, 0 };
	PopupWindow distancePopup;
	private PopupWindow sortPopup;
	private PopupWindow allDishPopup;
	private LinearLayout distanceLayout;
	private LinearLayout sortLayout;
	private LinearLayout allDishLayout;
	ImageView distanceIcon;
	ImageView sortIcon;
	ImageView allDishIcon;
	PullToRefreshListView eateryList;
	private TextView locationFailText;

	private ImageView searchIcon;

	private ListView distanceList;
	private TextView nearestText;
	private TextView rateHighestText;
	private TextView avgLowestText;
	private TextView allDishPopText;

	// use SQLite to query regionId by cityName
	DBManager dbManager;
	SQLiteDatabase database;
	/**
	 * Region code for the current city, or -1 when the city is unknown; loadEateries sends no
	 * request while it is -1.
	 */
	int regionId = -1;

	TimerTask refreshTimerTask;
	Timer refreshTimer;
	double longitude;
	double latitude;
	double lastLongitude = 0.0;
	double lastLatitude = 0.0;
	private SFProgrssDialog progressDialog;
	// cached eateries
	ArrayList eateries = new ArrayList();
	/**
	 * Index into distanceLabels and distanceRadii; it starts at 4, the last entry, so the first
	 * load sends no distance limit.
	 */
	int distanceIndex = 4;
	private int orderType = 1; // 0 口味; 1 距离; 2 人均

	/**
	 * One-shot flag: when true, the next loadEateries call skips the progress dialog and clears
	 * the flag.
	 */
	boolean suppressProgress = false;
	int nextPage = 0; // page to request next

	private int allDishIndex = 0;

	/**
	 * Returns the code_id of the addresscode row whose name equals cityName, or -1 when cityName
	 * is null or nothing matches. If several rows match, the last one read wins. Needs the
	 * database field set before it runs.
	 */
	int queryRegionId(String cityName) {
		int regionId = -1;
		if (cityName != null) {
			Cursor c = database.rawQuery(
					"select * from addresscode where name=?",
					new String[] { cityName });
			if (c != null) {
				while (c.moveToNext()) {
					regionId = c.getInt(c.getColumnIndex("code_id"));
				}
				c.close();
			}
		}
		return regionId;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static NearbyEateryFragment getInstance() {
		if (instance == null) {
			instance = new NearbyEateryFragment();
		}
		return instance;
	}

	/**
	 * Reads every view from rootView, so rootView must be inflated first. Also inflates the three
	 * popup menus and wraps each one in a full-size, non-focusable PopupWindow.
	 */
	private void initViews() {
		searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
		distanceLayout = (LinearLayout) rootView.findViewById(R.id.ll_distance);
		sortLayout = (LinearLayout) rootView.findViewById(R.id.ll_sort);
		allDishLayout = (LinearLayout) rootView.findViewById(R.id.ll_all_dish);

		distanceIcon = (ImageView) rootView.findViewById(R.id.iv_distance);
		sortIcon = (ImageView) rootView.findViewById(R.id.iv_sort);
		allDishIcon = (ImageView) rootView.findViewById(R.id.iv_all_dish);

		distanceText = (TextView) rootView.findViewById(R.id.tv_distance);
		distanceText.setText(distanceLabels[distanceIndex].toLowerCase());
		sortText = (TextView) rootView.findViewById(R.id.tv_sort);
		allDishText = (TextView) rootView.findViewById(R.id.tv_all_dish);
		locationFailText = (TextView) rootView
				.findViewById(R.id.tv_location_fail);
		eateryList = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_eateries);

		// 距离Popup菜单
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		View distanceMenu = layoutInflater.inflate(R.layout.pop_distance, null);
		distanceList = (ListView) distanceMenu
				.findViewById(R.id.lv_distance_pop);
		distanceList.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.pop_textview, distanceLabels));
		// A tap on this outer layout reaches onClick, which closes all popups; the sort and dish
		// menus below get the same treatment.
		distanceMenu.findViewById(R.id.layout_pop_distance).setOnClickListener(
				this);
		View sortMenu = layoutInflater.inflate(R.layout.pop_sort, null);
		nearestText = (TextView) sortMenu.findViewById(R.id.tv_nearest_pop);
		rateHighestText = (TextView) sortMenu
				.findViewById(R.id.tv_rate_highest_pop);
		avgLowestText = (TextView) sortMenu.findViewById(R.id.tv_avg_lowest_pop);
		sortMenu.findViewById(R.id.layout_pop_sort).setOnClickListener(this);
		View allDishMenu = layoutInflater.inflate(R.layout.pop_dishes, null);
		allDishPopText = (TextView) allDishMenu.findViewById(R.id.tv_all_dish_pop);
		allDishMenu.findViewById(R.id.layout_pop_dishes)
				.setOnClickListener(this);

		distancePopup = new PopupWindow(distanceMenu,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		sortPopup = new PopupWindow(sortMenu, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
		allDishPopup = new PopupWindow(allDishMenu,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, false);
	}

	/**
	 * Must run after initViews, because every view and popup it wires is created there. The
	 * dismiss listeners turn the header arrows back when a popup closes.
	 */
	private void bindListeners() {
		distanceLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		allDishLayout.setOnClickListener(this);
		nearestText.setOnClickListener(this);
		rateHighestText.setOnClickListener(this);
		avgLowestText.setOnClickListener(this);
		allDishPopText.setOnClickListener(this);

		// 距离菜单点击
		distanceList.setOnItemClickListener(new DistanceItemClickListener(this));
		distancePopup.setOnDismissListener(new DistanceDismissListener(this));
		sortPopup.setOnDismissListener(new SortDismissListener(this));
		allDishPopup.setOnDismissListener(new DishMainDismissListener(this));

		eateryList.setOnRefreshListener(new DishMainRefreshListener(this));
		 searchIcon.setOnClickListener(new DishMainSearchClickListener(this));
	}

	private RotateAnimation rotateOpen;
	RotateAnimation rotateClose;
	BaseAdapter adapter;

	/**
	 * Builds the arrow animations, attaches the eatery adapter, reads the stored coordinates and
	 * starts RegionLoadTask, then shows or hides the location warning.
	 */
	private void initContent() {
		// Turns an arrow 180 degrees about its centre in 200 ms. setFillAfter keeps it flipped
		// until rotateClose, started by the dismiss listeners, turns it back.
		rotateOpen = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateOpen.setDuration(200);
		rotateOpen.setFillAfter(true);
		rotateClose = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateClose.setDuration(200);
		rotateClose.setFillAfter(true);
		adapter = new DishMainEateryAdapter(this);
		eateryList.setAdapter(adapter);
		longitude = ((CustomApplication) getActivity().getApplication())
				.getLongitude();
		latitude = ((CustomApplication) getActivity().getApplication())
				.getLatitude();
		
		(new RegionLoadTask(this)).execute();
		updateLocationWarning();
	}

	/**
	 * Treats a position as having no fix only when both coordinates lie within 1E-4 of zero. For
	 * example, (0.00005, 0.0) shows the warning and a toast, while (0.0, 31.2) hides the warning.
	 */
	private void updateLocationWarning() {
		if (Math.abs(longitude) < 1E-4 && Math.abs(latitude) < 1E-4) // no location found
		{
			locationFailText.setVisibility(View.VISIBLE);
			CommonFun.myToast(getActivity(), R.string.location_failure, Toast.LENGTH_SHORT);
		} else {
			locationFailText.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the download request addressed to this fragment's handler with what 4, the case in
	 * which NearbyEateryHandler turns the stored path into a bitmap for imageView.
	 */
	public void loadImage(final ImageView imageView, final String inPath,
			final String imageVer) {
		EatClassBackMsg eatObj = new EatClassBackMsg();
		eatObj.what = 4;
		eatObj.arg1 = 4;
		eatObj.h = handler;
		eatObj.activity = getActivity();
		eatObj.imageView = imageView;
		eatObj.imagetype = 0;
		eatObj.image_ver = imageVer;
		BitmapPreDownload preDownloadObj = new BitmapPreDownload();
		preDownloadObj.PreDownloadPath(inPath, eatObj, false);
	}

	/**
	 * With needChange false, it always requests once the city maps to a region. With needChange
	 * true, it requests only when longitude differs by at least 1E-4 from lastLongitude and
	 * latitude by at least 1E-3 from lastLatitude. For example, a shift of 0.0005 and 0.002
	 * reloads, but 0.0005 in both does not.
	 */
	public void loadEateries(boolean needChange) {
		longitude = ((CustomApplication) getActivity().getApplication())
				.getLongitude();
		latitude = ((CustomApplication) getActivity().getApplication())
				.getLatitude();
		this.regionId = queryRegionId(((CustomApplication) getActivity()
				.getApplication()).getCity());
		if (regionId != -1) {
			if (!needChange
					|| (!(Math.abs(longitude - lastLongitude) < 1E-4) && !(Math
							.abs(latitude - lastLatitude) < 1E-3))) {
				// After a move the list starts again from its first page around the new position.
				if (needChange)
					nextPage = 0;
				WebServiceConnectGet wsConn = new WebServiceConnectGet(
						new DishMainResponseHandler(this), getActivity());
				dismissPopups();
				try {
					if (!suppressProgress) {
						showProgress();
					} else {
						suppressProgress = false;
					}
					// Example: region 12, orderType 1, distanceIndex 2 and nextPage 0 give
					// ?region_code=12&type=1&coord=lng,lat&distance=2000&order_by=distance&page_size=10&next_page=0.
					String urlNearby = "/c/explore/search_eateries"
							+ "?region_code=" + this.regionId + "&type="
							+ orderType
							+ "&coord=" + longitude + "," + latitude;
					if (distanceIndex != 4) 
						urlNearby += "&distance=" + distanceRadii[distanceIndex];
					if (orderType == 0)
						urlNearby += "&order_by=taste";
					else if (orderType == 1)
						urlNearby += "&order_by=distance";
					else
						urlNearby += "&order_by=consumption";
					// Pages hold 10 eateries; every filter change resets nextPage to 0 first, so a
					// new filter starts again from the first page.
					urlNearby += "&page_size=10&next_page=" + nextPage;
					wsConn.execute(urlNearby);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Checks each popup for null and visibility, so it can be called before initViews has run or
	 * when nothing is open.
	 */
	public void dismissPopups() {
		if (distancePopup != null && distancePopup.isShowing())
			distancePopup.dismiss();
		if (sortPopup != null && sortPopup.isShowing())
			sortPopup.dismiss();
		if (allDishPopup != null && allDishPopup.isShowing())
			allDishPopup.dismiss();
	}

	public void showProgress() {
		if (this.progressDialog == null) {
			this.progressDialog = new SFProgrssDialog(getActivity(), "");
		}
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	private Handler handler = new NearbyEateryHandler(this);
	View.OnClickListener eateryClickListener = new NearbyEateryClickListener(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("Nearby", "onAttach");
	}

	/**
	 * Tapping a header toggles its popup, and opening one closes the other two, so this path keeps
	 * at most one popup open. Picking a sort or dish entry updates the header text and state,
	 * closes the popup, resets nextPage and reloads without the movement check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// top menu selection
		case R.id.ll_distance:
			if (distancePopup.isShowing()) {
				distancePopup.dismiss();
			} else {
				distancePopup.showAsDropDown(distanceLayout);
				distanceIcon.startAnimation(rotateOpen);
				// turn off the other two menu
				if (sortPopup.isShowing())
					sortPopup.dismiss();
				if (allDishPopup.isShowing())
					allDishPopup.dismiss();
			}
			break;
		case R.id.ll_sort:
			if (sortPopup.isShowing()) {
				sortPopup.dismiss();
			} else {
				sortPopup.showAsDropDown(sortLayout);
				sortIcon.startAnimation(rotateOpen);
				if (distancePopup.isShowing())
					distancePopup.dismiss();
				if (allDishPopup.isShowing())
					allDishPopup.dismiss();
			}
			break;
		case R.id.ll_all_dish:
			if (allDishPopup.isShowing()) {
				allDishPopup.dismiss();
			} else {
				allDishPopup.showAsDropDown(allDishLayout);
				allDishIcon.startAnimation(rotateOpen);
				if (distancePopup.isShowing())
					distancePopup.dismiss();
				if (sortPopup.isShowing())
					sortPopup.dismiss();
			}
			break;
		case R.id.tv_nearest_pop:
			sortText.setText(R.string.nearest);
			orderType = 1;
			sortPopup.dismiss();
			nextPage = 0;
			this.loadEateries(false);
			break;
		case R.id.tv_rate_highest_pop:
			sortText.setText(R.string.rate_highest);
			orderType = 0;
			sortPopup.dismiss();
			nextPage = 0;
			this.loadEateries(false);
			break;
		case R.id.tv_avg_lowest_pop:
			sortText.setText(R.string.avg_lowest);
			orderType = 2;
			sortPopup.dismiss();
			nextPage = 0;
			this.loadEateries(false);
			break;
		case R.id.tv_all_dish_pop:
			allDishText.setText(R.string.all_dishes);
			allDishIndex = 0;
			allDishPopup.dismiss();
			nextPage = 0;
			this.loadEateries(false);
			break;
		// edge menu selection
		case R.id.layout_pop_distance:
		case R.id.layout_pop_sort:
		case R.id.layout_pop_dishes:
			dismissPopups();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Order matters: initViews creates what bindListeners wires, and initContent needs the list
	 * and warning text found by initViews.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dish_main_nearby_eatery_list,
				container, false);

		initViews();
		bindListeners();
		initContent();

		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Closes the popups when the fragment is hidden so they do not stay over the screen that
	 * replaces it; onPause does the same.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			dismissPopups();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		dismissPopups();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Called by DishMainList when the tab is shown again: reloads only if the position moved.
	 */
	public void setShown(boolean shown) {
		if (shown)
			loadEateries(true);
	}
}
