/*
 * Supplies one list row per step of the route held by BusActivity. getCount returns the activity's
 * stepCount, and getView reuses rows through a StepViewHolder tag. It then casts routeLine to the
 * transit, walking or driving line type according to the module string and fills the step number,
 * instruction and distance. Transit and walking rows also show minutes, while driving rows show
 * distance only. stepCount and routeLine must describe the same route, since position indexes
 * straight into its step list.
 */
package tt.chi.customer.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.text.DecimalFormat;

import customer.mainaction.R;

/**
 * @class RouteStepAdapter
 * @brief Set route detail information.
 */
public class RouteStepAdapter extends BaseAdapter {
    final BusActivity busActivity;

    public  RouteStepAdapter(BusActivity busActivityLocal, Context context) {
        busActivity = busActivityLocal;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return busActivity.stepCount;
    }

    @Override
    public Object getItem(int position) {
        // Items are identified by position alone; the step objects are read from routeLine in
        // getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StepViewHolder stepViewHolder;
        // A new row is inflated and its three text views are cached in a holder stored as the tag;
        // a recycled row reuses its holder, so the lookups run once per row view.
        if (convertView == null) {
            stepViewHolder = new StepViewHolder(busActivity);
            convertView = inflater.inflate(R.layout.navigation_check_detail_item, parent, false);
            stepViewHolder.numberText =(TextView)convertView.findViewById(
                    R.id.textView_check_item_num);
            stepViewHolder.instructionText = (TextView)convertView.findViewById(
                    R.id.textView_check_item_key);
            stepViewHolder.distanceText = (TextView)convertView.findViewById(
                    R.id.textView_check_item_values);
            convertView.setTag(stepViewHolder);
        } else {
            stepViewHolder = (StepViewHolder)convertView.getTag();
        }
        // At least one integer digit and exactly one decimal: 2345 m becomes 2.345, shown as 2.3.
        DecimalFormat decimalFormat=new DecimalFormat("######0.0");

        // bus means transit and walk means walking; any other module is treated as driving.
        if (busActivity.module.equals("bus")) {
            TransitRouteLine.TransitStep routeStep =
                    ((TransitRouteLine)busActivity.routeLine).getAllStep().get(position);
            stepViewHolder.instructionText.setText(routeStep.getInstructions());
            double rawDistance = routeStep.getDistance() / 1000.0;
            // Seconds become whole minutes by integer division, raised to 1 so a short step never
            // shows 0: 45 s gives 0, shown as 1 minute (分钟), and 150 s gives 2.
            int duration = routeStep.getDuration() / 60;
            if (duration == 0) {
                duration = 1;
            }
            // Above 1000 m the kilometre form (公里) is used, otherwise metres (米): 1500 m shows
            // 1.5公里, and exactly 1000 m shows 1000米.
            if (routeStep.getDistance() > 1000) {
                stepViewHolder.distanceText.setText(duration +
                        "分钟  |  " +
                        decimalFormat.format(rawDistance)
                        + "公里");
            } else {
                stepViewHolder.distanceText.setText(duration
                        + "分钟  |  " + routeStep.getDistance() + "米");
            }
            // Step numbers are 1-based and zero-padded to two digits: position 0 shows 01 and
            // position 11 shows 12.
            stepViewHolder.numberText.setText(String.format("%02d", position+1));
        } else if (busActivity.module.equals("walk")){
            WalkingRouteLine.WalkingStep routeStep =
                    ((WalkingRouteLine)busActivity.routeLine).getAllStep().get(position);
            stepViewHolder.instructionText.setText(routeStep.getInstructions());
            double rawDistance = routeStep.getDistance() / 1000.0;
            int duration = routeStep.getDuration() / 60;
            if (duration == 0) {
                duration = 1;
            }
            if (routeStep.getDistance() > 1000) {
                stepViewHolder.distanceText.setText(duration + "分钟  |  "
                        + decimalFormat.format(rawDistance) + "公里");
            } else {
                stepViewHolder.distanceText.setText(duration + "分钟  |  "
                        + routeStep.getDistance() + "米");
            }
            stepViewHolder.numberText.setText(String.format("%02d", position+1));
        } else {
            // Driving steps show only distance, with the same 1000 m threshold.
            DrivingRouteLine.DrivingStep routeStep
                    = ((DrivingRouteLine) busActivity.routeLine).getAllStep().get(position);
            stepViewHolder.instructionText.setText(routeStep.getInstructions());
            double distance = routeStep.getDistance() / 1000.0;
            if (routeStep.getDistance() > 1000) {
                stepViewHolder.distanceText.setText(decimalFormat.format(distance) + "公里");
            } else {
                stepViewHolder.distanceText.setText(routeStep.getDistance() + "米");
            }
            stepViewHolder.numberText.setText(String.format("%02d", position+1));
        }
        return convertView;
    }

    /**
     * Set once in the constructor from the given context.
     */
    private LayoutInflater inflater;
}
