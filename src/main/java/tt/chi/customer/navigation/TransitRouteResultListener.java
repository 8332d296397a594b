/*
 * Receives route-plan results for PlanMainActivity and acts only on transit results; the walking
 * and driving callbacks do nothing. A missing or failed transit result shows a not-found toast. A
 * successful one writes the first route's duration, in whole minutes, into the activity's
 * busTimeText label.
 */
package tt.chi.customer.navigation;

import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import tt.chi.customer.commonfunction.CommonFun;

/**
 * @class TransitRouteResultListener
 * @brief Shows the estimated transit time once the route search returns.
 */
class TransitRouteResultListener implements OnGetRoutePlanResultListener {
    final PlanMainActivity planMainActivity;

    TransitRouteResultListener(PlanMainActivity planMainActivityLocal) {
        planMainActivity = planMainActivityLocal;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        // A null result or any code other than NO_ERROR shows the toast "sorry, no result found"
        // and returns.
        if (transitRouteResult == null
                || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            CommonFun.myToast(planMainActivity, "抱歉，未找到结果", Toast.LENGTH_SHORT);
            return;
        }
        if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            transitRouteResult.getSuggestAddrInfo();
            return;
        }
        if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is used. Its duration is taken as seconds and floored to
            // minutes: 1530 s gives 25, shown as 约25分钟 (about 25 minutes).
            TransitRouteLine routeLine = transitRouteResult.getRouteLines().get(0);
            long second = routeLine.getDuration();
            planMainActivity.busTimeText.setText("约" + second/60 + "分钟");
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    }
}
