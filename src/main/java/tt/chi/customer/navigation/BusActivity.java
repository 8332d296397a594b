/*
 * Shows one chosen route on a map above a list of its steps. onCreate reads the route type and
 * plan index from the intent and fetches the matching route line from CheckRouteActivity's static
 * fields. It then hides the map's built-in zoom and image widgets and draws the route with the
 * overlay that fits the type. The map view's lifecycle follows the activity's resume, pause and
 * destroy callbacks.
 */
package tt.chi.customer.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ZoomControls;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import customer.mainaction.R;

/**
 * 显示路线详情的Activity
 */
public class BusActivity extends Activity {

    private BaiduMap baiduMap;
    private MapView mapView;
    
    String module;   // 路线的方式，公交、步行或驾车
    private int item; // 某路线方式的第几个方案
    
    RouteLine routeLine;
    RouteStepAdapter adapter;
    
    int stepCount; // 步骤总数
   
    
    private RoutePlanSearch routePlanSearch = null; 

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK is initialised before super.onCreate and setContentView, because inflating
        // the layout creates the MapView, and that view needs the SDK ready.
        SDKInitializer.initialize(getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_bus_activity);
        // 获得传递过来的参数
        Intent intent = getIntent();
        module = intent.getStringExtra("module"); // 是显示哪个路线tab
        // item matters only for bus, where it picks one of several transit plans; walking and
        // driving each keep a single stored route.
        item = intent.getIntExtra("item", 0); // 是显示哪种方案

        // The route comes from CheckRouteActivity's static fields, which it clears in its
        // onDestroy, so this screen must open while those fields still hold a result for the
        // requested type.
        routeLine = CheckRouteActivity.getRouteLine(module, item);

        mapView = (MapView) findViewById(R.id.bmapView);
        //去除缩放轴等东西
        int count = mapView.getChildCount();  
        for (int i = 0; i < count; i++){  
            View child = mapView.getChildAt(i);  
            // Any ImageView placed directly under the map view is hidden along with the zoom
            // controls.
            if (child instanceof ZoomControls||child instanceof ImageView){  
                child.setVisibility(View.GONE);  
            }  
        }        
        
        ListView listView = (ListView) findViewById(R.id.list_bus);

        baiduMap = mapView.getMap();

        adapter = new RouteStepAdapter(this,this);
        stepCount=routeLine.getAllStep().size();
        
        if(module.equals("bus")){
        	TransitRouteOverlay transitRouteOverlay =
        			new CustomTransitRouteOverlay(this, baiduMap);
	        // The overlay is also set as the marker click listener, so taps on its markers reach
	        // the overlay.
	        baiduMap.setOnMarkerClickListener(transitRouteOverlay);
	        
	        transitRouteOverlay.setData((TransitRouteLine)routeLine);
	        transitRouteOverlay.addToMap();
	        transitRouteOverlay.zoomToSpan();
        }else if(module.equals("walk")){
        	WalkingRouteOverlay walkingRouteOverlay =
        			new CustomWalkingRouteOverlay(this, baiduMap);
        	baiduMap.setOnMarkerClickListener(walkingRouteOverlay);

        	walkingRouteOverlay.setData((WalkingRouteLine)routeLine);
        	walkingRouteOverlay.addToMap();
        	walkingRouteOverlay.zoomToSpan();
        }else{
        	// Any module other than bus or walk is drawn as a driving route, matching the fallback
        	// in getRouteLine.
        	DrivingRouteOverlay drivingRouteOverlay =
        			new CustomDrivingRouteOverlay(this, baiduMap);
        	baiduMap.setOnMarkerClickListener(drivingRouteOverlay);

        	drivingRouteOverlay.setData((DrivingRouteLine)routeLine);
	        drivingRouteOverlay.addToMap();
	        drivingRouteOverlay.zoomToSpan();
        }
        
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused and destroyed before the activity's own callbacks run, the reverse of
        // the order used in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }


   
}
