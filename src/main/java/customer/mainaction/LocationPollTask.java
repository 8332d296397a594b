/*
 * Timer task that MainDishFragment runs every 500 ms until the application reports a location fix.
 * It then stops both location timers and starts a first-page load.
 */
package customer.mainaction;

import android.widget.Toast;

import java.util.TimerTask;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;

class LocationPollTask extends TimerTask {
    final MainDishFragment fragment;

    LocationPollTask(MainDishFragment outer) {
        fragment = outer;
    }

    @Override
    public void run() {
        // A fix means both coordinates lie farther than 0.0001 from zero; a longitude of 0.00005
        // counts as no fix, so the poll simply runs again.
        if (Math.abs(((CustomApplication) fragment.getActivity().getApplication())
                .getLongitude()) > .0001
                && Math.abs(((CustomApplication) fragment.getActivity().getApplication())
                .getLatitude()) > .0001) {
            if (((MainDishFragment) (fragment)).locationTimer != null) {
                ((MainDishFragment) (fragment)).locationTimer.cancel();
                ((MainDishFragment) (fragment)).locationTimer = null;
            }

            // Cancelling the timeout timer here keeps LocationTimeoutTask from replacing the real
            // position with the fallback.
            if (((MainDishFragment) (fragment)).timeoutTimer != null) {
                ((MainDishFragment) (fragment)).timeoutTimer.cancel();
                ((MainDishFragment) (fragment)).timeoutTimer = null;
            }

            fragment.longitude = ((CustomApplication) fragment.getActivity().getApplication())
                    .getLongitude();
            fragment.latitude = ((CustomApplication) fragment.getActivity().getApplication())
                    .getLatitude();

            // The city name is looked up in the local address table, where -1 means no matching
            // row.
            fragment.regionCode = fragment.findRegionCode(((CustomApplication) (fragment.getActivity()
                    .getApplication())).getCity());

            if (fragment.regionCode != -1) {
                // Resets paging to the first page with loadingMore set, as showFirstState does.
                fragment.pageIndex = 0;
                fragment.loadingMore = true;
                fragment.loadComments();
            } else {
                CommonFun.myToast(fragment.getActivity(),
                        fragment.getString(R.string.datebase_error),
                        Toast.LENGTH_SHORT);
            }

        }
    }

}
