/*
 * Hosts three comment pages for one eatery (flavor, service and environment), each a fragment in a
 * container sized to the screen width inside a MyScrollView. onCreate reads the eatery id and
 * image version from the intent, wires the three tab areas to their listeners and gives the scroll
 * view a DishCommentHandler. It then either adds the three fragments with those values as
 * arguments or, after recreation, takes back the fragments the FragmentManager restored. The
 * select methods restyle the tabs so that one stands out; for service and environment they also
 * ask that tab's fragment to load, and the flavor tab starts selected.
 */
package customer.mainaction;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.MyScrollView;

public class DishCommentEatery extends Activity {
	private RelativeLayout rootLayout;
	private TextView flavorTab;
	private TextView serviceTab;
	private TextView environmentTab;
	private View flavorIndicator;
	private View serviceIndicator;
	private View environmentIndicator;
	private ImageView backButton;
	MyScrollView scrollView;
	
	private String imageVer;
	
	private Handler handler = null;
	int currentTab = 0;
	
	private String eateryId = null;
	TasteCommentsFragment tasteFragment;
	private EateryCommentsFragment serviceFragment;
	private EateryCommentFragment environmentFragment;
	
	/**
	 * The fragments are created here, so the fields are never null before onCreate runs; on
	 * recreation, onCreate replaces them with the restored instances.
	 */
	public DishCommentEatery()
	{
		tasteFragment = new TasteCommentsFragment();
		serviceFragment = new EateryCommentsFragment();
		environmentFragment = new EateryCommentFragment();
	}
	
	/**
	 * The selected tab is full white at 16sp with its indicator visible; the others use 0x88FFFFFF
	 * (white at alpha 0x88 of 0xFF) at 12sp with their indicators hidden. Unlike the other two
	 * select methods, this one starts no load.
	 */
	final void selectFlavorTab(){
		flavorTab.setTextColor(Color.WHITE);
		serviceTab.setTextColor(0x88FFFFFF);
		environmentTab.setTextColor(0x88FFFFFF);
		
		flavorTab.setTextSize(16);
		serviceTab.setTextSize(12);
		environmentTab.setTextSize(12);
		
		flavorIndicator.setVisibility(View.VISIBLE);
		serviceIndicator.setVisibility(View.INVISIBLE);
		environmentIndicator.setVisibility(View.INVISIBLE);
	}
	
	final void selectServiceTab(){
		serviceTab.setTextColor(Color.WHITE);
		flavorTab.setTextColor(0x88FFFFFF);
		environmentTab.setTextColor(0x88FFFFFF);
		
		flavorTab.setTextSize(12);
		serviceTab.setTextSize(16);
		environmentTab.setTextSize(12);
		
		flavorIndicator.setVisibility(View.INVISIBLE);
		serviceIndicator.setVisibility(View.VISIBLE);
		environmentIndicator.setVisibility(View.INVISIBLE);
		
		// Runs on every selection of this tab, because this method keeps no record of earlier
		// loads.
		serviceFragment.showLoadingAndLoad();
	}
	
	final void selectEnvironmentTab(){
		serviceTab.setTextColor(0x88FFFFFF);
		flavorTab.setTextColor(0x88FFFFFF);
		environmentTab.setTextColor(Color.WHITE);
		
		flavorTab.setTextSize(12);
		serviceTab.setTextSize(12);
		environmentTab.setTextSize(16);
		
		flavorIndicator.setVisibility(View.INVISIBLE);
		serviceIndicator.setVisibility(View.INVISIBLE);
		environmentIndicator.setVisibility(View.VISIBLE);
		
		environmentFragment.loadCommentsWithProgress();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_commenteatery_activity);
		
		rootLayout = (RelativeLayout)findViewById(R.id.layout_eatery_comment);
		if (Build.VERSION.SDK_INT >= 16)
		{
			rootLayout.setBackground(((CustomApplication)this.getApplication()).getDrawableMainTileBackGround());
		}
		else
		{
			rootLayout.setBackgroundDrawable(((CustomApplication)this.getApplication()).getDrawableMainTileBackGround());
		}
		
		flavorTab = (TextView)findViewById(R.id.textView_eatery_comment_flavor);
		serviceTab = (TextView)findViewById(R.id.textView_eatery_comment_service);
		environmentTab = (TextView)findViewById(R.id.textView_eatery_comment_environment);
		
		flavorIndicator = (View)findViewById(R.id.view_eatery_comment_flavor);
		serviceIndicator = (View)findViewById(R.id.view_eatery_comment_service);
		environmentIndicator = (View)findViewById(R.id.view_eatery_comment_environment);
		
		backButton = (ImageView)findViewById(R.id.imageButton_eatery_comment_back);
		scrollView = (MyScrollView)findViewById(R.id.scrollView_comment);
		
		Intent intent = getIntent();
		
		eateryId = intent.getStringExtra("eatery_id");
		imageVer = intent.getStringExtra("eatery_image_ver");
		
		backButton.setOnClickListener(new DishCommentFinishListener(this));
		
		RelativeLayout b1 = (RelativeLayout)findViewById(R.id.rtl_eatery_taste);
		RelativeLayout b2 = (RelativeLayout)findViewById(R.id.rtl_eatery_service);
		RelativeLayout b3 = (RelativeLayout)findViewById(R.id.rtl_eatery_condition);
		b1.setOnClickListener(new DishCommentFirstTabListener(this));
		b2.setOnClickListener(new DishCommentSecondTabListener(this));
		b3.setOnClickListener(new DishCommentThirdTabListener(this));

		
		handler = new DishCommentHandler(this);
		// The scroll view gets the same handler instance that the activity keeps.
		scrollView.setHandler(handler);
		
	    // Each of the three page containers is set to the display width in pixels, so one page
	    // fills the screen; on a 1080-pixel-wide display, each page is 1080 px wide. The casts
	    // assume each container's parent is a LinearLayout, and any other parent type would throw
	    // ClassCastException.
	    int windowWidth = getResources().getDisplayMetrics().widthPixels;
	    
	    FrameLayout tasteLayout = (FrameLayout)findViewById(R.id.comment_taste);
	    LinearLayout.LayoutParams tasteParam = (LinearLayout.LayoutParams)tasteLayout.getLayoutParams();
	    tasteParam.width = windowWidth;
	    
	    FrameLayout serviceLayout = (FrameLayout)findViewById(R.id.comment_service);
	    LinearLayout.LayoutParams serviceParam = (LinearLayout.LayoutParams)serviceLayout.getLayoutParams();
	    serviceParam.width = windowWidth;
	    
	    FrameLayout environmentLayout = (FrameLayout)findViewById(R.id.comment_environment);
	    LinearLayout.LayoutParams environmentParam = (LinearLayout.LayoutParams)environmentLayout.getLayoutParams();
	    environmentParam.width = windowWidth;
	    
	    // On first creation, all three fragments are added in one transaction and share one Bundle
	    // holding eatery_id and eatery_image_ver. After recreation the framework has already
	    // re-added them, so adding again would duplicate them; instead, the fields are pointed at
	    // the restored instances by container id.
	    if(savedInstanceState == null)
	    {
	    	FragmentManager fManager = getFragmentManager();
	    	FragmentTransaction ft = fManager.beginTransaction();
	    	
	    	Bundle args = new Bundle();
	    	args.putString("eatery_id", eateryId);
	    	args.putString("eatery_image_ver", imageVer);
	    	
	    	tasteFragment.setArguments(args);
	    	ft.add(R.id.comment_taste, tasteFragment);
	    	
	    	serviceFragment.setArguments(args);
	    	ft.add(R.id.comment_service, serviceFragment);
	    	
	    	environmentFragment.setArguments(args);
	    	ft.add(R.id.comment_environment, environmentFragment);
	    	ft.commit();
	    }
	    else
	    {
	    	FragmentManager fManager = getFragmentManager();
	    	tasteFragment = (TasteCommentsFragment)fManager.findFragmentById(R.id.comment_taste);
	    	serviceFragment = (EateryCommentsFragment)fManager.findFragmentById(R.id.comment_service);
	    	environmentFragment = (EateryCommentFragment)fManager.findFragmentById(R.id.comment_environment);
	    }
	    
	    // Shows the flavor tab first; this call requests no fragment load.
	    selectFlavorTab();

	}
}
