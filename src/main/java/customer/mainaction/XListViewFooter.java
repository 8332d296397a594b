/*
 * Footer view for a list that inflates its layout once in the constructor. After that it changes
 * only the inner content view: its height to hide or show it, its bottom margin, and the hint text
 * for a load state.
 */
package customer.mainaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XListViewFooter extends LinearLayout {
    private Context context;
    private View footerContent;
    private TextView hintText;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
                this.context).inflate(R.layout.xlistview_footer, null);
        addView(linearLayout);
        // The inflated layout spans the footer's full width and takes its content height.
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        footerContent = linearLayout.findViewById(R.id.xlistview_footer_content);
        hintText = (TextView) linearLayout
                .findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void hide() {
        // A height of 0 hides the content while the footer itself stays in place, and show()
        // restores WRAP_CONTENT.
        LayoutParams layoutParam = (LayoutParams) footerContent.getLayoutParams();
        layoutParam.height = 0;
        footerContent.setLayoutParams(layoutParam);
    }

    public void show() {
        LayoutParams layoutParam = (LayoutParams) footerContent.getLayoutParams(); 
        layoutParam.height = LayoutParams.WRAP_CONTENT;
        footerContent.setLayoutParams(layoutParam);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) footerContent.getLayoutParams();
        // Reads the content view's current bottom margin, the same value setBottomMargin writes.
        return lp.bottomMargin;
    }

    public void setBottomMargin(int height) {
        // A negative value is ignored and the old margin stays, while 0 is accepted.
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = height;
        footerContent.setLayoutParams(lp);
    }

    public void setState(int state) {
        // The hint is hidden at the start of every call. State 1 makes it visible with the ready
        // text, state 2 sets the loading text without making it visible, and any other value sets
        // the normal text.
        hintText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        if (state == 1) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(R.string.xlistview_header_hint_ready);
        } else if (state == 2) {
            hintText.setText(R.string.xlistview_header_hint_loading);
        } else {
            hintText.setVisibility(View.GONE);
            hintText.setText(R.string.xlistview_footer_hint_normal);
        }
    }
}
