/*
 * Lets the user open the destination in an installed third-party map app. onCreate reads the
 * GCJ-02 destination and eatery name from the intent, derives WGS-84 coordinates, and scans
 * installed apps into three index-aligned lists of labels, icons and package names. If none match
 * it shows a toast and calls finish; if the package saved under map_package is among them it
 * launches that app at once, otherwise it shows the list at its full content height. launch builds
 * an intent for the chosen package, using GCJ-02 or WGS-84 coordinates depending on the app, and
 * then finishes.
 */
package tt.chi.customer.navigation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.WGSTOGCJ02;
import customer.mainaction.R;

public class OtherNavigationActivity extends Activity {
    private ListView listView;
    private BaseAdapter appAdapter;
    private RelativeLayout layout;
    ArrayList appLabels = new ArrayList();
    ArrayList appIcons = new ArrayList();
    ArrayList appPackages = new ArrayList();
    double wgsLatitude;
    double wgsLongitude;
    double gcjLatitude;
    double gcjLongitude;
    String eateryName;
    CheckBox checkBox;

    /**
     * Sets the list's height to the sum of every row's measured height plus the dividers between
     * rows. Each row is built through the adapter and measured with unspecified specs (0, 0). With
     * 3 rows of 60px and a 1px divider, the height is 180 + 1 × 2 = 182. Nothing happens when no
     * adapter is set.
     */
    private void setListViewHeightToContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
            // count − 1 dividers separate count rows.
            int dividerHeight = listView.getDividerHeight() * (listAdapter.getCount() - 1);
            params.height = totalHeight + dividerHeight;
            listView.setLayoutParams(params);
        }
    }

    /**
     * Appends every non-system or updated system app whose label contains the ditu or daohang
     * string, or equals the diqiu string. Nothing is cleared first, so each call adds to what the
     * lists already hold.
     */
    public void loadNavigationApps() {
        PackageManager manager = getPackageManager();
        List<ApplicationInfo> installedApps = manager.getInstalledApplications(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        List<ApplicationInfo> appInfos = new ArrayList<ApplicationInfo>();

        appInfos.clear();

        for (ApplicationInfo appInfo : installedApps) {
            // FLAG_SYSTEM masks to 0 for non-system apps; a system app is kept only when its
            // FLAG_UPDATED_SYSTEM_APP bit is set.
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                appInfos.add(appInfo);
            } else if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                appInfos.add(appInfo);
            }
        }

        for (ApplicationInfo installedApp : appInfos) {
            Log.v("apk_bao", "RunningAppInfoParam getThirdAppInfo app label = "
                    + installedApp.loadLabel(manager).toString());
            String appLabel = installedApp.loadLabel(manager).toString();
            if (appLabel.contains(getString(R.string.ditu))
                    || appLabel.contains(getString(R.string.daohang))
                    || appLabel.equals(getString(R.string.diqiu))) {
                // All three lists are appended together, so index i of each describes the same
                // app.
                appLabels.add(appLabel);
                appIcons.add(installedApp.loadIcon(manager));
                appPackages.add(installedApp.packageName);
            }
        }
    }

    /**
     * Opens the given map app on the destination, then closes this screen.
     */
    void launch(String appPackageName) {
        // The com.autonavi.minimap package gets a viewReGeo URI with the GCJ-02 coordinates and
        // the eatery name as sourceApplication, and the intent is bound to that package.
        if (appPackageName.equals("com.autonavi.minimap")) {
            Intent gdIntent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse("androidamap://viewReGeo?sourceApplication="
                            +
                             eateryName
                            + "&lat="
                            + gcjLatitude
                            + "&lon="
                            + gcjLongitude
                            + "&level=10&dev=0"));
            gdIntent.setPackage("com.autonavi.minimap");
            startActivity(gdIntent);
        } else if(appPackageName.equals("com.baidu.BaiduMap")) {
            try {
                // The URI's #Intent;...;end suffix names the bdapp scheme and the
                // com.baidu.BaiduMap package; coord_type=gcj02 declares the coordinates' system.
                Intent baiduIntent = Intent.getIntent("intent://map/geocoder?location=" +
                        gcjLatitude + "," + gcjLongitude
                        + "&coord_type=gcj02&src="
                        + getString(R.string.app_name)
                        + "#Intent;"
                        + "scheme=bdapp;package="
                        + "com.baidu.BaiduMap"
                        + ";end");
                startActivity(baiduIntent);
            } catch (URISyntaxException e) {
                // A malformed URI is only printed; finish below still runs.
                e.printStackTrace();
            }
        } else if (appPackageName.equals("com.tencent.map")) {
            try {
                // com.tencent.map gets an http routeplan URL for driving from the current location
                // to the WGS-84 coordinates. No package is set, so the system chooses which app
                // handles the URL.
                Intent baiduIntent = Intent.getIntent(
                        "http://apis.map.qq.com/uri/v1/routeplan?type=drive"+
                        "&fromcoord=CurrentLocation" +
                        "&to=" +
                        eateryName +
                        "&tocoord=" +
                        wgsLatitude +
                        "," + wgsLongitude +
                        "&policy=1" +
                        "&referer=" + getString(R.string.app_name));
                startActivity(baiduIntent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (appPackageName.equals("com.google.android.apps.maps")) {
            // The maps app is targeted by explicit class name with a query of the GCJ-02
            // coordinates; addFlags(0) adds no flags.
            Intent googleIntent = new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse("http://ditu.google.cn/maps?hl=zh&mrt=loc&q="
                            + gcjLatitude
                            + "," + gcjLongitude));
            googleIntent.addFlags(0);
            googleIntent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            startActivity(googleIntent);

        } else if (appPackageName.contains("baidu")
                || appPackageName.contains("autonavi")) {
            // Exact package names are matched above, so this only catches other packages
            // containing baidu or autonavi, and they get a geo: URI with WGS-84 coordinates.
            Intent intent2 = new Intent("android.intent.action.VIEW");
            intent2.setData(Uri.parse("geo:" + wgsLatitude
                    + "," + wgsLongitude));
            intent2.setPackage(appPackageName);
            startActivity(intent2);
        } else {
            // All remaining apps get a geo: URI with GCJ-02 coordinates, bound to the chosen
            // package.
            Intent intent2 = new Intent("android.intent.action.VIEW");
            intent2.setData(Uri.parse("geo:" + gcjLatitude
                    + "," + gcjLongitude));
            intent2.setPackage(appPackageName);
            startActivity(intent2);
        }
        // Reached after every branch, including a failed URI parse.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_other_activity);
        Intent intent = getIntent();
        // Missing extras default to 0.
        gcjLatitude = intent.getDoubleExtra("gcj_lat", 0);
        gcjLongitude = intent.getDoubleExtra("gcj_lon", 0);
        eateryName = intent.getStringExtra("eatery_name");
        WGSTOGCJ02 wgstogcj02 = new WGSTOGCJ02();
        Map<String, Double> ll = new HashMap<String, Double>();
        // gcj2wgs is passed longitude then latitude; the WGS fields are set only when the map
        // holds exactly two entries, read under lat and lon, and otherwise stay 0.
        ll = wgstogcj02.gcj2wgs(gcjLongitude, gcjLatitude);
        if (ll.size() == 2) {
            wgsLatitude = ll.get("lat");
            wgsLongitude = ll.get("lon");
        }
        listView = (ListView) findViewById(R.id.listView_otherNavigation);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        layout = (RelativeLayout) findViewById(R.id.rtl_navigation_other);
        layout.setOnClickListener(new OtherNavigationClickListener(this));
        // The adapter is built before loadNavigationApps fills the lists, and it is attached to
        // the list only in the branches below.
        appAdapter =  new InstalledAppAdapter(this);
        loadNavigationApps();
        // finish does not return from onCreate, so the steps below still run after the toast.
        if (appPackages.size()==0) {
            CommonFun.myToast(OtherNavigationActivity.this,
                    getString(R.string.error_Thirdnavi), Toast.LENGTH_SHORT);
            finish();
        }
        SharedPreferences sharedPreferences
                = getSharedPreferences("setting", MODE_PRIVATE);
        // Returns default when nothing is saved under map_package in the private setting
        // preferences.
        String appPackageName = sharedPreferences.getString("map_package", "default");
        if (appPackageName == null || appPackageName == "default") {
            listView.setAdapter(appAdapter);
            setListViewHeightToContent(listView);
        } else {
            // A saved package is launched directly only if it is still among the matched apps;
            // otherwise the list is shown.
            if (appPackages.contains(appPackageName)) {
                launch(appPackageName);
            } else {
                listView.setAdapter(appAdapter);
                setListViewHeightToContent(listView);
            }
        }
        listView.setOnItemClickListener(new OtherNavigationItemClickListener(this));
    }
}
