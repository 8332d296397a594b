/*
 * Pull-to-refresh header whose container starts at height 0 and grows as the caller sets a visible
 * height. A state of 0, 1 or 2 picks the arrow animation and the hint text. The arrow turns up on
 * entering state 1, turns back down on going from 1 to 0, and is hidden in state 2.
 */
package customer.mainaction;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XListViewHeader extends LinearLayout {
    private LinearLayout container;
    private ImageView arrow;
    private TextView hintText;
    /**
     * The last state applied. setState compares against it to choose the arrow animation and to
     * skip repeated calls with the same value.
     */
    private int state = 0;

    private Animation rotateUp;
    private Animation rotateDown;

    private final int rotateDuration = 180;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // 初始情况，设置下拉刷新view高度為0
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.xlistview_header, null);
        addView(container, lp);
        // Bottom gravity keeps the content at the lower edge of the header as the container height
        // changes.
        setGravity(Gravity.BOTTOM);
        arrow = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        // Both rotations pivot on the arrow's center and keep their end angle, so the arrow stays
        // turned until the next animation or a clearAnimation call.
        rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);

    }

    public int getVisiableHeight() {
        // Returns the container's laid-out height, so a new value from setVisiableHeight shows
        // here only after the next layout pass.
        return container.getHeight();
    }

    public void setState(int state) {
        if (state == this.state)
            return;
        // Entering state 2 stops any running rotation and hides the arrow, and every other state
        // makes it visible.
        if (state == 2) {
            arrow.clearAnimation();
            arrow.setVisibility(View.INVISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
        }
        switch (state) {
            case 0:
                // Going from 1 to 0 turns the arrow back down, while going from 2 to 0 only resets
                // it.
                if (this.state == 1) {
                    arrow.startAnimation(rotateDown);
                }
                if (this.state == 2) {
                    arrow.clearAnimation();
                }
                hintText.setText(R.string.xlistview_header_hint_normal);
                break;
            case 1:
                if (this.state != 1) {
                    arrow.clearAnimation();
                    arrow.startAnimation(rotateUp);
                    hintText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case 2:
                hintText.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                break;
        }

        // Stored last, so every check above compares against the previous state.
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped; for example, -15 becomes 0 and the header collapses.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
                .getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

}
