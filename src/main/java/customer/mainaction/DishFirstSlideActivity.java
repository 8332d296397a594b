/*
 * Shows a four-page horizontal introduction with four dot indicators and two text buttons.
 * onCreate sets each of the four page frames to the screen width so one page fills the display,
 * and gives MyScrollView a TabMessageHandler holding this activity. Each dot is tagged with its
 * page index and gets a TabClickListener; dot 0 starts disabled to mark the first page and the
 * commit button starts hidden.
 */
package customer.mainaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tt.chi.customer.commonfunction.MyScrollView;

public class DishFirstSlideActivity extends Activity {

	
	MyScrollView slideScrollView;
	LinearLayout dotLayout;
	TextView commitButton;
	ImageView[] dotImages;
	private TextView breakButton;
	int currentPage;
	String versionName;
	private Handler uiHandler = null;

	/**
	 * Resets all four dots to enabled; a disabled dot is what marks the current page, as dot 0
	 * does at start.
	 */
	final void enableDots()
	{
		for(int i=0;i<4;i++)
		{
			dotImages[i].setEnabled(true);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dish_first_activity);
		Intent intent = getIntent();
		versionName = intent.getStringExtra("version_name");
		uiHandler = new TabMessageHandler(this);
		slideScrollView = (MyScrollView) findViewById(
				R.id.first_scrollView);
		slideScrollView.setHandler(uiHandler);
		dotLayout = (LinearLayout)findViewById(R.id.linearLayout_first_dot);
		commitButton =  (TextView)findViewById(
				R.id.textView_first_commit);
		breakButton = (TextView) findViewById(
				R.id.textView_first_break);
		breakButton.setOnClickListener(new FirstSlideEnterListener(this));
		commitButton.setOnClickListener(new FirstSlideSkipListener(this));
		// dotLayout must hold at least four children and each must be an ImageView, or the cast or
		// getChildAt lookup fails.
		dotImages = new ImageView[4];
		for (int i=0; i<4; i++)
			{
				dotImages[i] = (ImageView) dotLayout.getChildAt(i);//得到每个dot
				dotImages[i].setEnabled(true);
				dotImages[i].setTag(i);

				dotImages[i].setOnClickListener(new TabClickListener(this));
			}
		
		dotImages[0].setEnabled(false);
		commitButton.setVisibility(View.GONE);
		// Page width equals the display width in pixels, e.g. 1080 on a 1080-pixel-wide screen, so
		// the four pages line up end to end in the scroll view.
		int width = getResources().getDisplayMetrics().widthPixels;
		
		LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) ((FrameLayout) findViewById(R.id.fragment_first_one)).getLayoutParams();  
		param1.width = width;  
		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) ((FrameLayout) findViewById(R.id.fragment_first_two)).getLayoutParams();  
		param2.width = width;  
		LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) ((FrameLayout) findViewById(R.id.fragment_first_three)).getLayoutParams();  
		param3.width = width;  
		LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) ((FrameLayout) findViewById(R.id.fragment_first_four)).getLayoutParams();  
		param4.width = width;  
		
	}

}
