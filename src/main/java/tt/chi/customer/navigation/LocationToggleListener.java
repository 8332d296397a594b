/*
 * Swaps which end of the route the two labels on the route-detail screen show, each time it is
 * clicked. It flips the activity's shared isForward flag, then writes the place name and the fixed
 * "my location" text (我的位置) into placeLabel and myLocationLabel in opposite orders and swaps the
 * two marker images to match. Whichever label holds the place name is drawn in the lighter grey
 * 0x66, and the my-location text in the darker 0x33.
 */
package tt.chi.customer.navigation;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import customer.mainaction.R;

/**
 * @class LocationToggleListener.
 * @brief Toggle the view between your location and destination.
 */
class LocationToggleListener implements View.OnClickListener {
    final CheckRouteActivity checkRouteActivity;

    LocationToggleListener(CheckRouteActivity checkRouteActivityLocal) {
        checkRouteActivity = checkRouteActivityLocal;
    }

    @Override
    public void onClick(View v) {
        // Flip first so the branch below shows the new direction; true puts the place name in
        // placeLabel, with the location_map icon on imageView8.
        checkRouteActivity.isForward = !checkRouteActivity.isForward;
        if (checkRouteActivity.isForward) {
            checkRouteActivity.placeLabel.setText(checkRouteActivity.name);
            checkRouteActivity.placeLabel.setTextColor(Color.rgb(0x66, 0x66, 0x66));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so both labels stay at 15sp in either
            // direction.
            checkRouteActivity.placeLabel.setTextSize(2, 15);
            checkRouteActivity.myLocationLabel.setText("我的位置");
            checkRouteActivity.myLocationLabel.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            checkRouteActivity.myLocationLabel.setTextSize(2, 15);
            ((ImageView)checkRouteActivity.findViewById(R.id.imageView8)).
                    setImageResource(R.drawable.location_map);
            ((ImageView)checkRouteActivity.findViewById(R.id.imageView10)).
                    setImageResource(R.drawable.hollow_round);
        } else {
            checkRouteActivity.placeLabel.setText("我的位置");
            checkRouteActivity.placeLabel.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            checkRouteActivity.placeLabel.setTextSize(2, 15);
            checkRouteActivity.myLocationLabel.setText(checkRouteActivity.name);
            checkRouteActivity.myLocationLabel.setTextColor(Color.rgb(0x66, 0x66, 0x66));
            checkRouteActivity.myLocationLabel.setTextSize(2, 15);
            ((ImageView) checkRouteActivity.findViewById(R.id.imageView8)).
                    setImageResource(R.drawable.hollow_round);
            ((ImageView) checkRouteActivity.findViewById(R.id.imageView10)).
                    setImageResource(R.drawable.location_map);
        }
        // Called only after both labels and both icons are swapped.
        checkRouteActivity.refreshViews();
    }
}
