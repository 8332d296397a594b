/*
 * Item click handler that maps the tapped row to a package name, saves it in the "setting"
 * preferences when asked, and hands it to the activity's launch.
 */
package tt.chi.customer.navigation;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped map app with the destination; with the check box ticked, the app is kept under
 * "map_package" and opened at once next time.
 */
class OtherNavigationItemClickListener implements AdapterView.OnItemClickListener {
    final OtherNavigationActivity otherNavigationActivity;

    OtherNavigationItemClickListener(OtherNavigationActivity otherNavigationActivityLocal) {
        otherNavigationActivity = otherNavigationActivityLocal;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // appPackages has to follow the same order as appLabels, since the row position indexes
        // it.
        String appPackageName = (String) otherNavigationActivity.appPackages.get(position);
        if (otherNavigationActivity.checkBox.isChecked()) {
            // commit writes synchronously, so the choice is stored before launch runs.
            otherNavigationActivity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                    .putString("map_package", appPackageName).commit();
        }
        otherNavigationActivity.launch(appPackageName);
    }
}
