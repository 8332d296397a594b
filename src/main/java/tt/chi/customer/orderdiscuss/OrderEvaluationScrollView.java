/*
 * Builds a scrolling evaluation form for one order. bindOrder inflates a row per dish plus a
 * restaurant section with service and environment bars, and onMeasure rebuilds the first child
 * LinearLayout from those cached views on every measure pass. Tapped views and rating bars carry
 * an index tag: tags of 0 and up are dish positions, while -100 and -101 mark the service and
 * environment bars. Touches launch other screens for result through the Activity from setActivity.
 * Results come back via setDishRating, setEateryRatings, refreshDishView and removeDish, which
 * keep dishViews, dishRatings and orderItems aligned by position.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.commonfunction.CommonFun;
import customer.mainaction.R;

public class OrderEvaluationScrollView extends ScrollView implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    /**
     * Set in onMeasure from the ScrollView's first child, so it is null until the first measure
     * pass; attachDishView, refreshDishView and setEateryShow check for that.
     */
    private LinearLayout contentLayout = null;
    private LayoutInflater inflater = null;
    private Context context = null;
    private boolean isEditing = false;
    private boolean eaterySectionAdded = false;
    private boolean showEatery = true;

    /**
     * Dish entries from the bound order's order_items array; positions here match dishViews and
     * dishRatings, and removeDish deletes from all three.
     */
    private JSONArray orderItems = null;
    private JSONObject orderData = null;
    private String orderId = null;
    private String eateryId = null;
    /**
     * Inflated dish rows kept across measure passes so onMeasure can reattach them; each row's tag
     * is its EateryViewHolder.
     */
    private ArrayList dishViews = new ArrayList();
    /**
     * Per-dish ratings stored as Integer objects and cast back with (Integer) in refreshDishView,
     * so callers must supply Integers.
     */
    private ArrayList dishRatings = new ArrayList();
    /**
     * Restaurant ratings: index 0 is service and 1 is environment. openEateryDiscuss sets one slot
     * and reads both, so the list needs two entries before a restaurant bar is touched.
     */
    private ArrayList eateryRatings = new ArrayList(2);

    /**
     * Restaurant section whose tag is a RatingViewHolder; setEateryShow(false) nulls it, after
     * which addEateryView adds nothing.
     */
    private View eateryView = null;
    private Activity activity = null;

    public OrderEvaluationScrollView(Context context){
        this(context,null);
    }

    public OrderEvaluationScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderEvaluationScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Called by onMeasure only between dishes, so n dishes get n-1 separators.
     */
    private void addSeparator(){
        View seperator = inflater.inflate(R.layout.dish_evaluation_list_seperator_item, null);
        contentLayout.addView(seperator);
    }

    /**
     * Opens the per-dish comment screen with request code 1, passing the dish id, name and price,
     * any saved photo path and the starting rating. If the JSON lookup fails those fields stay
     * null and the screen still opens.
     */
    private void openDishComment(int pos,float rat){
        Intent it= new Intent(activity,OrderCommitActivity.class);
        Bundle bundel= new Bundle();
        String dishName = null;
        String dishId = null;
        String price = null;
        try{
            JSONObject dish = orderItems.getJSONObject(pos);
            dishId = dish.getString("dish_id");
            dishName = dish.getString("name");
            price = dish.getString("price");
            bundel.putString("eatery_id", this.eateryId);
        }catch(JSONException e){
            e.printStackTrace();
        }

        bundel.putString("bitmap", CommonFun.getTakePhotos(activity, this.orderId, dishId));
        bundel.putFloat("rat", rat);
        bundel.putString("dishName", dishName);  //菜名
        bundel.putString("dish_id", dishId);   //菜品ID
        bundel.putString("order_id", this.orderId);
        bundel.putString("price", price);
        bundel.putInt("collects",0 );
        // pos travels with the request so the returned result can be matched to this row's
        // position.
        bundel.putInt("pos", pos);
        it.putExtras(bundel);
        activity.startActivityForResult(it, 1);
    }

    /**
     * Builds one dish row and appends it to dishViews; its index is the list size before the add,
     * e.g. the third dish gets 2. A null dish adds no row, and the next dish takes the index it
     * would have had.
     */
    private void addDishView(JSONObject dish){
        int index = dishViews.size();

        if (dish != null){
            View dishView = inflater.inflate(R.layout.dish_evaluation_list_item, null);

            EateryViewHolder dishHolder = new EateryViewHolder(this);
            dishHolder.serviceLayout = (LinearLayout)dishView.findViewById(R.id.dish_add_layout);
            dishHolder.environmentLayout = (LinearLayout)dishView.findViewById(R.id.dish_content_layout);
            // The same index goes on the content area, the photo and the rating bar, so onClick
            // and onRatingChanged can map any of them back to a position.
            dishHolder.environmentLayout.setTag(index);
            dishHolder.environmentLayout.setOnClickListener(this);

            dishHolder.photoView = (ImageView)dishView.findViewById(R.id.add_dish_image);
            dishHolder.photoView.setOnClickListener(this);

            dishHolder.titleView = (TextView)dishView.findViewById(R.id.dish_name);
            dishHolder.subtitleView = (TextView)dishView.findViewById(R.id.dish_price);

            dishHolder.ratingBar = (RatingBar)dishView.findViewById(R.id.rtBar);

            dishHolder.photoView.setTag(index);
            dishHolder.ratingBar.setTag(index);
            dishHolder.ratingBar.setOnRatingBarChangeListener(this);
            dishHolder.ratingValue = index;

            String dishName = dish.optString("name");
            String dishId = dish.optString("dish_id");
            String dishPrice = dish.optString("price");
            dishHolder.titleView.setText(dishName);
            dishHolder.subtitleView.setText("￥" + CommonFun.fromFenToYuan(dishPrice));

            // A saved photo replaces the add-photo prompt; if a path exists but no bitmap loads,
            // the prompt keeps its inflated visibility.
            String path = CommonFun.getTakePhotos(activity, this.orderId, dishId);
            if (path != null) {
                Bitmap bm = CommonFun.convertPathToBitmap(activity, path, 2);
                if (bm != null) {
                    dishHolder.photoView.setImageBitmap(bm);
                    dishHolder.serviceLayout.setVisibility(View.GONE);
                }
            } else {
                dishHolder.serviceLayout.setVisibility(View.VISIBLE);
            }

            // The holder is stored as the row tag so refreshDishView and removeDish reach its
            // views without another lookup.
            dishView.setTag(dishHolder);
            dishViews.add(dishView);
        }
    }

    private void addEateryView(){
        if (eateryView != null){
            contentLayout.addView(eateryView);
        }
    }

    /**
     * get(pos) throws if pos is past the end of dishViews, so callers must stay within its size.
     */
    private void attachDishView(int pos){
        View view = (View)dishViews.get(pos);
        if (view != null && contentLayout != null) {
            contentLayout.addView(view);
        }
    }

    /**
     * Reloads a dish row's photo and stored rating after another screen changes them. Positions at
     * or past dishViews.size() skip the row update.
     */
    public void refreshDishView(int pos){
        if (dishViews != null && dishViews.size() > pos) {
            View view = (View)dishViews.get(pos);
            EateryViewHolder dishHolder = (EateryViewHolder)view.getTag();

            JSONObject dish = this.orderItems.optJSONObject(pos);
            String dishId = dish.optString("dish_id");
            String path = CommonFun.getTakePhotos(activity, this.orderId, dishId);
            if (path != null) {
                Bitmap bm = CommonFun.convertPathToBitmap(activity, path, 2);
                if (bm != null) {
                    dishHolder.photoView.setImageBitmap(bm);
                    dishHolder.serviceLayout.setVisibility(View.GONE);
                }
            } else {
                dishHolder.serviceLayout.setVisibility(View.VISIBLE);
            }

            if (dishRatings != null && dishRatings.size() > pos) {
                // Integer ratings become the bar's float value, e.g. 4 shows four stars; a
                // setRating call reports fromUser false, so onRatingChanged does not relaunch the
                // comment screen.
                dishHolder.ratingBar.setRating((float)((Integer)dishRatings.get(pos)).intValue());
            }
        }

        if (contentLayout != null && contentLayout.getChildCount() > pos) {
            View view = contentLayout.getChildAt(pos);
            view.invalidate();
        }
    }

    /**
     * Records the rating in slot pulldown (0 service, 1 environment), then opens the overall
     * discussion screen with request code 1, sending both current ratings and which bar triggered
     * it.
     */
    public void openEateryDiscuss(int rat,int pulldown){
        eateryRatings.set(pulldown, rat);

        Intent intent=new Intent(this.activity,OrderToatalDiscussActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("service", ((Integer)this.eateryRatings.get(0)).intValue());
        bundle.putInt("environment", ((Integer)this.eateryRatings.get(1)).intValue());
        bundle.putString("eatery_id", this.eateryId);
        bundle.putString("order_id", this.orderId);
        bundle.putInt("pulldown", pulldown);
        intent.putExtras(bundle);
        this.activity.startActivityForResult(intent, 1);
    }

    /**
     * Replaces the restaurant ratings with the given list; a null list keeps the stored ones. Once
     * two ratings exist and the restaurant view is built, they are pushed onto its bars.
     */
    public void setEateryRatings(ArrayList rats){
        if (this.eateryRatings != null && rats != null) {
            this.eateryRatings.clear();
            for (int i = 0; i < rats.size(); i++) {
                this.eateryRatings.add(rats.get(i));
            }
        }
        if (this.eateryView != null && this.eateryRatings.size() >= 2) {
            RatingViewHolder holder = (RatingViewHolder)this.eateryView.getTag();
            // setRating here reports fromUser false to onRatingChanged, so it does not reopen the
            // discussion screen.
            holder.serviceBar.setRating((int)((Integer)this.eateryRatings.get(0)).intValue());
            holder.environmentBar.setRating((int)((Integer)this.eateryRatings.get(1)).intValue());
        }
    }

    /**
     * Loads an order and builds every view from it; it does nothing when orderData or dishRatings
     * is null. order_items must be present, dishRatings needs at least one entry per dish, and
     * eateryRatings must be non-null. Rows and ratings are appended without clearing, so a second
     * call adds a second set.
     */
    public void bindOrder(JSONObject orderData, ArrayList dishRatings, ArrayList eateryRatings){
        this.orderData = orderData;
        if (this.orderData != null && dishRatings != null) {
            this.orderItems = this.orderData.optJSONArray("order_items");

            JSONObject orderInfo = this.orderData.optJSONObject("order");
            if (orderInfo != null) {
                // Both ids go into every launched intent and locate saved dish photos.
                this.orderId = orderInfo.optString("_id");
                this.eateryId = orderInfo.optString("eatery_id");
            }

            for (int i = 0; i < orderItems.length(); i++){
                JSONObject dish = orderItems.optJSONObject(i);
                addDishView(dish);

                this.dishRatings.add(dishRatings.get(i));
            }
            this.eateryView = inflater.inflate(R.layout.dish_evaluation_list_eatery_item, null);

            RatingViewHolder holder = new RatingViewHolder(this);
            holder.serviceBar = (RatingBar)this.eateryView.findViewById(R.id.rb_service);
            holder.serviceBar.setOnRatingBarChangeListener(this);
            // Negative tags mark the restaurant bars so onRatingChanged can tell them from dish
            // positions, which start at 0.
            holder.serviceBar.setTag(Integer.valueOf(-100));
            holder.environmentBar = (RatingBar)this.eateryView.findViewById(R.id.rb_surround);
            holder.environmentBar.setOnRatingBarChangeListener(this);
            holder.environmentBar.setTag(Integer.valueOf(-101));

            this.eateryRatings.clear();
            for (int i = 0 ; i < eateryRatings.size(); i++) {
                this.eateryRatings.add(eateryRatings.get(i));
            }
            this.eateryView.setTag(holder);

            // The layout request leads to onMeasure, which attaches the newly built views into
            // contentLayout.
            this.requestLayout();
            this.invalidate();
        }
    }

    /**
     * Drops the dish at pos from orderItems, dishViews and dishRatings. It then retags every later
     * row and sets its ratingValue to its new position, e.g. removing 1 of 4 turns old rows 2 and
     * 3 into 1 and 2. A failed JSON delete is only logged, and both lists are still shortened.
     */
    public void removeDish(int pos){
        if (dishViews != null && dishViews.size() > pos) {
            if (orderItems != null && orderItems.length() > pos) {
                try {
                    CommonFun.JsonDelete(pos, orderItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dishViews.remove(pos);
            dishRatings.remove(pos);

            for (int i = pos; i < dishViews.size(); i++) {
                View view = (View)dishViews.get(i);
                EateryViewHolder dishHolder = (EateryViewHolder)view.getTag();

                dishHolder.environmentLayout.setTag(i);
                dishHolder.photoView.setTag(i);
                dishHolder.ratingBar.setTag(i);
                dishHolder.ratingBar.setOnRatingBarChangeListener(this);
                dishHolder.ratingValue = i;
            }
            this.requestLayout();
            this.invalidate();
        }
    }

    /**
     * Stores a dish rating without touching the row; refreshDishView(pos) then shows it. Positions
     * out of range are ignored.
     */
    public void setDishRating(int pos, int ratValue) {
        if (dishRatings != null && dishRatings.size() > pos) {
            dishRatings.set(pos, ratValue);
        }
    }

    @Override
    public void onClick(View view) {
        // Both clickable views carry an Integer index tag set by addDishView or removeDish.
        int index = (Integer)view.getTag();

        if (view.getId() == R.id.add_dish_image){
            String dishId = null;
            if (this.orderItems != null && this.orderItems.length() > index) {
                try {
                    JSONObject dish = this.orderItems.getJSONObject(index);
                    dishId = dish.getString("dish_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The photo picker uses request code 2, apart from code 1 used by the comment screens;
            // without an activity nothing starts.
            Intent i= new Intent(this.context, DishAddPhoto_pop.class);
            i.putExtra("dish", dishId);
            i.putExtra("order", orderId);
            i.putExtra("pos", index);
            if (this.activity != null)
                activity.startActivityForResult(i, 2);
        }else if (view.getId() == R.id.dish_content_layout){
            // Tapping the row body opens the comment screen with a zero starting rating.
            openDishComment(index, 0.0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clears the child list before reattaching the cached rows; adding a view that still has a
        // parent throws, so the removal must come first.
        contentLayout = (LinearLayout)this.getChildAt(0);
        contentLayout.removeAllViews();

        if (this.orderItems != null && this.orderItems.length() >= 1 ) {
            for (int i = 0; i < orderItems.length(); i++) {
                attachDishView(i);
                // No separator follows the last dish, so three dishes give dish, separator, dish,
                // separator, dish.
                if (i != (orderItems.length() -1)) {
                    addSeparator();
                }
            }
        }

        if (this.showEatery) {
            addEateryView();
            this.eaterySectionAdded = true;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        // Programmatic setRating calls report fromUser false and are skipped, so only touches open
        // other screens.
        if (fromUser) {
            int index = (Integer)ratingBar.getTag();

            if (index >= 0) {
                if (this.activity != null)
                    openDishComment(index, rating);
            } else {
                if (this.activity != null) {
                    if (index == -100) {
                        // The float rating is truncated to int, e.g. 3.5 becomes 3.
                        openEateryDiscuss((int)rating, 0);
                    } else if (index == -101) {
                        openEateryDiscuss((int)rating, 1);
                    }
                }
            }
        }
    }

    public void setActivity(Activity act){
        this.activity = act;
    }

    /**
     * Hiding removes the restaurant view and drops the reference, so a later setEateryShow(true)
     * shows no restaurant section until bindOrder inflates one again.
     */
    public void setEateryShow(boolean show) {
        this.showEatery = show;
        if (!this.showEatery) {
            if (this.contentLayout != null && eateryView != null) {
                this.contentLayout.removeView(eateryView);
                this.eateryView = null;
            }
        }
    }
}
