/*
 * Hosts the order screen: a ViewPager with the current-order fragment on page 0 and the history
 * fragment on page 1, switched by two radio buttons through separate listener classes. The header
 * titles and the add-dish button follow the tab. On the current tab the button shows when the
 * application holds a current order. The launch intent's page extra picks the first tab, and
 * onNewIntent does the same for a reused instance, also sending an ordered refresh broadcast and
 * reloading the chosen fragment.
 */
package tt.chi.customer.orderdiscuss;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tt.chi.customer.MyProgressBar.SFProgrssDialog;
import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.DefineConstants;
import customer.mainaction.R;

public class OrderMainActivity extends FragmentActivity implements DefineConstants{
    LinearLayout addButton;
    private Activity activity = null;

    RadioButton historyButton;
    RadioButton currentButton;
    private View historyTitle;
    private View currentTitle;

    private ViewPager viewPager;//页卡内容
    private CurrentOrderFragment currentFragment;//当前订单
    private OrderHistoryFragment historyFragment;// 历史记录
    /**
     * Filled with the current fragment first and the history fragment second, matching
     * selectPage(0) for current orders and selectPage(1) for history.
     */
    List<android.support.v4.app.Fragment> fragments;
    private OrderPagerAdapter pagerAdapter;

    private boolean isCurrentTab;
    private boolean isSwitching;

    private Handler handler;
    /**
     * Smooth-scrolls the pager; the page listener is registered only at the end of onCreate, so
     * onCreate also updates the tab views itself after selecting.
     */
    void selectPage(int index){
        viewPager.setCurrentItem(index, true);
    }


    SFProgrssDialog progressDialog = null;
    int tabIndex = 0;
    /**
     * 显示当前订单的标题，并根据当前订单设置加菜按钮的显示
     */
    final void showCurrentOrderTab(){
        isCurrentTab = true;
        isSwitching = true;
        if (isSwitching){
            isSwitching = false;
            currentTitle.setVisibility(View.VISIBLE);
            historyTitle.setVisibility(View.GONE);

            JSONObject currentOrder = null;
            try {
                // Reads the application's current order and then its nested order object; if that
                // getJSONObject throws, currentOrder keeps the outer object and the button is
                // shown.
                currentOrder = ((CustomApplication)getApplication()).getCurrentOrder();
                if(currentOrder != null){
                    currentOrder = ((CustomApplication)getApplication()).getCurrentOrder().getJSONObject("order");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(currentOrder == null){
                addButton.setVisibility(View.GONE);//如果在最新订单中无数据，不显示加菜按钮
            }else{
                addButton.setVisibility(View.VISIBLE);//如果在最新订单中有数据，显示加菜按钮
            }
        }
    }
    /**
     * 显示历史订单的标题，隐藏加菜按钮并刷新历史订单
     */
    final void showHistoryTab(){
        isCurrentTab = true;
        isSwitching = true;
        if (isCurrentTab){
            isCurrentTab = false;
            currentTitle.setVisibility(View.GONE);
            historyTitle.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);//在历史订单中不显示加菜按钮
        }
        // The history list reloads from its start each time this tab is shown.
        historyFragment.refreshFromStart();
    }


    private void bindTabClicks() {
        historyButton.setOnClickListener(new SecondTabClickListener(this));
        currentButton.setOnClickListener(new FirstTabClickListener(this));
    }

    /**
     * The handler is created at the end of onCreate and is null before that.
     */
    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Acts only on the current-order page, where true hides the button and false shows it; on the
     * history page the button is hidden.
     */
    public void updateAddButton(boolean show){
        if (this.viewPager != null) {
            if (this.viewPager.getCurrentItem() == 0) {
                if (show)
                    addButton.setVisibility(View.GONE);
                else
                    addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title feature has to be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_main);
        activity = this;
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.order_title_layout);
        CustomApplication app = (CustomApplication)getApplication();
        final RelativeLayout rl = (RelativeLayout)findViewById(R.id.title);
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16){
            rl.setBackground(app.getDrawableMainTileBackGround());
        }else
        {
            rl.setBackgroundDrawable(app.getDrawableMainTileBackGround());
        }

        ((ImageView)findViewById(R.id.imageview_bak_order)).setOnClickListener(new BackClickListener(this));

        addButton = (LinearLayout)findViewById(R.id.linearlayout_add);//添加
        addButton.setOnClickListener(new AddDishClickListener(this));
        ((TextView)findViewById(R.id.title_name)).setText("我的订单");

        historyButton = (RadioButton)findViewById(R.id.btn_history_orderform);
        currentButton = (RadioButton)findViewById(R.id.btn_current_orderform);

        historyTitle = findViewById(R.id.view_order_title_his);
        currentTitle = findViewById(R.id.view_order_title_cur);

        bindTabClicks();

        fragments = new ArrayList<android.support.v4.app.Fragment>();

        historyFragment = new OrderHistoryFragment();
        currentFragment = new CurrentOrderFragment();

        fragments.add(currentFragment);
        fragments.add(historyFragment);

        viewPager = (ViewPager)findViewById(R.id.viewpager);//订单页卡内容

        pagerAdapter = new OrderPagerAdapter(this, getSupportFragmentManager());

        currentTitle.setVisibility(View.VISIBLE);
        historyTitle.setVisibility(View.GONE);

        viewPager.setAdapter(pagerAdapter);//添加适配器

        // A page extra of history opens the history tab; any other value, or none, opens current
        // orders.
        String pageType = this.getIntent().getStringExtra("page");
        if ("history".equals(pageType)){
            selectPage(1);
            showHistoryTab();
        }else{
            selectPage(0);
            showCurrentOrderTab();
        }

        viewPager.setOnPageChangeListener(new OrderPageChangeListener(this));

        handler = new OrderMainHandler(this);
    }

    String page;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Values other than cur and history leave the tabs as they are.
        page = intent.getStringExtra("page");
        if ("cur".equals(page)){

            Intent refIntent=new Intent("tt.chi.customer.mainactivity");
            Bundle bundles=new Bundle();
            bundles.putString("module", "getCurOrder");
            refIntent.putExtras(bundles);

            currentFragment.requestRefresh();
            // The ordered broadcast carries module getCurOrder to receivers of that action.
            sendOrderedBroadcast(refIntent,null);
            selectPage(0);
            showCurrentOrderTab();
        }else if ("history".equals(page)){
            Intent refIntent=new Intent("tt.chi.customer.mainactivity");
            Bundle bundles=new Bundle();
            bundles.putString("module", "getCurOrder");
            refIntent.putExtras(bundles);
            sendOrderedBroadcast(refIntent,null);

            historyFragment.startLoading();
            selectPage(1);
            showHistoryTab();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }
}
