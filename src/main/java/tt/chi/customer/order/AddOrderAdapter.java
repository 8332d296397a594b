/*
 * Builds each row of the add-dishes list from AddOrder's parallel lists dishNames, dishPrices and
 * dishPortions. getCount uses dishNames alone while getView indexes all three lists by the same
 * position, so the three must stay the same length. Each row keeps a holder of its views and one
 * AddOrderItemTag, which is set on both the plus and the minus image. The click listeners read
 * that tag to find the row's position and count view, and they write the new count back into
 * dishPortions so a recycled row redraws the right number.
 */
package tt.chi.customer.order;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tt.chi.customer.R;
import tt.chi.customer.commonfunction.CommonFun;

class AddOrderAdapter extends BaseAdapter{
    final AddOrder addOrder;

    AddOrderAdapter(AddOrder addOrder) {
        this.addOrder = addOrder;
    }

    @Override
    public int getCount() {
        return addOrder.dishNames.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both hand back the position itself, so callers get an index into
        // the lists, not a dish.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddOrderViewHolder holder = null;
        AddOrderItemTag orderedItemTag = null;
        // A freshly inflated row makes its holder and tag once; the tag shares the holder's count
        // TextView, so the listeners change the same view the adapter fills.
        if (convertView == null) {
            convertView = addOrder.getLayoutInflater().inflate(R.layout.ordered_item, parent,
                    false);

            holder = new AddOrderViewHolder(addOrder);
            holder.dishNameView = (TextView) convertView.findViewById(R.id.textView_ordered_dishName);
            holder.countView = (TextView) convertView.findViewById(R.id.textView_ordered_count);
            holder.addButton = (ImageView) convertView.findViewById(R.id.imageView_ordered_add);
            holder.subtractButton = (ImageView) convertView.findViewById(R.id.imageView_ordered_subtract);
            convertView.setTag(holder);

            orderedItemTag = new AddOrderItemTag(addOrder);
            orderedItemTag.countView = holder.countView;
        } else {
            // A recycled row gets its tag back from the add button, where an earlier getView call
            // stored it, and then points that tag at the new position below.
            holder = (AddOrderViewHolder) convertView.getTag();
            orderedItemTag = (AddOrderItemTag) holder.addButton.getTag();
        }
        String name = addOrder.dishNames.get(position);
        int span1 = name.length();
        String span2 = "   ￥";
        int span3 = span2.length();
        String price = CommonFun.fromFenToYuan(addOrder.dishPrices.get(position).toString());

        // The label is name, then three spaces and ￥, then the price, styled as three runs; for a
        // 4-character name and a 5-character price string the spans are [0,4), [4,8) and [8,13),
        // because span2 is 4 characters long.
        SpannableString ss = new SpannableString(name+span2+price);
        ss.setSpan(new TextAppearanceSpan(addOrder, R.style.text_style_name), 0, span1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(addOrder, R.style.text_style_price_tag), span1, span1+span3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(addOrder, R.style.text_style_price), span1+span3, span1+span3+price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.dishNameView.setText(ss, TextView.BufferType.SPANNABLE);

        holder.countView.setText(addOrder.dishPortions.get(position).toString());

        orderedItemTag.position = position;
        holder.addButton.setTag(orderedItemTag);
        holder.subtractButton.setTag(orderedItemTag);
        // The count is taken from dishPortions, so a recycled row never keeps the count of the
        // dish it showed before.
        orderedItemTag.countView.setText(""+addOrder.dishPortions.get(orderedItemTag.position));
        // New listeners are attached on every call; they keep only the adapter and read the
        // position from the tag when clicked.
        holder.addButton.setOnClickListener(new AddOrderPlusListener(this));
        holder.subtractButton.setOnClickListener(new AddOrderMinusListener(this));
        return convertView;
    }
}
