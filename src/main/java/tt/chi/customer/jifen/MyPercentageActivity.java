/*
 * Two-page screen of referral data. A ViewPager holds a user list and an eatery list; each page
 * has a header tab, an underline view and a typeName label, and these switch together. onCreate
 * inflates both pages, gives each list its own MyPercentageListAdapter, disables pull-to-refresh,
 * shows a progress dialog and calls loadCustomerData. Swipes restyle the tabs through
 * onPageSelected. Tab taps restyle the tabs and move the pager; when the page actually changes,
 * onPageSelected applies the same styling again.
 */
package tt.chi.customer.jifen;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.WebServiceConnectGet;
import tt.chi.customer.connectService.WebServiceConnectGet.HttpTaskHandler;
import customer.mainaction.R;

public class MyPercentageActivity extends Activity{
	/**
	 * Values for the type query parameter of refer_credit_detail: customerType for the user page,
	 * employeeType for the eatery page.
	 */
	final private String customerType="customer", employeeType="employee";
	
	
	/**
	 * Mode values handed to MyPercentageListAdapter, one for each list.
	 */
	final private int userType = 1, eateryType = 2;
	/**
	 * Overwritten with the selected index in onPageSelected.
	 */
	private int currentPage =1;//default page
	/**
	 * Underlines beneath the two tabs; each tab change shows one and hides the other.
	 */
	View userLine = null;
	View eateryLine = null;
	/**
	 * Page roots in pager order, user layout at index 0 and eatery layout at 1.
	 * MyPercentagePagerAdapter indexes this list by position.
	 */
	List<View> pageViews=new ArrayList<View>();
	ViewPager viewPager=null;
	TextView typeName=null;
	/**
	 * JSONObject rows for the user page and the eatery page.
	 */
	ArrayList userItems=new ArrayList();
	ArrayList eateryItems=new ArrayList();
	SFProgrssDialog progressDialog=null;
	
	PullToRefreshListView userList=null;
	PullToRefreshListView eateryList=null;
	TextView noUserText=null;
	TextView noEateryText=null;
	
	MyPercentageListAdapter userAdapter=null;
	MyPercentageListAdapter eateryAdapter=null;
	/**
	 * Return-arrow handler; finish closes the screen.
	 */
	class MyPercentageCloseListener implements OnClickListener{ 
		public void onClick(View view){
			finish();
		}
	}
	
	/**
	 * Keeps tab colours, underlines and label in step when the user swipes between pages.
	 */
	private class MyPercentagePageChangeListener implements  ViewPager.OnPageChangeListener{
		public void onPageScrollStateChanged(int position) {
		  }
		   
		 public void onPageScrolled(int arg0,float arg1,int arg2) {		      
		 }
		   
		 /**
		  * Position 0 is the user page: its tab (earn_point_tv) turns white on mytheme and the
		  * eatery tab (my_percentage_tv) turns black on my_white. The user underline shows and
		  * typeName takes the user label. Any other position gets the mirror image.
		  */
		 public void onPageSelected(int position) {	
		   	TextView unsextv = null;
		   	if(position==0){
		   		unsextv = (TextView) MyPercentageActivity.this.findViewById(R.id.my_percentage_tv);
		   		TextView sextv = (TextView) MyPercentageActivity.this.findViewById(R.id.earn_point_tv);
		   		sextv.setTextColor(Color.WHITE);
		   		sextv.setBackgroundResource(R.color.mytheme);
		   		unsextv.setTextColor(Color.BLACK);
		   		unsextv.setBackgroundResource(R.color.my_white);
		   		userLine.setVisibility(View.VISIBLE);
		   		eateryLine.setVisibility(View.INVISIBLE);
		   		currentPage = position;
		   		typeName.setText("用户人数");
		   		if(userList==null){
		   			userList.setAdapter(new MyPercentageListAdapter(MyPercentageActivity.this,userType));
		   			loadCustomerData();
		   		}
		   	}
		   	else{
		   		unsextv = (TextView) MyPercentageActivity.this.findViewById(R.id.earn_point_tv);
		   		TextView sextv = (TextView) MyPercentageActivity.this.findViewById(R.id.my_percentage_tv);
		   		sextv.setTextColor(Color.WHITE);
		   		sextv.setBackgroundResource(R.color.mytheme);
		   		unsextv.setTextColor(Color.BLACK);
		   		unsextv.setBackgroundResource(R.color.my_white);
		   		userLine.setVisibility(View.INVISIBLE);
		   		eateryLine.setVisibility(View.VISIBLE);
		   		currentPage = position;
		   		typeName.setText("参与餐厅");
		   		if(eateryList==null){
		   			userList.setAdapter(new MyPercentageListAdapter(MyPercentageActivity.this,eateryType));
		   			loadEmployeeData();
		   		}
		   	}
		
		 }  
	}
	
	/**
	 * Fixed two-page adapter over pageViews. Each page object is its view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	class MyPercentagePagerAdapter extends PagerAdapter{
		  public int getCount() {
		    return 2;
		  }
		   
		  public boolean isViewFromObject(View arg0, Object arg1) {
		    return arg0 == arg1;
		  }
		 
		  /**
		   * Removes a page's view when the pager discards it. instantiateItem later re-adds the
		   * same view object, so pages are reused rather than inflated again.
		   */
		  @Override
		  public void destroyItem(View container, int position, Object object) {
		    ((ViewPager) container).removeView((View) pageViews.get(position));
		  }
		 
		  @Override
		  public Object instantiateItem(View container, int position) {
		    ((ViewPager) container).addView((View) pageViews.get(position));
		    return pageViews.get(position);
		  }
	}
	
	/**
	 * Built at field initialisation, before onCreate fills pageViews. That works because the list
	 * is only read once the pager instantiates items, after setAdapter.
	 */
	private PagerAdapter pagerAdapter = new MyPercentagePagerAdapter();
	
	/**
	 * Applies the same user-page styling as onPageSelected, then moves the pager to page 0.
	 */
	class MyPercentageUserTabListener implements OnClickListener{ 
		public void onClick(View view){
			TextView unsextv = (TextView) findViewById(R.id.my_percentage_tv);
			TextView sextv = (TextView) findViewById(R.id.earn_point_tv);
			sextv.setTextColor(Color.WHITE);
			sextv.setBackgroundResource(R.color.mytheme);
			unsextv.setTextColor(Color.BLACK);
			unsextv.setBackgroundResource(R.color.my_white);
			
			userLine.setVisibility(View.VISIBLE);
			eateryLine.setVisibility(View.INVISIBLE);
			typeName.setText("用户人数");
			viewPager.setCurrentItem(0);
		}
	}
	
	/**
	 * Eatery-tab counterpart: styles my_percentage_tv as selected, shows the eatery underline and
	 * moves to page 1.
	 */
	class MyPercentageEateryTabListener implements OnClickListener{ 
		public void onClick(View view){
			TextView unsextv = (TextView) findViewById(R.id.earn_point_tv);
			TextView sextv = (TextView) findViewById(R.id.my_percentage_tv);
		    sextv.setTextColor(Color.WHITE);
			   sextv.setBackgroundResource(R.color.mytheme);
			   unsextv.setTextColor(Color.BLACK);
			   unsextv.setBackgroundResource(R.color.my_white);
			   
			   userLine.setVisibility(View.INVISIBLE);
			   eateryLine.setVisibility(View.VISIBLE);
			   typeName.setText("参与餐厅");
			   viewPager.setCurrentItem(1);
		}
	}
	
	private WebServiceConnectGet newCustomerRequest(){	
		HttpTaskHandler handler = new HttpTaskHandler(){
			public void taskFailed(int errorCode){	
				CommonFun.myToast(MyPercentageActivity.this,	"无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
				if(progressDialog!=null)
					progressDialog.dismiss();
				progressDialog = null;
			}
			public void taskSuccessful(String response){	
				if(progressDialog!=null)
					progressDialog.dismiss();
				progressDialog = null;
				try{	
					JSONObject json = new JSONObject(response);
					int code = json.optInt("code");
						
					if(code==0){
						JSONArray users = json.optJSONArray("data");
						if(users!=null){
							for(int i=0; i<users.length(); ++i){
								JSONObject theUser = users.optJSONObject(i);
								userItems.add(theUser);
							}
						}
						if (userItems.isEmpty())
							noUserText.setVisibility(View.VISIBLE);
						else
							noUserText.setVisibility(View.GONE);
						userAdapter.notifyDataSetChanged();
					}
					else{
						String msg = json.optString("msg");
						CommonFun.myToast(MyPercentageActivity.this, msg, Toast.LENGTH_LONG);
					}
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		WebServiceConnectGet request = new WebServiceConnectGet(handler, this);
		return request;
	}
	
	private WebServiceConnectGet newEmployeeRequest(){	
		HttpTaskHandler handler = new HttpTaskHandler(){
			public void taskFailed(int errorCode){	
				CommonFun.myToast(MyPercentageActivity.this,	"无法连接网络，请稍后重试！", Toast.LENGTH_LONG);
				if(progressDialog!=null)
					progressDialog.dismiss();
				progressDialog = null;
			}
			public void taskSuccessful(String response){		
				if(progressDialog!=null)
					progressDialog.dismiss();
				progressDialog = null;
				try{	
					JSONObject json = new JSONObject(response);
					int code = json.optInt("code");
						
					if(code==0){
						JSONArray employees = json.optJSONArray("data");
						if(employees!=null){
							for(int i=0; i<employees.length(); ++i){
								JSONObject theEmployee = employees.optJSONObject(i);
								eateryItems.add(theEmployee);
							}
						}
						if (eateryItems.isEmpty())
							noEateryText.setVisibility(View.VISIBLE);
						else
							noEateryText.setVisibility(View.GONE);
						eateryAdapter.notifyDataSetChanged();
					}
					else{
						String msg = json.optString("msg");
						CommonFun.myToast(MyPercentageActivity.this, msg, Toast.LENGTH_LONG);
					}
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		WebServiceConnectGet request = new WebServiceConnectGet(handler, this);
		return request;
	}
	
	/**
	 * The result reaches the user list through MyPercentageUserTaskHandler, which then loads the
	 * eatery list.
	 */
	private void loadCustomerData(){
		WebServiceConnectGet connector = new WebServiceConnectGet(new MyPercentageUserTaskHandler(this), this);
		// Builds the path /bc/credits/refer_credit_detail?type=customer.
		connector.execute("/bc/credits/refer_credit_detail?"+"type="+customerType);
	}
	
	/**
	 * Fetches eatery rows with type=employee; the reply goes to MyPercentageEateryTaskHandler.
	 * Unlike loadCustomerData it is package-private, so other classes in this package can call it.
	 */
	final void loadEmployeeData(){
		WebServiceConnectGet connector = new WebServiceConnectGet(new MyPercentageEateryTaskHandler(this), this);
		connector.execute("/bc/credits/refer_credit_detail?"+"type="+employeeType);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_percentage);
		 userLine = findViewById(R.id.user_line);
		 eateryLine = findViewById(R.id.eatery_line);
		 // Only the eatery underline is hidden; the user underline keeps its layout visibility,
		 // matching page 0 as the start page.
		 eateryLine.setVisibility(View.INVISIBLE);
		 typeName = (TextView) findViewById(R.id.type_name);
		 LinearLayout layout = (LinearLayout) findViewById(R.id.percentage_title);
		 CustomApplication myapp = (CustomApplication) getApplication();
		 
		 if(Build.VERSION.SDK_INT >= 16)
		 {
			 layout.setBackground(myapp.getDrawableMainTileBackGround());
		 }
		 else
		 {
			layout.setBackgroundDrawable(myapp.getDrawableMainTileBackGround());
		 }
		 
		 getLayoutInflater();
		 LayoutInflater inflater = LayoutInflater.from(this);
		 View refUserLayout = inflater.inflate(R.layout.jifen_from_user_layout, null);
		 userList = (PullToRefreshListView) refUserLayout.findViewById(R.id.user_list);
		 // Pull-to-refresh is disabled on both lists.
		 userList.setMode(Mode.DISABLED);
		 noUserText = (TextView)refUserLayout.findViewById(R.id.text_nouser_percetage);
		 userAdapter = new MyPercentageListAdapter(this, userType);
		 userList.setAdapter(userAdapter);
		 
		 // The order of these adds fixes the page indexes: user at 0 and eatery at 1, matching the
		 // tab handlers and onPageSelected.
		 pageViews.add(refUserLayout);
		 
		 View refEateryLayout = inflater.inflate(R.layout.jifen_from_eatery_layout, null);
		 eateryList = (PullToRefreshListView) refEateryLayout.findViewById(R.id.eatery_list);
		 noEateryText = (TextView)refEateryLayout.findViewById(R.id.text_noeatery_percetage);
		 eateryList.setMode(Mode.DISABLED);
		 eateryAdapter = new MyPercentageListAdapter(this, eateryType);
		 eateryList.setAdapter(eateryAdapter);
		 
		 pageViews.add(refEateryLayout);
		 
		 viewPager = (ViewPager) findViewById(R.id.points_res_pager);
		  
		 // Set after both pages are in pageViews, so instantiateItem can find them.
		 viewPager.setAdapter(pagerAdapter);
		  
		 viewPager.setOnPageChangeListener(new MyPercentagePageChangeListener());
		 
		 ImageView close=(ImageView)findViewById(R.id.image_return);
		 close.setOnClickListener(new MyPercentageCloseListener());
		 
		 TextView userTab = (TextView)findViewById(R.id.earn_point_tv);
		 userTab.setOnClickListener(new MyPercentageUserTabListener());
		 
		 TextView eateryTab = (TextView)findViewById(R.id.my_percentage_tv);
		 eateryTab.setOnClickListener(new MyPercentageEateryTabListener());
		 
		 // Dismissed by the eatery list's handler, or by whichever request fails.
		 if(progressDialog==null){
				progressDialog = new SFProgrssDialog(this, "");
				progressDialog.show();
			}
		 // The user list is fetched first; its handler then fetches the eatery list.
		 loadCustomerData();
	}

}
