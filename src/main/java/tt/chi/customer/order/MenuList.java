/*
 * Activity that shows a restaurant's menu by category, either for a new order or for adding dishes
 * to an existing one, as chosen by the module intent extra. On a fresh start it requests the dish
 * categories from the web service. Its request methods pass each response to a handler class that
 * holds this activity. setupAdapter drops empty categories and builds the tab list, and
 * addFragments creates one MenuFragment per remaining category. Scroll and portion messages reach
 * MenuHandler, which keeps currentIndex and the totals up to date. proceedToOrder collects the
 * chosen dishes from every fragment and opens Ordered or AddOrder, and a RESULT_OK from either one
 * closes this screen.
 */
package tt.chi.customer.order;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.commonfunction.MyScrollView;
import tt.chi.customer.connectService.WebServiceConnectGet;

public class MenuList extends Activity implements DefineConstants {
	
	/**
	 * dishTypeNames, dishTypeIds and itemLists are parallel lists indexed by category position.
	 * setupAdapter removes entries from all three together, and fragments[i] belongs to category
	 * i.
	 */
	ArrayList<String> dishTypeNames = new ArrayList<String>();
	ArrayList<String> dishTypeIds = new ArrayList<String>();
	/**
	 * View ids of the FrameLayout containers created in addFragments, 100 plus the category index,
	 * in category order.
	 */
	private ArrayList containerIds = new ArrayList();
	private Handler handler = null;
	/**
	 * Index of the category currently shown. MenuHandler sets it from scroll messages, and it
	 * decides which fragment receives true in updatePortions.
	 */
	int currentIndex = 0;
	
	private String eateryId = null;
	private String seats = null;
	
	private int screenWidth = 0;
	
	private ArrayList fragmentList = new ArrayList();
	
	MenuAdapter adapter;
	MyScrollView scrollView;
	MenuFragment fragments[];
	ImageView titleLeftImage;
	ImageView titleRightImage;
	TextView moneyText;
	TextView countText;
	int totalNum = 0;
	int totalPrice;
	HorizontalListView dishTypeList;
	
	/**
	 * Scratch list of dish ids already written, cleared at the start of onSaveInstanceState and
	 * proceedToOrder so that a dish listed by several fragments is emitted only once.
	 */
	private ArrayList itemIds = new ArrayList();
	
	private TextView cartText;
	
	MenuListReceiver receiver = null;
	
	SFProgrssDialog progressDialog = null;
	
	private String module = null;
	private String orderId = null;
	
	/**
	 * Passed unchanged to every MenuFragment as its soldOut_id argument.
	 */
	ArrayList<String> soldOutIds = new ArrayList<String>();
	
	/**
	 * Maps a dish id to the last position reported for it by a what=11 message in MenuHandler.
	 */
	HashMap dishCounts = new HashMap();
	
	HashMap dishNameMap = new HashMap();
	
	/**
	 * One ArrayList of dish JSONObjects per category, in the same order as dishTypeNames, saved as
	 * JSON array strings when the activity is recreated.
	 */
	ArrayList itemLists = new ArrayList();
	/**
	 * JSON array text of the saved {portions, _id} selections, passed to each fragment as
	 * save_state. It is null on a fresh start.
	 */
	private String saveState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt then
		// installs the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_menulist);
		
		handler = new MenuHandler(this);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.menu_list_title);
		CustomApplication app = (CustomApplication)this.getApplication();
		RelativeLayout title = (RelativeLayout) findViewById(R.id.menulist_title);
		// setBackground exists from API 16 on; older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			title.setBackground(app.getDrawableMainTileBackGround());
		}
		else
		{
			title.setBackgroundDrawable(app.getDrawableMainTileBackGround());
		}
		Intent intent = getIntent();
		module = intent.getStringExtra("module");// new or add
		eateryId = intent.getStringExtra("Order_eateryId");
		// Only new, which reads Order_seats, and add, which reads order_id, go on. Any other
		// module value returns before the views, data and listeners are set up.
		if(module.equals("new"))
		{
			seats = intent.getStringExtra("Order_seats");
		}else if(module.equals("add"))
		{
			orderId = intent.getStringExtra("order_id");
		}else
		{
			return;
		}
		
		// 设置屏幕宽度
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		scrollView = (MyScrollView) findViewById(R.id.scrollView_menulist);
		dishTypeList = (HorizontalListView) findViewById(R.id.horizontalListView_menu);
		moneyText = (TextView) findViewById(R.id.money_ordered_menu);
		countText = (TextView) findViewById(R.id.count_ordered_menu);
		titleLeftImage = (ImageView) findViewById(R.id.imageView_title_left);
		titleRightImage = (ImageView) findViewById(R.id.imageView_title_right);
		// A fresh start loads the categories from the server. A recreated activity rebuilds its
		// lists, totals and fragments from the bundle without any request.
		if(savedInstanceState == null)
		{
			// 加载菜单种类
			fetchDishTypes();
		}
		else
		{
			dishTypeNames = savedInstanceState.getStringArrayList("dishTypesNameArr");
			dishTypeIds = savedInstanceState.getStringArrayList("dishTypesIdArr");
			soldOutIds = savedInstanceState.getStringArrayList("soldOut_id");
			// Each item_list string holds one category's dishes as a JSON array. A string that
			// fails to parse is logged and left out of itemLists.
			ArrayList<String> StringList = savedInstanceState.getStringArrayList("item_list");
			for(int i = 0; i < StringList.size(); i++)
			{
				JSONArray items;
				try {
					items = new JSONArray(StringList.get(i));
					ArrayList itemObj = new ArrayList();
					for(int y = 0; y < items.length(); y++)
					{
						itemObj.add(items.getJSONObject(y));
					}
					itemLists.add(itemObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			saveState = savedInstanceState.getString("save_sate");
			totalNum = savedInstanceState.getInt("total_num");
			totalPrice = savedInstanceState.getInt("total_price");
			countText.setText("共"+totalNum+"道菜");
			moneyText.setText(CommonFun.fromFenToYuan(totalPrice+""));
			// currentIndex is still 0 here, because onRestoreInstanceState runs after onCreate, so
			// this scrolls to the first category.
			scrollView.smoothScrollToCurrent(currentIndex,false);
			
			// setupAdapter must run before addFragments, because it removes empty categories and
			// addFragments sizes the fragments from the pruned lists.
			setupAdapter();		
			addFragments();
		}
		
		// 绑定按钮监听
		bindTitleListeners();
		scrollView.setHandler(handler);
		
		cartText = (TextView) findViewById(R.id.menuList_chakan);
		cartText.setOnClickListener(new LoginClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// Setting destroyed keeps setupAdapter and addFragments from attaching the adapter or
		// committing fragments once the activity is gone.
		destroyed = true;
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	/**
	 * Runs after onCreate on recreation and reloads the same fields onCreate already restored.
	 * itemLists is cleared first so that its entries are not duplicated.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		dishTypeNames = savedInstanceState.getStringArrayList("dishTypesNameArr");
		dishTypeIds = savedInstanceState.getStringArrayList("dishTypesIdArr");
		soldOutIds = savedInstanceState.getStringArrayList("soldOut_id");
		ArrayList<String> StringList = savedInstanceState.getStringArrayList("item_list");
		itemLists.clear();
		for(int i = 0; i < StringList.size(); i++)
		{
			JSONArray items;
			try {
				items = new JSONArray(StringList.get(i));
				ArrayList itemObj = new ArrayList();
				for(int y = 0; y < items.length(); y++)
				{
					itemObj.add(items.getJSONObject(y));
				}
				itemLists.add(itemObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		saveState = savedInstanceState.getString("save_sate");
		totalNum = savedInstanceState.getInt("total_num");
		totalPrice = savedInstanceState.getInt("total_price");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// stateChanged starts true and is set false by onSaveInstanceState or proceedToOrder, so
		// the scroll back to currentIndex happens only when resuming after one of those.
		if(!stateChanged)
			scrollView.smoothScrollToCurrent(currentIndex,false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the category lists, each category's dishes as a JSON array string, and the
		// portions chosen in every fragment.
		itemIds.clear();
		outState.putStringArrayList("dishTypesNameArr", dishTypeNames);
		outState.putStringArrayList("dishTypesIdArr", dishTypeIds);
		outState.putStringArrayList("soldOut_id", soldOutIds);
		ArrayList itemStringArr = new ArrayList();
		for(int i = 0 ; i < itemLists.size(); i++)
		{
			ArrayList itemlist = (ArrayList)itemLists.get(i);
			JSONArray JSarr = new JSONArray();
			for(int y = 0 ; y < itemlist.size(); y++)
			{
				JSarr.put(itemlist.get(y));
			}
			itemStringArr.add(JSarr.toString());
		}
		outState.putStringArrayList("item_list", itemStringArr);
		JSONArray itemArr = new JSONArray();
		// fragments is null until addFragments runs, in which case an empty selection array is
		// saved.
		if(fragments != null)
		{
			for (int i = 0; i < dishTypeNames.size(); i++) {
				ArrayList fragItems = fragments[i].getSelectedItems();
				if (fragItems != null) {
					for (int j = 0; j < fragItems.size(); j++) {
						JSONObject tmpObj = new JSONObject();
						OrderItem orderedItem = (OrderItem) fragItems.get(j);
						try {
							tmpObj.put("portions", orderedItem.portions);
							JSONObject tmpItemObj = orderedItem.item;
							tmpObj.put("_id", tmpItemObj.getString("_id"));
							// A dish already taken from an earlier fragment is skipped, so
							// save_sate holds one {portions, _id} entry per dish.
							if(!itemIds.contains(tmpItemObj.get("_id")) )
							{
								itemIds.add(tmpItemObj.getString("_id"));
								itemArr.put(tmpObj);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}
			}
		}
		
		outState.putString("save_sate",itemArr.toString());
		outState.putInt("total_price", totalPrice);
		outState.putInt("total_num", totalNum);
		stateChanged = false;
		super.onSaveInstanceState(outState);
	}
	
	Comparator comparator = new MenuListSortComparator(this);
	
	/**
	 * 按营业时间计算日期（跨夜营业时取前一天），请求当日停售菜品
	 */
	final void fetchDailyStops(String startTime, String endTime)
	{
		
		String currentTime = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		Date date = new Date();
		cal.setTime(date);
		
		// startTime and endTime are split on a colon. Only the start hour and the end hour and
		// minute are used, and a start hour above the end hour means the opening hours run past
		// midnight.
		int hour1 = Integer.valueOf(startTime.split(":")[0]);
		int hour2 = Integer.valueOf(endTime.split(":")[0]);
		int minute2 = Integer.valueOf(endTime.split(":")[1]);
		if (hour1 > hour2)
		{
			int sysHour = cal.get(Calendar.HOUR_OF_DAY);
			int sysMinute = cal.get(Calendar.MINUTE);
			// Example: open 22:00 to 02:30, and now is 01:45. Then 1 < 2 (before closing), so the
			// date queried is yesterday's.
			if(sysHour<hour2 || (sysHour==hour2 && sysMinute <= minute2))
			{
				cal.add(Calendar.DAY_OF_YEAR, -1);
			}
		}
		// The chosen day is formatted as yyyyMMdd in the device's default time zone and sent as
		// the date query, with TagListHandler receiving the response.
		currentTime = format.format(cal.getTime());
		
		WebServiceConnectGet webServiceConnectGet = new WebServiceConnectGet(
				new TagListHandler(MenuList.this), MenuList.this);
		try {
			webServiceConnectGet
					.execute("/bc/eatery/" + eateryId + "/dishs/dailystop?date=" + currentTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void setupAdapter()
	{
		
		// Removes categories with no dishes and steps i back after each removal so that the entry
		// shifted into slot i is checked. Example: A(2 dishes), B(0), C(1) removes B at i=1,
		// rechecks i=1 (now C) and leaves A and C. itemLists must be at least as long as
		// dishTypeNames.
		for(int i = 0; i < dishTypeNames.size(); i++)
		{
			ArrayList itemlist =(ArrayList)itemLists.get(i);
			if(itemlist.size() == 0)
			{
				dishTypeIds.remove(i);
				dishTypeNames.remove(i);
				itemLists.remove(i);
				i--;
			}
		}
		
		// With no categories left, a toast is shown and finish is requested, but the adapter and
		// click listener below are still set up.
		if(dishTypeIds.size() == 0)
		{
			CommonFun.myToast(this, "餐馆菜单未公布!", Toast.LENGTH_SHORT);
			finish();
		}
		
		adapter = new MenuAdapter(this);		
		if (!destroyed) {
			dishTypeList.setAdapter(adapter);
			dishTypeList.post(new ScrollArrowUpdater(this));
		}

		dishTypeList.setOnItemClickListener(new TabClickListener(this));
	}
	
	/**
	 * 依照菜单种类的数量，添加相应多的Fragment
	 */
	final void addFragments() {

		// Each category gets a FrameLayout one screen width wide, added to layout_menu_scroll with
		// id 100 plus its index.
		for (int j = 0; j < dishTypeIds.size(); j++) {
			
			
			LinearLayout menuScrollLayout = (LinearLayout) findViewById(R.id.layout_menu_scroll);
			FrameLayout childlayout = new FrameLayout(this);
			childlayout.setId(j + 100);
			containerIds.add(j+100);
			childlayout.setLayoutParams(new LayoutParams(screenWidth,
					LayoutParams.MATCH_PARENT));
			menuScrollLayout.addView(childlayout);
		}
		
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// Each fragment receives the eatery id, the sold-out ids, the saved selections and its
		// category index as key, then replaces the container at the same index.
		fragments = new MenuFragment[dishTypeNames.size()];
		for (int i = 0; i < dishTypeIds.size(); i++) {
			fragments[i] = new MenuFragment();
			Bundle bundle = new Bundle();
			bundle.putString("eatery_id", eateryId);
			bundle.putStringArrayList("soldOut_id", soldOutIds);
			bundle.putString("save_state", saveState);
			bundle.putInt("key", i);
			fragments[i].setArguments(bundle);
			fragmentList.add(fragments[i]);
			
			ft.replace(((Integer)containerIds.get(i)).intValue(), fragments[i]);
		}
		if (!destroyed) {
			// commitAllowingStateLoss lets the commit go through even after the state has been
			// saved. Nothing is committed once the activity is destroyed.
			ft.commitAllowingStateLoss();
		}
	}
	
	/**
	 * 绑定title上的监听事件
	 */
	private void bindTitleListeners() {
		ImageView stateImage = (ImageView) findViewById(R.id.rank);
		ImageView binfanImage = (ImageView) findViewById(R.id.menulist_imageview_bak);
		binfanImage.setOnClickListener(new CloseClickListener(this));
		stateImage.setOnClickListener(new PopupToggleListener(this));
	}
	
	/**
	 * Created by initRankPopup, where the three sort options and a tap on its background each get
	 * a listener that holds this activity.
	 */
	PopupWindow rankPopup;
	
	int rankIndex = 0;
	
	String pendingDishName = null;
	
	/**
	 * 初始化弹出框中控件的监听器
	 */
	final void initRankPopup() {
		
		//弹出窗按钮
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_rank, null);
		RelativeLayout	rankPopLayout = (RelativeLayout) view.findViewById(R.id.rtl_pop);
		TextView	rankTextPriceLow = (TextView) view.findViewById(R.id.textView_popRank_price_low);
		TextView	rankTextPriceTop = (TextView) view.findViewById(R.id.textView_popRank_price_top);
		TextView	rankTextComment = (TextView) view.findViewById(R.id.textView_popRank_comment);
		
		rankPopup = new PopupWindow(view,
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		//选择"价格从低到高"
		rankTextPriceLow.setOnClickListener(new Mode1ClickListener(this));
		//选择"价格从高到低"
		rankTextPriceTop.setOnClickListener(new Mode2ClickListener(this));
		//回复评论量
		rankTextComment.setOnClickListener(new Mode3ClickListener(this));
		//弹出框隐藏
		rankPopLayout.setOnClickListener(new MenuListDismissListener(this));
	}	
	
	/**
	 * 获取菜单种类
	 */
	private void fetchDishTypes() {
		// The dialog is created only on the first call; later calls neither recreate nor re-show
		// it.
		if(progressDialog == null)
		{
			progressDialog = new SFProgrssDialog(this,	"");
			progressDialog.show();
			progressDialog.setCancelable(true);
		}

		WebServiceConnectGet webServiceConnectGet = new WebServiceConnectGet(
				new MenuCategoryLoadHandler(MenuList.this), MenuList.this);
		try {
			webServiceConnectGet
					.execute("/bc/eatery/" + eateryId + "/dishtypes");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each request method runs a WebServiceConnectGet on a path built from eateryId and hands the
	 * response to a handler that holds this activity.
	 */
	final void fetchDishes() {
		WebServiceConnectGet webServiceConnectGet = new WebServiceConnectGet(
				new MenuDishesHandler(MenuList.this), MenuList.this);
		try {
			webServiceConnectGet
					.execute("/bc/eatery/" + eateryId + "/dishes");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void fetchEatery() {
	    WebServiceConnectGet webServiceConnectGet = new WebServiceConnectGet(
	            new BizRangeHandler(MenuList.this), MenuList.this);
	    try {
	        webServiceConnectGet
	                .execute("/c/eatery/" + eateryId);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	private boolean destroyed = false;
	
	public ArrayList getItemList(int position)
	{
		return (ArrayList)itemLists.get(position);
	}
	
	private boolean stateChanged = true;
	
	/**
	 * 汇总已点菜品并进入下单页面
	 */
	public void proceedToOrder() {
		// Builds {eatery_id, dishes:[{portions, _id, name, price}]} with one entry per dish id,
		// taking the price from the dish's price.default string.
		itemIds.clear();
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("eatery_id", eateryId);
			JSONArray itemsArr = new JSONArray();
			for (int i = 0; i < dishTypeNames.size(); i++) {
				// fragments must already exist, since it is indexed here up to the dishTypeNames
				// size.
				ArrayList fragItems = fragments[i].getSelectedItems();
				if (fragItems != null) {
					for (int j = 0; j < fragItems.size(); j++) {
						JSONObject tmpObj = new JSONObject();
						OrderItem orderedItem = (OrderItem) fragItems.get(j);
						tmpObj.put("portions", orderedItem.portions);
						JSONObject tmpItemObj = orderedItem.item;
						// Portions come from the first fragment that lists the dish, and later
						// copies are dropped.
						if (!itemIds.contains(tmpItemObj.getString("_id"))) {
							tmpObj.put("_id", tmpItemObj.getString("_id"));
							itemIds.add(tmpItemObj.getString("_id"));
							tmpObj.put("name", tmpItemObj.getString("name"));
							tmpObj.put("price", tmpItemObj.getJSONObject("price").getString(
									"default"));
							itemsArr.put(tmpObj);
						}

					}
				}
			}
			// With nothing selected, only a toast is shown and no screen is opened.
			if (itemsArr.length() == 0) {
				CommonFun.myToast(this, "您还未点菜!", Toast.LENGTH_SHORT);
			} else {
				paramObj.put("dishes", itemsArr);
				Log.i("pushObject", paramObj.toString());
				stateChanged = false;
				if(module.equals("new"))
				{
					Intent intent = new Intent(this, Ordered.class);
					intent.putExtra("param", paramObj.toString());
					intent.putExtra("totalPrice", totalPrice);
					intent.putExtra("totalNum", totalNum);
					intent.putExtra("seats", seats);
					// Both target screens use request code 0. onActivityResult finishes this
					// activity on RESULT_OK and stays on RESULT_CANCELED.
					startActivityForResult(intent,0);
				}else if(module.equals("add"))
				{
					Intent intent = new Intent(this, AddOrder.class);
					intent.putExtra("param", paramObj.toString());
					intent.putExtra("totalPrice", totalPrice);
					intent.putExtra("totalNum", totalNum);
					intent.putExtra("order_id", orderId);
					intent.putExtra("eatery_id",eateryId);
					startActivityForResult(intent,0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			finish();
			break;
		case RESULT_CANCELED:
			break;
		}
	}
	
	
	int position;
	
	int scrollPosition;
	
	String currentTypeId;
	
}
