/*
 * Adapter over OtherNavigationActivity's parallel lists. appLabels gives the count and the items,
 * and appIcons and appLabels together fill each row. Rows reuse convertView, so the layout is
 * inflated only when the list has no row to recycle.
 */
package tt.chi.customer.navigation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import customer.mainaction.R;

/**
 * One row per installed map app of OtherNavigationActivity: its icon and its label.
 */
class InstalledAppAdapter extends BaseAdapter {
    final OtherNavigationActivity otherNavigationActivity;

    InstalledAppAdapter(OtherNavigationActivity otherNavigationActivityLocal) {
        otherNavigationActivity = otherNavigationActivityLocal;
    }

    @Override
    public int getCount() {
        // appIcons needs at least as many entries as appLabels, because getView indexes both by
        // the same position.
        return otherNavigationActivity.appLabels.size();
    }

    @Override
    public Object getItem(int position) {
        return otherNavigationActivity.appLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change if the lists are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = otherNavigationActivity.getLayoutInflater().inflate(
                    R.layout.navigation_other_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.imageView_other_icon)).setImageDrawable(
                (Drawable) otherNavigationActivity.appIcons.get(position));
        ((TextView) convertView.findViewById(R.id.textView_other_name)).setText(
                (String) otherNavigationActivity.appLabels.get(position));
        return convertView;
    }
}
