/*
 * Shows dish search results in three side-by-side, screen-wide DishListFragment pages, sorted by
 * score, by distance and by price. onCreate turns the launching intent into query parameters: a
 * region name, a price range, a distance and a keyword. The region name is looked up to a numeric
 * code in the local addresscode table. The price range and distance are taken by index from
 * constant arrays. All three fragments get the same parameters, differing only in their "module"
 * value. A tab strip marks the active page, and showing the distance or price tab asks that
 * fragment for its next page.
 */
package customer.mainaction;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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

public class DishSearchDishResults extends Activity implements DefineConstants {

	// 定义横向滑思ScrollView
	MyScrollView scrollView;
	// 第一个选项卡
	private LinearLayout evaluationTab;
	// 第二个选项卡
	private LinearLayout distanceTab;
	// 第三个选项卡
	private LinearLayout priceTab;
	// 第一个选项卡文字
	private TextView evaluationText;
	// 第二个选项卡文字
	private TextView distanceText;
	// 第三个选项卡文字
	private TextView priceText;
	// 按评价排序的fragment
	private DishListFragment commentFragment;
	// 按距离排序的fragment
	private DishListFragment distanceFragment;
	// 按价格排序的fragment
	private DishListFragment priceFragment;
	// handler
	private Handler handler = null;
	// 当前排序类型
	int sortType = 0;
	// 当前页码
	int pageIndex = 1;
	// 调用数据库
	private DBManager dbManager;
	/**
	 * Opened in onCreate and used by queryRegionCode, so it must be open before that query runs.
	 */
	private SQLiteDatabase database;
	/**
	 * Fixed absolute path inside this app's private data directory; onCreate opens it directly
	 * with openOrCreateDatabase.
	 */
	private File dbFile = new File("/data/data/tt.chi.customer/databases/pms/data.db");

	// 根据地区名称  查询地区的代码
	private int queryRegionCode(String region) {
		// 地区代码  默认值为-1
		int code = -1;
		// The region name is bound as a ? argument, so quotes in it need no escaping.
		String sql = "select * from addresscode where name=?";
		Cursor cursor = database.rawQuery(sql, new String[] { region });
		if (cursor != null) {
			// Every matching row is read and each one overwrites code, so if several rows share
			// the name the last row's code_id wins. With no match, code stays -1.
			while (cursor.moveToNext()) {
				// 得到查询结果的区域代码
				code = cursor.getInt(cursor.getColumnIndex("code_id"));
			}
			cursor.close();
		}
		// 返回搜搜到的区域代码
		return code;
	}

	// 显示评价栏
	final void showEvaluationTab() {
		// 颜色显示
		evaluationTab.setBackgroundResource(R.drawable.rk_left);
		// Exactly one tab gets the highlighted look. Here the evaluation tab takes the rk_left
		// drawable and white text, and the other two keep r_left/r_right or plain white, with grey
		// 0xffaaaaaa text. This method touches no fragment, which lets onCreate call it before the
		// fragments exist.
		distanceTab.setBackgroundColor(0xffffffff);
		priceTab.setBackgroundResource(R.drawable.r_right);
		evaluationText.setTextColor(0xffffffff);
		distanceText.setTextColor(0xffaaaaaa);
		priceText.setTextColor(0xffaaaaaa);
	}

	// 显示距离栏
	final void showDistanceTab() {
		// 颜色显示
		evaluationTab.setBackgroundResource(R.drawable.r_left);
		// The middle tab has no drawable of its own, so it is highlighted with the solid opaque
		// colour 0xff448aff instead.
		distanceTab.setBackgroundColor(0xff448aff);
		priceTab.setBackgroundResource(R.drawable.r_right);
		evaluationText.setTextColor(0xffaaaaaa);
		distanceText.setTextColor(0xffffffff);
		// Every switch to this tab asks the distance fragment for another page, so
		// distanceFragment must already be set; onCreate sets it in both of its branches.
		priceText.setTextColor(0xffaaaaaa);
		// 初始化数据列表
		distanceFragment.loadNextPage();
	}

	// 显示价格栏
	final void showPriceTab() {
		// 颜色显示
		evaluationTab.setBackgroundResource(R.drawable.r_left);
		distanceTab.setBackgroundColor(0xffffffff);
		priceTab.setBackgroundResource(R.drawable.rk_right);
		evaluationText.setTextColor(0xffaaaaaa);
		distanceText.setTextColor(0xffaaaaaa);
		priceText.setTextColor(0xffffffff);
		// 初始化数据列表
		priceFragment.loadNextPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口布局
		setContentView(R.layout.dish_searchresults);

		dbManager = new DBManager(this);
		// 打开或创建数据库
		dbManager.openDatabase();
		// 关闭数据库
		dbManager.close();
		// openOrCreateDatabase creates an empty file if none exists at dbFile, while
		// queryRegionCode expects an addresscode table in it.
		database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

		// 标题栏初始化
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_dish_searchResults_title);
		// 返回按钮
		ImageView exit = (ImageView) findViewById(R.id.imageView_dish_searchResults_title_back);
		// 如果是API 16及以上版本，则调用setBackground方法
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			titleLayout
					.setBackground(((CustomApplication) getApplication())
							.getDrawableMainTileBackGround());
		}
		// API 16以下版本，则调用setBackgroundDrawable方法
		else {
			titleLayout
					.setBackgroundDrawable(((CustomApplication) getApplication())
							.getDrawableMainTileBackGround());
		}
		// 关闭页面
		exit.setOnClickListener(new DishResultsCloseListener(this));

		// 获取选项卡
		scrollView = (MyScrollView) findViewById(R.id.scrollView_searchResult);
		// 获取选项卡
		evaluationTab = (LinearLayout) findViewById(R.id.layout_evaluation);
		// 获取选项卡
		distanceTab = (LinearLayout) findViewById(R.id.layout_distance);
		priceTab = (LinearLayout) findViewById(R.id.layout_price);
		// 获取选项卡名称
		evaluationText = (TextView) findViewById(R.id.textView_evaluation);
		distanceText = (TextView) findViewById(R.id.textView_distance);
		priceText = (TextView) findViewById(R.id.textView_price);

		// 显示默认第一个选项卡
		showEvaluationTab();

		// 获得上一个页面传送的  结果
		Intent intent = getIntent();
		// 确定是从   美食定位(type=0)   还是店铺定位(type=1)   进入的结果列表页面
		String region = "";
		// A missing "type" extra counts as 0, so the application's current city is used as the
		// region.
		int type = intent.getIntExtra("type", 0);
		if (type == 0) {
			// 若是美食定位  则获取的定位区域为城市下面的某个区域
			region = ((CustomApplication) getApplication()).getCity();
			
		} else {
			//若是店铺定位   则获取的区域为  商圈
			region = intent.getStringExtra("region");
		}
		//价格范围
		//传递的参数为通过 选择价格列表得到的价格区域的ID   所以  通过ID得到具体的价格范围  PriceStart价格起始   PriceEnd价格结束
		int priceIndex = intent.getIntExtra("price", 0);
		// priceIndex selects one entry from the PriceStart and PriceEnd constant arrays, so it
		// must be a valid index into both or this throws ArrayIndexOutOfBoundsException. A missing
		// extra picks index 0. The float values widen to double when they are stored in the
		// fragment arguments below.
		float priceStart = PriceStart[priceIndex];
		float priceEnd = PriceEnd[priceIndex];
		//距离范围
		//传递的参数为通过 选择距离列表得到的区域的ID   所以  通过ID得到具体的距离值  DistanceInt
		int distanceIndex = intent.getIntExtra("endDis", 0);
		// The same rule applies to distance: the "endDis" extra is an index into DistanceInt, not
		// a distance itself, and it defaults to 0.
		int endDis = DistanceInt[distanceIndex];  //距离结束
		//关键词
		String keyword = intent.getStringExtra("keyword");
		//获取地区编码
		int regionCode = queryRegionCode(region);
		// The toast only informs the user; onCreate carries on and every fragment still receives
		// -1 as its region.
		if (regionCode == -1) {
			//说明数据库出错了 未找到地区的代码
			CommonFun.myToast(this,this.getString(R.string.datebase_error),Toast.LENGTH_SHORT);
		}
		
		// fragment第一个选项卡添加点击事件
		evaluationTab.setOnClickListener(new DishResultsFirstTabListener(this));
		// fragment第二个选项卡添加点击事件
		distanceTab.setOnClickListener(new DishResultsSecondTabListener(this));
		// fragment第三个选项卡添加点击事件
		priceTab.setOnClickListener(new DishResultsThirdTabListener(this));
		
		//handler初始化
		handler = new DishResultsHandler(this);
		//设置scrollView的handler
		scrollView.setHandler(handler);

		// 每个子界面宽度为屏幕宽度
		// 得到设备分辨率
		DisplayMetrics metrics2 = getResources().getDisplayMetrics();
		// Three pages of screenWidth each, e.g. 3 × 1080 = 3240 pixels of scrollable content on a
		// 1080-pixel-wide screen.
		int screenWidth = metrics2.widthPixels;

		//评价栏
		FrameLayout commentLayout = (FrameLayout) findViewById(R.id.fragment_dishsearchresult_comment);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) commentLayout
				.getLayoutParams();
		params1.width = screenWidth;
		//距离栏
		FrameLayout distanceLayout = (FrameLayout) findViewById(R.id.fragment_dishsearchresult_distance);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) distanceLayout
				.getLayoutParams();
		params2.width = screenWidth;
		//价格栏
		FrameLayout priceLayout = (FrameLayout) findViewById(R.id.fragment_dishsearchresult_price);
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) priceLayout
				.getLayoutParams();
		params3.width = screenWidth;

		// On a fresh start the three fragments are created and given their argument bundles before
		// they are added, because setArguments has to happen before a fragment is attached.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			
			commentFragment = new DishListFragment();
			distanceFragment = new DishListFragment();
			priceFragment = new DishListFragment();
			
			//评价列表传递参数   排序方式，地区代码，距离，价格起始，价格结束，关键词
			Bundle commentArgs = new Bundle();
			// The three bundles carry the same region, distance, price range and keyword. Only
			// "module" differs, taking "score", "dis" or "price" to match each page's sort order.
			commentArgs.putString("module", "score");
			commentArgs.putInt("region", regionCode);
			commentArgs.putInt("dis", endDis);
			commentArgs.putDouble("price_start", priceStart);
			commentArgs.putDouble("price_end", priceEnd);
			commentArgs.putString("keyword", keyword);
			//距离列表传递参数   
			Bundle distanceArgs = new Bundle();
			distanceArgs.putString("module", "dis");
			distanceArgs.putInt("region", regionCode);
			distanceArgs.putInt("dis", endDis);
			distanceArgs.putDouble("price_start", priceStart);
			distanceArgs.putDouble("price_end", priceEnd);
			distanceArgs.putString("keyword", keyword);
			//价格列表传递参数   
			Bundle priceArgs = new Bundle();
			priceArgs.putString("module", "price");
			priceArgs.putInt("region", regionCode);
			priceArgs.putInt("dis", endDis);
			priceArgs.putDouble("price_start", priceStart);
			priceArgs.putDouble("price_end", priceEnd);
			priceArgs.putString("keyword", keyword);
			
			commentFragment.setArguments(commentArgs);
			distanceFragment.setArguments(distanceArgs);
			priceFragment.setArguments(priceArgs);
			
			fragmentTransaction.add(R.id.fragment_dishsearchresult_comment,
					commentFragment);
			fragmentTransaction.add(R.id.fragment_dishsearchresult_distance,
					distanceFragment);
			fragmentTransaction.add(R.id.fragment_dishsearchresult_price,
					priceFragment);
			fragmentTransaction.commit();
		} else {
			// After recreation the FragmentManager restores the fragments together with their
			// saved arguments, so only the fields are re-pointed here. The distance and price
			// fragments are looked up because showDistanceTab and showPriceTab call into them.
			FragmentManager fragmentManager = getFragmentManager();
			distanceFragment = (DishListFragment) fragmentManager
					.findFragmentById(R.id.fragment_dishsearchresult_distance);
			priceFragment = (DishListFragment) fragmentManager
					.findFragmentById(R.id.fragment_dishsearchresult_price);
		}
	}
}
