/*
 * Background task that resolves the user's city to a region id for NearbyEateryFragment, then
 * starts the first eatery load. The database lookup runs on a worker thread, and onPostExecute
 * applies the fallback and load on the UI thread. The fragment's dbManager and database are
 * created here only if still null.
 */
package customer.mainaction;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import tt.chi.customer.commonfunction.CommonFun;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DBManager;

public class RegionLoadTask extends AsyncTask<Void, Integer, Void> {
    final NearbyEateryFragment fragment;

    public RegionLoadTask(NearbyEateryFragment nearbyeatery) {
        fragment = nearbyeatery;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Opening happens only once: a database already held by the fragment is reused.
        if (fragment.dbManager == null)
            fragment.dbManager = new DBManager(fragment.getActivity());
        if (fragment.database == null)
            fragment.database = fragment.dbManager.openDatabase();
        fragment.regionId = fragment.queryRegionId(((CustomApplication) fragment.getActivity().getApplication()).getCity());
        Log.i("DishMainNearby", "region:" + fragment.regionId);
        return null;
    }

    @Override
    protected void onPostExecute(Void voids) {
        // When the city is not found, the fixed code 3201 is used and an error toast is shown.
        if (fragment.regionId == -1) {
            fragment.regionId = 3201;
            CommonFun.myToast(fragment.getActivity(), fragment.getString(R.string.datebase_error),
                    Toast.LENGTH_SHORT);
        }
        // The load waits for a position whose coordinates are both more than 0.0001 from zero; at
        // (0, 0) nothing is requested.
        if (Math.abs(fragment.longitude) > 0.0001 && Math.abs(fragment.latitude) > 0.0001) {
            fragment.loadEateries(false);
        }
    }
}
