/*
 * Supplies the rows of MenuList's horizontal dish-category tab list, one per entry in
 * dishTypeNames. The row at selectedIndex is drawn with a larger title, a highlight color and a
 * visible indicator view. MenuHandler moves the highlight by calling setSelectedIndex and then
 * notifyDataSetChanged. getView reuses recycled rows through a TitleHolder stored as the view tag.
 */
package tt.chi.customer.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class MenuAdapter extends BaseAdapter {
    final MenuList menuList;

    /**
     * Position of the highlighted tab, starting at the first tab; it is not checked against
     * getCount.
     */
    private int selectedIndex = 0;

    MenuAdapter(MenuList menuList) {
        super();
        this.menuList = menuList;
    }

    /**
     * Only stores the index; rows redraw once the caller calls notifyDataSetChanged.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        return menuList.dishTypeNames.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.dishTypeNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleHolder holder;
        // A new row is inflated and its title and indicator views are cached in a TitleHolder tag,
        // so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new TitleHolder(menuList);
            convertView = menuList.getLayoutInflater().inflate(R.layout.order_mune_hlist_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.textView_menu_HList);
            holder.view = convertView.findViewById(R.id.view_menu_HList);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }
        // Every row sets color, size and indicator visibility in both branches, because a recycled
        // row may have been the highlighted one.
        if (position == selectedIndex) {
            holder.title.setTextColor(0xff448aff);
            holder.title.setTextSize(18);
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTextColor(0xff666666);
            holder.title.setTextSize(15);
            holder.view.setVisibility(View.INVISIBLE);

        }

        holder.title.setText((String) menuList.dishTypeNames.get(position));
        return convertView;
    }
}
