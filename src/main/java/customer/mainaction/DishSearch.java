/*
 * Hosts dish search and eatery search as two screen-wide pages in a horizontal scroll view, under
 * a tab strip. The "pager" extra picks the starting page: 0 shows the dish indicator, and anything
 * else shows the eatery indicator and posts a SearchScrollRunnable to move the scroll view. Tab
 * click listeners and a handler passed to the scroll view all receive this activity. hideKeyboard
 * dismisses the soft keyboard for each fragment whose keyword field exists.
 */
package customer.mainaction;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.MyScrollView;

public class DishSearch extends Activity {
	//定义横向滑思ScrollView
	MyScrollView scrollView;
	//第一个选项卡
	private TextView dishTab;
	//第二个选项卡
	private TextView eateryTab;
	//第一个选项卡图标
	private View dishIndicator;
	//第二个选项卡图标
	private View eateryIndicator;    
	//搜索美食的fragment
	private DishSearchFragment dishFragment;
	//搜索店铺的fragment
	private EaterySearchFragment restaurantFragment;
	//上一个页面传送的   选中的选项卡是美食页面还是店铺页面
	private int pagerIndex;
	/**
	 * Set at the very start of onCreate, before super.onCreate, and replaced each time a new
	 * instance is created.
	 */
	private static DishSearch instance = null;
	//handler
	private Handler handler = null;
	
	//美食界面  显示第一个选项卡
	final void showDishTab(){
		//显示
		dishIndicator.setVisibility(View.VISIBLE);
		// Only the indicators change; the tab label text is left as it is.
		eateryIndicator.setVisibility(View.INVISIBLE);
	}
	
	//店铺界面  显示第二个选项卡
	final void showEateryTab(){
		//显示
		dishIndicator.setVisibility(View.INVISIBLE);
		eateryIndicator.setVisibility(View.VISIBLE);	
	}
	
	//隐藏键盘
	final void hideKeyboard() {
		// Both fragments are checked, not just the visible one, because either keyword field may
		// hold focus. dishFragment and restaurantFragment must already be set, so this should only
		// run after onCreate.
		if (dishFragment.keywordInput != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The field's window token tells InputMethodManager which window to hide the keyboard
			// for; flag 0 sets no extra conditions.
			imm.hideSoftInputFromWindow(dishFragment.keywordInput.getWindowToken(), 0);
			dishFragment.keywordInput.clearFocus();
		}
		
		if (restaurantFragment.keywordInput != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(restaurantFragment.keywordInput.getWindowToken(), 0);
			restaurantFragment.keywordInput.clearFocus();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
		//设置布局
		setContentView(R.layout.dish_search);
		//得到设备分辨率
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		
		//页面标题
		LinearLayout titleLayout=(LinearLayout)findViewById(R.id.layout_search_title);
		//关闭按钮
		ImageView exit=(ImageView) findViewById(R.id.imageView_search_title_back);
		
		//设置标题背景
		//如果是API 16及以上版本，则调用setBackground方法
		if(android.os.Build.VERSION.SDK_INT >= 16)
		{
			titleLayout.setBackground(((CustomApplication)getApplication()).getDrawableMainTileBackGround());
		}
		//API 16以下版本，则调用setBackgroundDrawable方法
		else
		{
			titleLayout.setBackgroundDrawable(((CustomApplication)getApplication()).getDrawableMainTileBackGround());
		}
		//关闭页面
		exit.setOnClickListener(new SearchCloseClickListener(this));
		
		//获得上个页面传送的   选中的选项卡是美食页面还是店铺页面
		Intent intent = getIntent();
		// A missing extra defaults to 0, the dish page. Any other value, including an unexpected
		// one, opens on the eatery page.
		pagerIndex = intent.getIntExtra("pager", 0);
		//获取选项卡名称
		scrollView = (MyScrollView) findViewById(R.id.scrollView_search);		
		dishTab = (TextView) findViewById(R.id.textView_search_title_dish);
		eateryTab = (TextView) findViewById(R.id.textView_search_title_eatery);
		
		//获取选项卡图标
		dishIndicator = (View) findViewById(R.id.view_search_title_dish);
		eateryIndicator  = (View) findViewById(R.id.view_search_title_eatery);
		if(pagerIndex == 0){
			//显示默认第一个选项卡
			showDishTab();		
		} else {
			// The scroll move is posted rather than done now because the scroll view has not been
			// laid out during onCreate. The runnable is given screenWidth, the width of one page.
			showEateryTab();
			//设置scrollView的位置
			scrollView.post(new SearchScrollRunnable(this,screenWidth));
		}
		
		//设置按钮点击事件
		dishTab.setOnClickListener(new SearchFirstTabClickListener(this));
		eateryTab.setOnClickListener(new SearchSecondTabClickListener(this));
		
		//handler初始化设置
		handler = new SearchMessageHandler(this);
		scrollView.setHandler(handler);			
		
		//设置每个子页面的宽度  屏幕宽度		
		//美食界面
		FrameLayout dishLayout = (FrameLayout)findViewById(R.id.search_dish);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) dishLayout.getLayoutParams();
		// With every page one screen wide, the eatery page begins one screen width from the left,
		// e.g. at 720 on a 720-pixel-wide screen.
		params1.width = screenWidth;
		//店铺界面
		FrameLayout eateryLayout = (FrameLayout)findViewById(R.id.search_restaurant);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)eateryLayout.getLayoutParams();
		params2.width = screenWidth;
		
		
		
		// Fragments are only created and added on a fresh start. After recreation the
		// FragmentManager restores them, and the fields are re-pointed at those instances by
		// container id, which hideKeyboard depends on.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			//fragment初始化
			dishFragment = new DishSearchFragment();
			restaurantFragment = new EaterySearchFragment();
			//添加dishFragment
			fragmentTransaction.add(R.id.search_dish, dishFragment,"lo");
			//添加restaurantFragment
			fragmentTransaction.add(R.id.search_restaurant, restaurantFragment,"lo");
			fragmentTransaction.commit();
		} else {
			FragmentManager fragmentManager = getFragmentManager();
			dishFragment = (DishSearchFragment) fragmentManager.findFragmentById(R.id.search_dish);
			restaurantFragment = (EaterySearchFragment) fragmentManager.findFragmentById(R.id.search_restaurant);
		}
	}	
}
