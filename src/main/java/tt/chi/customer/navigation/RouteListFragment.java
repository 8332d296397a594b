/*
 * Shows the routes of one CheckRouteActivity page as a two-line list. setRouteData may arrive
 * before or after onCreateView, so each stores its part (routeLines, or module and listView) and
 * calls showRoutes. showRoutes builds the rows only once both parts are present. A tap then hands
 * the row's position to RouteItemClickListener.
 */
package tt.chi.customer.navigation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tt.chi.customer.commonfunction.CommonFun;
import customer.mainaction.R;

/**
 * 路线方案的列表，CheckRouteActivity每页一个（参数module：bus、car或walk）。
 * Bus lists every transit plan; car and walk list their one route. A tap opens BusActivity on it.
 */
public class RouteListFragment extends Fragment {
    String module;
    ListView listView;
    private List routeLines = null; // 要显示的路线

    /**
     * Called after each search, possibly before the view exists: the lines are kept and shown
     * once it does. Car and walk pass their line, bus passes null and the transit list.
     */
    public void setRouteData(RouteLine line, List transitLines, double bdLongitude,
            double bdLatitude, double gcjLongitude, double gcjLatitude) {
        // A car or walk route becomes a one-element list; otherwise the transit list is taken as
        // given, and a null one leaves the previously shown rows in place.
        if (line != null) {
            routeLines = new ArrayList();
            routeLines.add(line);
        } else {
            routeLines = transitLines;
        }
        showRoutes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        module = getArguments().getString("module");
        View view = inflater.inflate(R.layout.navigation_route_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.listView_route);
        listView.setOnItemClickListener(new RouteItemClickListener(this));
        showRoutes();
        return view;
    }

    private void showRoutes() {
        // Either part may be missing: listView is null before onCreateView, and routeLines is null
        // before the first search. module is set just before listView, so it is non-null whenever
        // this check passes.
        if (listView == null || routeLines == null) {
            return;
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (int i = 0; i < routeLines.size(); i++) {
            RouteLine routeLine = (RouteLine) routeLines.get(i);
            Map<String, String> row = new HashMap<String, String>();
            if (module.equals("bus")) {
                // 公交方案：各步骤依次连起来
                StringBuilder steps = new StringBuilder();
                // Step instructions are joined with arrows, so the first plan's title reads "方案1：A
                // → B → C".
                for (Object step : routeLine.getAllStep()) {
                    if (steps.length() > 0) {
                        steps.append(" → ");
                    }
                    steps.append(((TransitRouteLine.TransitStep) step).getInstructions());
                }
                row.put("title", "方案" + (i + 1) + "：" + steps);
            } else {
                row.put("title", module.equals("car") ? "驾车路线" : "步行路线");
            }
            // Integer division truncates, so a duration of 150 shows as 2分钟.
            row.put("info", routeLine.getDuration() / 60 + "分钟  |  "
                    + CommonFun.setDistance(routeLine.getDistance()));
            rows.add(row);
        }
        // Row i shows routeLines element i, which keeps tap positions aligned with the plans.
        listView.setAdapter(new SimpleAdapter(getActivity(), rows,
                R.layout.navigation_route_list_item, new String[] { "title", "info" },
                new int[] { R.id.textView_route_item_title, R.id.textView_route_item_info }));
    }
}
