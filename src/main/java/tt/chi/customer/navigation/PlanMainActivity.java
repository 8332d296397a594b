/*
 * Shows the destination on a Baidu map and offers bus, car and walk routes to it. onCreate reads
 * the destination's bd and GCJ-02 coordinates and its name from the intent, hides the map's zoom
 * and image child views, drops a marker and zooms to it. It then wires the buttons and route rows
 * and starts a transit search from the app's stored position, whose result
 * TransitRouteResultListener writes into busTimeText. startCheckRoute hands the same coordinates
 * and name, plus a mode string, to CheckRouteActivity. The lifecycle overrides forward pause,
 * resume and destroy to the map view, and destroy to the route search.
 */
package tt.chi.customer.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import customer.mainaction.R;

public class PlanMainActivity extends Activity{
    private MapView mapView;
    private BaiduMap baiduMap;
    private ReverseGeoCodeResult reverseGeoCodeResult = null;
    private Button otherMapButton;
    private Button returnButton;
    TextView busTimeText;
    private RoutePlanSearch routePlanSearch = null;
    double bdLongitude;
    double bdLatitude;
    double gcjLongitude;
    double gcjLatitude;
    String name;

    /**
     * Extra keys mirror the ones onCreate reads, including the mixed-case bd_Latitude and
     * gcj_Latitude; the car and walk row listeners pass car and walk as the mode.
     */
    final void startCheckRoute(String mode) {
        Intent intent = new Intent(PlanMainActivity.this, CheckRouteActivity.class);
        intent.putExtra("module", mode);
        intent.putExtra("bd_longitude", bdLongitude);
        intent.putExtra("bd_Latitude", bdLatitude);
        intent.putExtra("gcj_longitude", gcjLongitude);
        intent.putExtra("gcj_Latitude", gcjLatitude);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_plan_main_activity);
        bdLongitude = getIntent().getDoubleExtra("bd_longitude", 0);
        bdLatitude = getIntent().getDoubleExtra("bd_Latitude", 0);
        gcjLongitude = getIntent().getDoubleExtra("gcj_longitude", 0);
        gcjLatitude = getIntent().getDoubleExtra("gcj_Latitude", 0);
        name = getIntent().getStringExtra("name");
        busTimeText = (TextView) findViewById(R.id.Bus_time);
        mapView = (MapView) findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        // Only direct children of the map view that are ZoomControls or ImageView are hidden.
        int count = mapView.getChildCount();
        for (int i= 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls || child instanceof ImageView) {
                child.setVisibility(View.GONE);
            }
        }
        // LatLng takes latitude first, so the marker sits at the destination's bd coordinates.
        LatLng point = new LatLng(bdLatitude, bdLongitude);
        BitmapDescriptor descriptorMarka = BitmapDescriptorFactory
                .fromResource(R.drawable.navigation_icon_marka);
        OverlayOptions managerMarker = new MarkerOptions()
                .position(point).icon(descriptorMarka);
        baiduMap.addOverlay(managerMarker);
        // Zoom is three levels below the map's maximum; with a maximum of 21, that gives 18.
        MapStatusUpdate bdMapUpdate = MapStatusUpdateFactory.newLatLngZoom(point,
                 baiduMap.getMaxZoomLevel() - 3);
        baiduMap.animateMapStatus(bdMapUpdate);
        otherMapButton = (Button)findViewById(R.id.btn_other_map);
        otherMapButton.setOnClickListener(new MapButtonClickListener(this));
        returnButton = (Button)findViewById(R.id.btn_return);
        returnButton.setOnClickListener(new ReturnButtonClickListener(this));
        final RelativeLayout rtlBus = (RelativeLayout)findViewById(R.id.rtl_bus);
        final RelativeLayout rtlCar = (RelativeLayout)findViewById(R.id.rtl_car);
        final RelativeLayout rtlWalk = (RelativeLayout)findViewById(R.id.rtl_walk);
        rtlBus.setOnClickListener(new BusRouteClickListener(this));
        rtlCar.setOnClickListener(new CarRouteClickListener(this));
        rtlWalk.setOnClickListener(new WalkRouteClickListener(this));

        // The listener is registered before transitSearch runs, so it is in place when the result
        // arrives.
        OnGetRoutePlanResultListener getRoutePlanResultListener = new TransitRouteResultListener(this);
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(getRoutePlanResultListener);
        // The search is limited to the app's city. It starts at the app's stored latitude and
        // longitude run through CommonFun.bd_encrypt and ends at the bd destination.
        String city = ((CustomApplication)getApplication()).getCity();
        CommonFun.LongLat longLat = CommonFun.bd_encrypt(
                ((CustomApplication)getApplication()).getLatitude(),
                ((CustomApplication)getApplication()).getLongitude());
        double wdLongitude = longLat.lon;
        double wdLatitude = longLat.lat;
        PlanNode planNodeStart = PlanNode.withLocation(
                new LatLng(wdLatitude, wdLongitude));
        PlanNode planNodeEnd = PlanNode.withLocation(new LatLng(bdLatitude, bdLongitude));
        routePlanSearch.transitSearch((new TransitRoutePlanOption()).from(planNodeStart).city(city).to(planNodeEnd));
    }

    @Override
    protected void onDestroy() {
        // Releases the route search and the map view before the superclass teardown; both are set
        // in onCreate.
        routePlanSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The map view is paused, and in onResume resumed, before the superclass call.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }
}
