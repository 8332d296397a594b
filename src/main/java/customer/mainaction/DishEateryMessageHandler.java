/*
 * Runs UI work for DishEateryActivity on this handler's thread, keyed by what. Code 1 starts
 * loading the header image, or shows the application's default eatery image. Code 2 sets a
 * downloaded image as the header background. Code 4 hides the map view's zoom and image children
 * and drops a marker, zooming to three levels below the maximum. Codes 1 and 4 are posted by
 * DishEateryDetailTaskHandler after it fills the fields they read.
 */
package customer.mainaction;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.connectService.EatClassBackMsg;

class DishEateryMessageHandler extends Handler {
    private final DishEateryActivity activity;

    DishEateryMessageHandler(DishEateryActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                int currentapiVersion = Build.VERSION.SDK_INT;
                // eateryTitle holds the image_ver from the detail response; the text "0" selects
                // the application's default eatery image.
                if (!activity.eateryTitle.equals("0")) {
                    activity.preloadImage(activity.photoLayout, activity.eateryId, activity.eateryTitle);
                } else {
                    // setBackground exists from API 16, so older versions use the deprecated
                    // setBackgroundDrawable, which is why the warning is suppressed.
                    if (currentapiVersion >= 16) {
                        activity.photoLayout.setBackground(new BitmapDrawable(((CustomApplication)
                                activity.getApplication()).getEatery_default_image()));
                    } else {
                        activity.photoLayout.setBackgroundDrawable(new BitmapDrawable(((CustomApplication)
                                activity.getApplication()).getEatery_default_image()));
                    }
                }
                break;
            case 2:
                currentapiVersion = Build.VERSION.SDK_INT;
                // msg.obj carries the downloaded file's path and image type, which are decoded
                // into the header bitmap.
                EatClassBackMsg.DownBMPBackToApp result = (EatClassBackMsg.DownBMPBackToApp) msg.obj;
                Bitmap bitmap = CommonFun.convertPathToBitmap(activity, result.imagePath, result.imagetype);
                if (currentapiVersion >= 16) {
                    activity.photoLayout.setBackground(new BitmapDrawable(bitmap));
                } else {
                    activity.photoLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
                break;
            case 4:
                BaiduMap mBaiduMap = activity.mapView.getMap();
                int child = activity.mapView.getChildCount();
                View view;
                for (int a = 0; a < child; a++) {
                    view = activity.mapView.getChildAt(a);
                    // Hides every direct child of the map view that is a ZoomControls or an
                    // ImageView, leaving the other children visible.
                    if (view instanceof ZoomControls || view instanceof ImageView) {
                        view.setVisibility(View.GONE);
                    }
                }

                // radius and distance hold the converted latitude and longitude set by the detail
                // handler, in the order LatLng expects.
                LatLng pt = new LatLng(activity.radius, activity.distance);
                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.location_map);
                MarkerOptions option = new MarkerOptions().position(pt).icon(bd);
                float maxZoom = mBaiduMap.getMaxZoomLevel();
                mBaiduMap.addOverlay(option);
                // The zoom is three levels below the map's maximum; for example, a maximum of 21
                // gives 18.
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(pt, maxZoom - 3));
                break;
        }
    }
}
