/*
 * Plans routes by bus, car and on foot between the user's position and a destination passed in the
 * intent, and shows each mode in its own fragment inside a scrolling pager. refreshViews restyles
 * the tabs and starts the RoutePlanSearch query for whichever mode currentPage names. The tab,
 * swap and back listeners and RouteHandler are all built with this activity. The asynchronous
 * result callbacks store the routes found in static fields that BusActivity reads through
 * getRouteLine, and hand them to the fragment for that mode. onDestroy clears those statics and
 * releases the search object.
 */
package tt.chi.customer.navigation;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.List;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.MyScrollView;
import customer.mainaction.R;

/**
 * 路线规划的分页显示的Activity
 */
public class CheckRouteActivity extends Activity implements
        OnGetRoutePlanResultListener {

    TextView myLocationLabel; // 起点的名称
    TextView placeLabel; // 终点的名称

    private TextView busTab;
    private TextView carTab;
    private TextView walkTab;
    
    private View busIndicator;
    private View carIndicator;
    private View walkIndicator;
    
    MyScrollView routePager; // 可滚动的ScrollView
    

    private ImageView exchangeButton;
    
    private RelativeLayout busTabLayout;
    private RelativeLayout carTabLayout;
    private RelativeLayout walkTabLayout;
    
    RouteListFragment busFragment;
    RouteListFragment carFragment;
    RouteListFragment walkFragment;
    
    /**
     * startNode is the user's position and destNode the target; isForward picks which one each
     * search starts from, so a swap never changes the nodes themselves.
     */
    PlanNode startNode, destNode;// 起点，终点

    private Handler handler = null; // 定制的Handler

    int currentPage = 0; // tab的模式,0：公交，1：汽车，2：步行

    /**
     * Static fields shared with BusActivity through getRouteLine; each holds the latest successful
     * result of its search and is reset in onDestroy.
     */
    static RouteLine walkRouteLine = null; // 步行的路线
    static RouteLine drivingRouteLine = null; // 开车的路线
    /**
     * Raw list of transit plans from the last successful transit search; getRouteLine casts an
     * element back to RouteLine.
     */
    static List transitRouteLines = null; // 公交的路线列表

    private double bdLongitude; // 终点的百度经度
    private double bdLatitude; // 终点的百度纬度

    private double gcjLongitude; // 终点的国测局经度
    private double gcjLatitude; // 终点的国测局纬度

    String name = null; // 终点的名字

    Boolean isForward = true; // 是否调换了起点和终点，true表示还是原来的地点

    RoutePlanSearch routePlanSearch = null; // 查找路线的算法

    /**
     * 根据路线方式返回对应的路线
     * 
     * @param typeString 路线方式，bus、walk或其他（驾车）
     * @param routeType 公交时取第几个方案
     * @return 对应的路线
     */
    public static RouteLine getRouteLine(String typeString,
    		int routeType) {
        // Callers must ask only for a mode whose search has succeeded. For bus, a null list or an
        // out-of-range index throws, while walk and drive return null if no result has arrived.
        if (typeString.equals("bus")) {
            return (RouteLine) transitRouteLines.get(routeType);
        } else if (typeString.equals("walk")) {
            return walkRouteLine;
        } else {
            return drivingRouteLine;
        }
    }

    /**
     * Highlights the bus tab in blue, dims the other two and starts an asynchronous transit
     * search; the answer arrives in onGetTransitRouteResult.
     */
    @SuppressWarnings("deprecation")
	private void searchBus() {// 查找路径算法时，改变标签颜色
        busTab.setTextColor(0xff448aff);
        carTab.setTextColor(0xff666666);
        walkTab.setTextColor(0xff666666);
        busIndicator.setVisibility(View.VISIBLE);
        carIndicator.setVisibility(View.INVISIBLE);
        walkIndicator.setVisibility(View.INVISIBLE);

        // Only the transit search is given a city, which comes from the application; the driving
        // and walking searches set none.
        String city = ((CustomApplication) getApplication()).getCity();
        // When isForward is false the destination becomes the origin, so the same two nodes serve
        // both directions.
        if (isForward) {
            routePlanSearch.transitSearch(
                    new TransitRoutePlanOption().from(startNode).city(city)
                            .to(destNode));
        } else {
            routePlanSearch.transitSearch(
                    new TransitRoutePlanOption().from(destNode).city(city)
                            .to(startNode));
        }
    }

    /**
     * Same tab styling with the car tab active, followed by a driving search answered in
     * onGetDrivingRouteResult.
     */
    @SuppressWarnings("deprecation")
	private void searchCar() {
        busTab.setTextColor(0xff666666);
        carTab.setTextColor(0xff448aff);
        walkTab.setTextColor(0xff666666);
        busIndicator.setVisibility(View.INVISIBLE);
        carIndicator.setVisibility(View.VISIBLE);
        walkIndicator.setVisibility(View.INVISIBLE);
        if (isForward) {
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(startNode).to(destNode));
        } else {
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(destNode).to(startNode));
        }
    }

    /**
     * Same tab styling with the walk tab active, followed by a walking search answered in
     * onGetWalkingRouteResult.
     */
    @SuppressWarnings("deprecation")
	private void searchWalk() {
        busTab.setTextColor(0xff666666);
        carTab.setTextColor(0xff666666);
        walkTab.setTextColor(0xff448aff);
        busIndicator.setVisibility(View.INVISIBLE);
        carIndicator.setVisibility(View.INVISIBLE);
        walkIndicator.setVisibility(View.VISIBLE);
        if (isForward) {
            routePlanSearch
                    .walkingSearch(new WalkingRoutePlanOption().from(startNode)
                            .to(destNode));
        } else {
            routePlanSearch
                    .walkingSearch(new WalkingRoutePlanOption().from(destNode)
                            .to(startNode));
        }
    }

    /**
     * 按当前的tab模式查找路线
     */
    final void refreshViews() {
        // Any other value of currentPage does nothing. For example, currentPage 1 restyles the
        // tabs for car and reruns the driving search with the current isForward.
        if (currentPage == 0) {
            searchBus();
        } else if (currentPage == 1) {
            searchCar();
        } else if (currentPage == 2) {
            searchWalk();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_check_route_activity);

        Intent intent = getIntent();
        // Missing extras default to 0, which would put destNode at latitude 0, longitude 0.
        bdLongitude = intent.getDoubleExtra("bd_longitude", 0);
        bdLatitude = intent.getDoubleExtra("bd_Latitude", 0);
        gcjLongitude = intent.getDoubleExtra("gcj_longitude", 0);
        gcjLatitude = intent.getDoubleExtra("gcj_Latitude", 0);
        // destNode is built from the bd coordinates; the gcj pair is only passed on to the
        // fragments together with each result.
        destNode = PlanNode
                .withLocation(new LatLng(bdLatitude, bdLongitude));
        name = intent.getStringExtra("name");
        String module = intent.getStringExtra("module"); // 选择的哪个路线tab
        // One search object serves all three modes and reports each result back to the matching
        // onGet method of this activity.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.rtl_check_route_title);
        ImageView backImageView = (ImageView) findViewById(R.id.imageView_checkRoute_back);

        // setBackground needs API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            topLayout.setBackground(((CustomApplication) getApplication())
                    .getDrawableMainTileBackGround());
        } else {
            topLayout.setBackgroundDrawable(((CustomApplication) getApplication())
                    .getDrawableMainTileBackGround());
        }
        backImageView.setOnClickListener(new FinishClickListener(this));// 返回按钮

        // 获得起点的经纬度值
        CommonFun.LongLat longLat = CommonFun.bd_encrypt(
                ((CustomApplication) getApplication()).getLatitude(),
                ((CustomApplication) getApplication()).getLongitude());
        startNode = PlanNode.withLocation(new LatLng(longLat.lat, longLat.lon));

        exchangeButton = (ImageView) findViewById(R.id.imageView_checkRoute_exchange);
        myLocationLabel = (TextView) findViewById(R.id.textView_navigation_check_location_top);
        placeLabel = (TextView) findViewById(R.id.textView_navigation_check_location_bottom);
        placeLabel.setText(name);
        
        busTab = (TextView) findViewById(R.id.textView_check_bus);
        carTab = (TextView) findViewById(R.id.textView_check_car);
        walkTab = (TextView) findViewById(R.id.textView_check_walk);
        
        busIndicator = (View) findViewById(R.id.view_check_bus);
        carIndicator = (View) findViewById(R.id.view_check_car);
        walkIndicator = (View) findViewById(R.id.view_check_walk);
        
        busTabLayout = (RelativeLayout) findViewById(R.id.rtl_check_bus);
        carTabLayout = (RelativeLayout) findViewById(R.id.rtl_check_car);
        walkTabLayout = (RelativeLayout) findViewById(R.id.rtl_check_walk);

        routePager = (MyScrollView) findViewById(R.id.myScrollView_check_route);

        exchangeButton.setOnClickListener(new LocationToggleListener(this));// 交换起点终点
        busTabLayout.setOnClickListener(new FirstPageClickListener(this));
        carTabLayout
                .setOnClickListener(new SecondPageClickListener(this));
        walkTabLayout.setOnClickListener(new ThirdPageClickListener(this));

        handler = new RouteHandler(this);
        // The scroll view is given RouteHandler, which was built with this activity, so the pager
        // can post messages back to it.
        routePager.setHandler(handler);// 传递handler
        FrameLayout fl1 = (FrameLayout) findViewById(R.id.fl_bus);
        FrameLayout fl2 = (FrameLayout) findViewById(R.id.fl_car);
        FrameLayout fl3 = (FrameLayout) findViewById(R.id.fl_walk);

        // Each of the three frames is set to exactly one screen width, so each mode's page spans
        // the full screen width.
        LinearLayout.LayoutParams param1 = (android.widget.LinearLayout.LayoutParams) fl1
                .getLayoutParams();
        param1.width = screenWidth;
        LinearLayout.LayoutParams param2 = (android.widget.LinearLayout.LayoutParams) fl2
                .getLayoutParams();
        param2.width = screenWidth;

        LinearLayout.LayoutParams param3 = (android.widget.LinearLayout.LayoutParams) fl3
                .getLayoutParams();
        param3.width = screenWidth;

        // New fragments are created even when the activity is recreated, but they are used only on
        // a first start.
        busFragment = new RouteListFragment();
        carFragment = new RouteListFragment();
        walkFragment = new RouteListFragment();

        if (savedInstanceState == null) {// 如果第一次启动
            FragmentTransaction fragmentTransaction = getFragmentManager()
                    .beginTransaction();
            // Each fragment receives its mode and the destination name as arguments.
            Bundle bundle = new Bundle();
            bundle.putString("module", "bus");
            bundle.putString("name", name);
            Bundle bundle2 = new Bundle();
            bundle2.putString("module", "car");
            bundle2.putString("name", name);
            Bundle bundle3 = new Bundle();
            bundle3.putString("module", "walk");
            bundle3.putString("name", name);

            busFragment.setArguments(bundle);
            carFragment.setArguments(bundle2);
            walkFragment.setArguments(bundle3);

            fragmentTransaction.add(R.id.fl_bus, busFragment);
            fragmentTransaction.add(R.id.fl_car, carFragment);
            fragmentTransaction.add(R.id.fl_walk, walkFragment);

            fragmentTransaction.commit();
        } else {
            // After a restore, the framework has re-added the earlier fragments, so they are
            // looked up by container id and results go to the instances actually on screen.
            busFragment = (RouteListFragment) getFragmentManager().findFragmentById(R.id.fl_bus);
            carFragment = (RouteListFragment) getFragmentManager().findFragmentById(R.id.fl_car);
            walkFragment = (RouteListFragment) getFragmentManager().findFragmentById(R.id.fl_walk);
        }

        // 开始进行路线规划搜索
        if (module.equals("bus")) {
            currentPage = 0;// 选择查询哪个路线tab
            searchBus();
        } else if (module.equals("car")) {
            currentPage = 1;
            // The scroll is posted rather than run at once, so it happens after the pager has been
            // laid out; both runnables receive the screen width.
            routePager.post(new ScrollToPositionRunnable(this, screenWidth));
            searchCar();
        } else if (module.equals("walk")) {
            currentPage = 2;
            routePager.post(new ScrollToDoublePositionRunnable(this, screenWidth));
            searchWalk();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared static routes are cleared so they do not outlive this screen, and then the
        // search object is released.
        walkRouteLine = null;
        drivingRouteLine = null;
        if(transitRouteLines!=null){
        	transitRouteLines.removeAll(transitRouteLines);
        	transitRouteLines=null;
        }
        
        routePlanSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error code, ambiguous addresses included, ends with a toast, so
        // only NO_ERROR gets past this check.
        if ((result == null)
                || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            CommonFun.myToast(this, "抱歉，未找到结果", Toast.LENGTH_SHORT);
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // 直接显示
            drivingRouteLine = result.getRouteLines().get(0);
            // Only the first driving route is kept; the fragment gets it as the single route with
            // a null transit list, along with both coordinate pairs.
            carFragment.setRouteData(
                    drivingRouteLine, null,
                    bdLongitude, bdLatitude, gcjLongitude, gcjLatitude);
        }

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if ((result == null)
                || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            CommonFun.myToast(this, "抱歉，未找到结果", Toast.LENGTH_SHORT);
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The previous transit list is emptied before the field is pointed at the new result
            // list.
            if(transitRouteLines!=null){
            	transitRouteLines.removeAll(transitRouteLines);
            }
            // All transit plans are kept because BusActivity picks one by index; the fragment
            // receives the whole list with a null single route.
            transitRouteLines = result.getRouteLines();
            busFragment.setRouteData(
                    null, transitRouteLines,
                    bdLongitude, bdLatitude, gcjLongitude, gcjLatitude);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if ((result == null)
                || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            CommonFun.myToast(this, "抱歉，未找到结果", Toast.LENGTH_SHORT);
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // 直接显示
            walkRouteLine = result.getRouteLines().get(0);
            // Only the first walking route is kept and passed on as the single route, with a null
            // transit list.
            walkFragment
                    .setRouteData(walkRouteLine, null,
                            bdLongitude, bdLatitude,
                            gcjLongitude, gcjLatitude);
        }
    }



}
