/*
 * Builds a search result screen whose tab pages share one set of filters taken from the launching
 * intent. The filters are a region name turned into an addresscode code_id, price bounds and a
 * radius looked up in the DefineConstants arrays, and a keyword. Tab clicks and the scroll view's
 * handler call back into this activity. highlightDistanceTab and highlightPriceTab call refresh()
 * on their fragment, so they can only run once the fragment fields are set at the end of onCreate.
 */
package customer.mainaction;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DBManager;
import tt.chi.customer.commonfunction.DefineConstants;
import tt.chi.customer.commonfunction.MyScrollView;

/**
 * Search results screen with three tab pages (evaluation, distance, price). Each page is a
 * DishListFragment2 that gets the same filters and differs only in its "module" argument.
 */
public class DishSearchEateryResults extends Activity implements DefineConstants{

	int selectedTab = 0;
	int defaultTab = 1;
	MyScrollView scrollView;

	private SQLiteDatabase database;
	private File databaseFile = new File("/data/data/tt.chi.customer/databases/pms/data.db");
	private DBManager dbManager;

	private DishListFragment2 evaluationFragment;
	private DishListFragment2 distanceFragment;
	private DishListFragment2 priceFragment;

	private LinearLayout evaluationLayout;
	private LinearLayout distanceLayout;
	private LinearLayout priceLayout;

	private TextView evaluationText;
	private TextView distanceText;
	private TextView priceText;

	private Handler handler = null;

	/**
	 * 通过省市区的名字查code_id
	 * @param code_name 省市区的名字
	 * @return 省市区的code_id
	 */
	private int queryCodeId(String code_name){
		// Starts at -1, the not-found value. Each matching row overwrites it, so with duplicate
		// names the last row returned wins. With no match or a null cursor, -1 is returned.
		int code_id = -1;
		String tablename = "addresscode";

		// The name is passed as a selection argument rather than joined into the SQL text.
		Cursor cursor = database.rawQuery("select * from " + tablename + " where name=?" , 
				new String[]{code_name});
		if (cursor != null) {
			while(cursor.moveToNext()){
				code_id = cursor.getInt((int) cursor.getColumnIndex("code_id"));
			}
			cursor.close();
		}
		return code_id;
	}

	/**
	 * 高亮显示评价
	 */
	final void highlightEvaluationTab(){
		// The selected tab gets white text on its highlighted background; the other two get plain
		// backgrounds and one shared fixed text color. Only appearance changes here; no fragment
		// is touched.
		evaluationLayout.setBackgroundResource(R.drawable.rk_left);
		distanceLayout.setBackgroundColor(Color.WHITE);
		priceLayout.setBackgroundResource(R.drawable.r_right);
		evaluationText.setTextColor(Color.WHITE);
		distanceText.setTextColor(0xFFaaaaaa);
		priceText.setTextColor(0xFFaaaaaa);
	}

	/**
	 * 高亮显示距离
	 */
	final void highlightDistanceTab(){
		evaluationLayout.setBackgroundResource(R.drawable.r_left);
		distanceLayout.setBackgroundColor(0xFF448aff);
		priceLayout.setBackgroundResource(R.drawable.r_right);
		evaluationText.setTextColor(0xFFaaaaaa);
		distanceText.setTextColor(Color.WHITE);
		priceText.setTextColor(0xFFaaaaaa);
		// Reloads the distance page each time this tab is highlighted, so distanceFragment must
		// already be assigned.
		distanceFragment.refresh();
	}

	/**
	 * 高亮显示人均价格
	 */
	final void highlightPriceTab(){
		evaluationLayout.setBackgroundResource(R.drawable.r_left);
		distanceLayout.setBackgroundColor(Color.WHITE);
		priceLayout.setBackgroundResource(R.drawable.rk_right);
		evaluationText.setTextColor(0xFFaaaaaa);
		distanceText.setTextColor(0xFFaaaaaa);
		priceText.setTextColor(Color.WHITE);
		// Same as the distance tab: price page reloads on every highlight and priceFragment must
		// already be set.
		priceFragment.refresh();
	}

	/**
	 * 在setContentView以后创建fragment
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_searchresults);

		//打开数据库
		dbManager = new DBManager(this);
		dbManager.openDatabase();
		// The manager is closed right after opening; every query in this class goes through the
		// handle opened directly on databaseFile.
		dbManager.close();

		//新建数据库
		database = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);

		//启动上面标题栏
		RelativeLayout title = (RelativeLayout) this.findViewById(R.id.layout_dish_searchResults_title);
		//标题栏返回
		ImageView back_view = (ImageView) this.findViewById(R.id.imageView_dish_searchResults_title_back);
		//设置标题栏背景
		if(Build.VERSION.SDK_INT >= 16){
			// setBackground exists from API 16; older versions get the same drawable through
			// setBackgroundDrawable.
			title.setBackground(((CustomApplication) getApplication()).getDrawableMainTileBackGround());
		} else {
			title.setBackgroundDrawable(((CustomApplication) getApplication()).getDrawableMainTileBackGround());
		}
		back_view.setOnClickListener(new BackClickListener(this));

		scrollView = (MyScrollView) findViewById(R.id.scrollView_searchResult);

		LinearLayout firstTab = (LinearLayout) this.findViewById(R.id.layout_evaluation);
		LinearLayout secondTab = (LinearLayout) this.findViewById(R.id.layout_distance);
		LinearLayout thirdTab = (LinearLayout) this.findViewById(R.id.layout_price);

		evaluationLayout = firstTab;
		distanceLayout = secondTab;
		priceLayout = thirdTab;

		evaluationText = (TextView) findViewById(R.id.textView_evaluation);
		distanceText = (TextView) findViewById(R.id.textView_distance);
		priceText = (TextView) findViewById(R.id.textView_price);

		// Runs before the fragment fields are assigned. It works here only because
		// highlightEvaluationTab touches views alone; the other two highlight methods would hit
		// null fragments at this point.
		highlightEvaluationTab();

		//获取跳转信息
		Intent intent = getIntent();
		// type 0 searches the whole current city from the application; any other value uses the
		// "region" extra.
		int search_type = intent.getIntExtra("type", 0);
		//搜索结果地区
		String region;
		//type = 0:按全城搜索，其他：按区域搜索
		if(search_type == 0){
			//从app获取当前城市
			region = ((CustomApplication) getApplication()).getCity();
		} else {
			//区域搜索
			region = intent.getStringExtra("region");
		}
		//餐厅的最低人均价格和最高人均价格
		float price_start = PriceStart[intent.getIntExtra("price", 0)];
		// One "price" choice indexes both PriceStart and PriceEnd, giving a matching lower and
		// upper bound; it must be a valid index into both arrays.
		float price_end = PriceEnd[intent.getIntExtra("price", 0)];
		//搜索地区的code_id
		int region_id = 0;
		//搜索结果范围
		int radius = DistanceInt[intent.getIntExtra("endDis", 0)];
		// radius comes from DistanceInt indexed by "endDis" (default 0). keyword is null when the
		// extra is absent and is passed on as is.
		String keyword = intent.getStringExtra("keyword");

		// On a failed lookup a toast is shown and region 0 goes to the fragments, so the search
		// still runs.
		if (queryCodeId(region) != -1){
			region_id = queryCodeId(region);
		} else {
			CommonFun.myToast(this, getString(R.string.datebase_error), Toast.LENGTH_SHORT);
			region_id = 0;
		}

		/**
		 * 设置 TAB 点击 listener
		 */
		firstTab.setOnClickListener(new FirstTabClickListener2(this));
		secondTab.setOnClickListener(new SecondTabClickListener2(this));
		thirdTab.setOnClickListener(new ThirdTabClickListener(this));

		handler = new TabSwitchHandler(this);
		scrollView.setHandler(handler);

		//获取屏幕宽度
		int width = getResources().getDisplayMetrics().widthPixels;

		// Each fragment container is set to exactly one screen width, e.g. 1080 on a 1080-pixel
		// screen. The cast requires the containers' parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ((FrameLayout)findViewById(R.id.fragment_dishsearchresult_comment)).getLayoutParams();
		//将新布局的宽度设为屏幕宽度
		layoutParams1.width = width;

		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ((FrameLayout)findViewById(R.id.fragment_dishsearchresult_distance)).getLayoutParams();
		//将新布局的宽度设为屏幕宽度
		layoutParams2.width = width;

		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) ((FrameLayout)findViewById(R.id.fragment_dishsearchresult_price)).getLayoutParams();
		//将新布局的宽度设为屏幕宽度
		layoutParams3.width = width;

		//创建fragment
		if (savedInstanceState == null) {
			// Fragments are only created on a fresh start. After recreation the fragment manager
			// has already restored them, and adding again would put a second fragment in each
			// container.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			evaluationFragment = new DishListFragment2();
			distanceFragment = new DishListFragment2();
			priceFragment = new DishListFragment2();

			// 创建评论的 fragment
			Bundle evaluationBundle = new Bundle();
			// module is the only argument that differs between the three bundles. The float price
			// bounds are widened to double when stored.
			evaluationBundle.putString("module", "score");
			evaluationBundle.putInt("region", region_id);
			evaluationBundle.putInt("dis", radius);
			evaluationBundle.putDouble("price_start", price_start);
			evaluationBundle.putDouble("price_end", price_end);
			evaluationBundle.putString("keyword", keyword);

			// 创建距离的 fragment
			Bundle distanceBundle = new Bundle();
			distanceBundle.putString("module", "dis");
			distanceBundle.putInt("region", region_id);
			distanceBundle.putInt("dis", radius);
			distanceBundle.putDouble("price_start", price_start);
			distanceBundle.putDouble("price_end", price_end);
			distanceBundle.putString("keyword", keyword);

			// 创建价格的 fragment
			Bundle priceBundle = new Bundle();
			priceBundle.putString("module", "price");
			priceBundle.putInt("region", region_id);
			priceBundle.putInt("dis", radius);
			priceBundle.putDouble("price_start", price_start);
			priceBundle.putDouble("price_end", price_end);
			priceBundle.putString("keyword", keyword);

			evaluationFragment.setArguments(evaluationBundle);
			distanceFragment.setArguments(distanceBundle);
			priceFragment.setArguments(priceBundle);

			// Container ids are also the keys the restore branch uses to find each fragment again.
			transaction.add(R.id.fragment_dishsearchresult_comment, evaluationFragment);
			transaction.add(R.id.fragment_dishsearchresult_distance, distanceFragment);
			transaction.add(R.id.fragment_dishsearchresult_price, priceFragment);
			transaction.commit();
		} else {
			// After recreation the restored fragments are looked up by container id, so the
			// highlight methods have something to refresh.
			evaluationFragment = (DishListFragment2) getFragmentManager().findFragmentById(R.id.fragment_dishsearchresult_comment);
			distanceFragment = (DishListFragment2) getFragmentManager().findFragmentById(R.id.fragment_dishsearchresult_distance);
			priceFragment = (DishListFragment2) getFragmentManager().findFragmentById(R.id.fragment_dishsearchresult_price);
		}
	}
}
