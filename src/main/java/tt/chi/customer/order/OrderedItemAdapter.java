/*
 * Builds each row of Ordered's dish list from its parallel lists dishNames, dishPrices and
 * dishPortions. getCount uses dishNames alone while getView indexes all three lists by the same
 * position, so the three must stay the same length. Each row keeps a holder of its views and one
 * OrderedItemTag, which is set on both the plus and the minus image. The listeners use that tag to
 * find the row's position and count view, and they store the new count in dishPortions so a
 * recycled row shows the right number.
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

class OrderedItemAdapter extends BaseAdapter{
    final Ordered ordered;

    OrderedItemAdapter(Ordered ordered) {
        this.ordered = ordered;
    }

    @Override
    public int getCount() {
        return ordered.dishNames.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, not a dish object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderedViewHolder holder = null;
        OrderedItemTag orderedItemTag = null;
        // A new row inflates the layout and creates its holder and tag once; the tag shares the
        // holder's count view, so listener updates land on the view being shown.
        if (convertView == null) {
            convertView = ordered.getLayoutInflater().inflate(R.layout.ordered_item, parent,
                    false);

            holder = new OrderedViewHolder(ordered);
            holder.dishNameView = (TextView) convertView.findViewById(R.id.textView_ordered_dishName);
            holder.countView = (TextView) convertView.findViewById(R.id.textView_ordered_count);
            holder.addButton = (ImageView) convertView.findViewById(R.id.imageView_ordered_add);
            holder.subtractButton = (ImageView) convertView.findViewById(R.id.imageView_ordered_subtract);
            convertView.setTag(holder);

            orderedItemTag = new OrderedItemTag(ordered);
            orderedItemTag.countView = holder.countView;
        } else {
            // A reused row takes its tag back from the add button, where an earlier getView call
            // stored it, and then retargets the tag to this position.
            holder = (OrderedViewHolder) convertView.getTag();
            orderedItemTag = (OrderedItemTag) holder.addButton.getTag();
        }
        String name = ordered.dishNames.get(position);
        int span1 = name.length();
        String span2 = "   ￥";
        int span3 = span2.length();
        String price = CommonFun.fromFenToYuan(ordered.dishPrices.get(position).toString());

        // The label joins the name, three spaces with ￥, and the price, styled as three runs; for
        // a 4-character name and a 5-character price string the runs are [0,4), [4,8) and [8,13),
        // since span2 is 4 characters long.
        SpannableString ss = new SpannableString(name+span2+price);
        ss.setSpan(new TextAppearanceSpan(ordered, R.style.text_style_name), 0, span1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(ordered, R.style.text_style_price_tag), span1, span1+span3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(ordered, R.style.text_style_price), span1+span3, span1+span3+price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.dishNameView.setText(ss, TextView.BufferType.SPANNABLE);

        holder.countView.setText(ordered.dishPortions.get(position).toString());

        orderedItemTag.position = position;
        holder.addButton.setTag(orderedItemTag);
        holder.subtractButton.setTag(orderedItemTag);
        // The count is read from dishPortions, so a reused row never shows the count of its
        // previous dish.
        orderedItemTag.countView.setText(""+ordered.dishPortions.get(orderedItemTag.position));
        // New listeners are attached on each call; they keep only the adapter and read the
        // position from the tag when clicked.
        holder.addButton.setOnClickListener(new OrderedPlusListener(this));
        holder.subtractButton.setOnClickListener(new OrderedMinusListener(this));
        return convertView;
    }
}
