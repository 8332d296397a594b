/*
 * Shows a two-page message screen: a news feed fragment and a notice list fragment sit side by
 * side in a horizontal scroll view, each one screen wide. Click listeners on the two tab rows, and
 * a handler given to the scroll view, are each built around this activity. showInforTab and
 * showNoticeTab restyle the tab strip. Showing the notice tab also asks the notice fragment for
 * its next page.
 */
package customer.mainaction;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.MyScrollView;

public class DishMessageActivity extends Activity{

	//定义横向滑思ScrollView
	MyScrollView scrollView;
	
	//第一个选项卡
	private TextView inforTab;
	//第二个选项卡
	private TextView noticeTab;
	//第一个选项卡图标
	private View inforIndicator;
	//第二个选项卡图标
	private View noticeIndicator; 
	//资讯频道
	NewsFeedFragment inforFragment = new NewsFeedFragment();
	//通知频道
	private NoticeListFragment noticeFragment = new NoticeListFragment();
	//handler
	private Handler handler = null;
	//当前所处的选项卡
	int currentTab =0;
	
	//资讯界面  显示第一个选项卡
	final void showInforTab(){
		//颜色 显示
		inforTab.setTextColor(Color.WHITE);
		// 0x88ffffff is ARGB white at alpha 0x88 (136 of 255, about 53% opaque), so the unselected
		// label looks dimmed next to the selected one in full Color.WHITE.
		noticeTab.setTextColor(0x88ffffff);
		inforIndicator.setVisibility(View.VISIBLE);
		noticeIndicator.setVisibility(View.INVISIBLE);
	}
	
	//资讯界面  显示第二个选项卡
	final void showNoticeTab(){
		//颜色 显示
		inforTab.setTextColor(0x88ffffff);
		noticeTab.setTextColor(Color.WHITE);
		inforIndicator.setVisibility(View.INVISIBLE);
		noticeIndicator.setVisibility(View.VISIBLE);	
		
		// Runs on every switch to this tab, not only the first, so each switch asks the notice
		// fragment for one more page.
		noticeFragment.loadNextPage();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_message_activity);
		
		//标题栏初始化
		RelativeLayout titleLayout=(RelativeLayout)findViewById(R.id.layout_message_title);
		//如果是API 16及以上版本，则调用setBackground方法
		if(android.os.Build.VERSION.SDK_INT >= 16)
		{
			// The drawable comes from the application object, so getApplication must return a
			// CustomApplication or this cast throws ClassCastException.
			titleLayout.setBackground(((CustomApplication)getApplication()).getDrawableMainTileBackGround());
		}
		//API 16以下版本，则调用setBackgroundDrawable方法
		else
		{
			titleLayout.setBackgroundDrawable(((CustomApplication)getApplication()).getDrawableMainTileBackGround());
		}
		
		
		//标题栏关闭点击返回
		ImageView exit=(ImageView) findViewById(R.id.imageButton_message_back);
		exit.setOnClickListener(new CloseClickListener(this));
		
		//获取选项卡名称
		scrollView = (MyScrollView) findViewById(R.id.scrollView_message);		
		inforTab = (TextView) findViewById(R.id.textView_message_infro);
		noticeTab = (TextView) findViewById(R.id.textView_message_notice);
		
		//获取选项卡图标
		inforIndicator = (View) findViewById(R.id.view_message_infro);
		noticeIndicator  = (View) findViewById(R.id.view_message_notice);
		
		//获取页面选项卡点击事件
		RelativeLayout inforLayout = (RelativeLayout) findViewById(R.id.rtl_message_infro);
		RelativeLayout noticeLayout = (RelativeLayout) findViewById(R.id.rtl_message_notice);
		inforLayout.setOnClickListener(new FirstTabClickListener(this));
		noticeLayout.setOnClickListener(new SecondTabClickListener(this));
				
		//handler设置
		handler = new DishMessageHandler(this);
		scrollView.setHandler(handler);	
		
		//设置每个子页面的宽度  屏幕宽度
		//得到设备分辨率
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Each page container is widened to the full screen width so the scroll view holds one
		// page per screen; e.g. on a 1080-pixel-wide screen the two pages span 2160 pixels.
		// Editing the params object in place is enough because layout has not run yet during
		// onCreate.
		int screenWidth = metrics.widthPixels;
		//得到资讯界面布局
		FrameLayout inforLayout1 = (FrameLayout)findViewById(R.id.message_infro);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) inforLayout1.getLayoutParams();
		params1.width = screenWidth;
		//得到通知界面布局
		FrameLayout noticeLayout1 = (FrameLayout)findViewById(R.id.message_notice);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)noticeLayout1.getLayoutParams();
		params2.width = screenWidth;
		
		
		// On a fresh start both fragments are added to their containers. After recreation the
		// FragmentManager has already restored them, so adding again would stack duplicates.
		// Instead the fields are pointed at the restored instances, so that showNoticeTab calls
		// the fragment that is actually on screen.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();		
			//添加fragment
			fragmentTransaction.add(R.id.message_infro, inforFragment);
			fragmentTransaction.add(R.id.message_notice, noticeFragment);
			fragmentTransaction.commit();
		} else {
			FragmentManager fragmentManager = getFragmentManager();
			inforFragment = (NewsFeedFragment) fragmentManager.findFragmentById(R.id.message_infro);
			noticeFragment = (NoticeListFragment) fragmentManager.findFragmentById(R.id.message_notice);
		}
		
		//默认初始化界面为资讯界面
		showInforTab();		
	}
}
