/*
 * Starts BusActivity from the fragment, passing the fragment's module and the tapped row's
 * position as extras.
 */
package tt.chi.customer.navigation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the steps of the tapped plan (BusActivity reads it from CheckRouteActivity by module and
 * item).
 */
class RouteItemClickListener implements AdapterView.OnItemClickListener {
    final RouteListFragment routeListFragment;

    RouteItemClickListener(RouteListFragment routeListFragmentLocal) {
        routeListFragment = routeListFragmentLocal;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(routeListFragment.getActivity(), BusActivity.class);
        intent.putExtra("module", routeListFragment.module);
        // The position equals the index in the fragment's routeLines, because its rows are built
        // in that order.
        intent.putExtra("item", position);
        routeListFragment.startActivity(intent);
    }
}
