/*
 * Builds the two-row condition menu of EaterySearchFragment from that fragment's static fields:
 * row 0 shows the distance or the chosen region, and row 1 shows the price label. With searchType
 * 0, row 0 shows the distance text. Otherwise it joins province, city and country with spaces,
 * dropping a part that is null or that equals the literal tested in the code.
 */
package customer.mainaction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.DefineConstants;

class SearchMenuAdapter extends BaseAdapter {

    final EaterySearchFragment fragment;

    SearchMenuAdapter(EaterySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The menu always has two rows: position 0 for region or distance, position 1 for price.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // Only the row view is reused; with no holder, the TextView is looked up again on every
        // bind.
        if (contentView == null) {
            contentView = fragment.inflater.inflate(R.layout.dish_search_item, parent, false);
        }
        TextView content = (TextView) contentView.findViewById(R.id.textView_dish_search_item);
        if (position == 0) {
            if (EaterySearchFragment.searchType == 0) {
                // The same index-18 rule as in ProvinceAdapter decides whether the prefix is
                // added.
                if (EaterySearchFragment.distanceIndex != 18)
                    content.setText("附近" + DefineConstants.DistanceShow[EaterySearchFragment.distanceIndex]);
                else
                    content.setText(DefineConstants.DistanceShow[EaterySearchFragment.distanceIndex]);
            } else {
                // Examples with province P: city null gives "P"; city X with country null gives "P
                // X"; city X with country Y gives "P X Y"; a country equal to the tested literal
                // gives "P X"; a city equal to it with country null gives "P".
                if (EaterySearchFragment.city != null) {
                    if (EaterySearchFragment.country != null) {
                        if (EaterySearchFragment.country.equals("全城")) {
                            content.setText(EaterySearchFragment.province + " " + EaterySearchFragment.city);
                        } else
                            content.setText(EaterySearchFragment.province + " " + EaterySearchFragment.city + " " + EaterySearchFragment.country);
                    } else {
                        if (EaterySearchFragment.city.equals("全城")) {
                            content.setText(EaterySearchFragment.province);
                        } else
                            content.setText(EaterySearchFragment.province + " " + EaterySearchFragment.city);
                    }
                } else
                    content.setText(EaterySearchFragment.province);
            }
        }else{
            content.setText(EaterySearchFragment.priceLabel);
        }
        return contentView;
    }

}
