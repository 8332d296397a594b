/*
 * Hosts three horizontally paged child fragments, dishes at 0, eateries at 1 and friends' comments
 * at 2, inside a MyScrollView and drives the animated title bar above them. Tab clicks scroll the
 * pager and start a load. The scroll view posts to MainTabHandler, which updates currentTab and
 * calls setTitleBarVisible. tabState links the bar to TabAutoSwitchTask: showing sets it to 1, one
 * 3-second tick lowers it to 0, and the next tick asks the handler to hide the bar. A value of 2
 * blocks both showing and the task.
 */
package customer.mainaction;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Timer;

import tt.chi.customer.commonfunction.CustomApplication;
import tt.chi.customer.commonfunction.MyScrollView;
import tt.chi.customer.login.ThirdLogin;

public class MainTabFragment extends Fragment {

    /**
     * Created lazily by getInstance and, being private, only ever assigned there.
     */
    private static MainTabFragment instance = null;
    private CustomApplication app;
    private View rootView;
    private LinearLayout titleBar;

    int tabState = 0;
    MainDishFragment meishiFragment = null;
    EateryListFragment canguanFragment = null;
    FriendDishCommentFragment friendFragment = null;

    MyScrollView scrollView;
    /**
     * Page index last reported by MainTabHandler in message arg2. It decides which indicator, load
     * and list position apply.
     */
    int currentTab = 0;
    Handler tabHandler = null;
    /**
     * Non-null while an auto-hide timer runs. TabAutoSwitchTask cancels and clears it when it asks
     * for a hide, so the next show starts a fresh one.
     */
    Timer switchTimer = null;

    public static MainTabFragment getInstance() {
        if (instance == null) {
            instance = new MainTabFragment();
        }
        return instance;
    }

    /**
     * The three child fragments are built before initFragments places them. The scroll view
     * receives tabHandler before any scroll messages can arrive.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View finalView = inflater.inflate(R.layout.main_fragment_faxian, container, false);
        rootView = finalView;

        app = (CustomApplication) getActivity().getApplication();
        tabHandler = new MainTabHandler(this);
        meishiFragment = new MainDishFragment();
        canguanFragment = new EateryListFragment();
        friendFragment = new FriendDishCommentFragment();

        RelativeLayout tabBar = (RelativeLayout) finalView.findViewById(R.id.rl_title);
        // setBackground exists from API 16; older devices use setBackgroundDrawable with the same
        // drawable.
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= 16) {
            tabBar.setBackground(app.getDrawableMainTileBackGround());
        } else {
            tabBar.setBackgroundDrawable(app.getDrawableMainTileBackGround());
        }

        // This runs before scrollView is assigned, which works because the listeners read
        // tabFragment.scrollView only when clicked.
        initClickListeners();
        scrollView = (MyScrollView) finalView.findViewById(R.id.ScrollView);
        scrollView.setHandler(tabHandler);
        initFragments();

        // If the bar is already visible, this only sets tabState to 1. Otherwise, with currentTab
        // 0, it marks the dish indicator, slides the bar in and starts the auto-hide timer.
        setTitleBarVisible(true, false);
        return finalView;

    }

    /**
     * 绑定按钮逻辑
     */
    private void initClickListeners() {
        // titleBar is found here, so setTitleBarVisible must not run before this method.
        titleBar = (LinearLayout) rootView.findViewById(R.id.title2_ll);
        RelativeLayout layout1 = (RelativeLayout) rootView.findViewById(R.id.rtl_meishi);
        layout1.setOnClickListener(new MeishiTabClickListener(this));
        RelativeLayout layout2 = (RelativeLayout) rootView.findViewById(R.id.rtl_canguan);
        layout2.setOnClickListener(new CanguanTabClickListener(this));
        RelativeLayout layout3 = (RelativeLayout) rootView.findViewById(R.id.rtl_haoyou);
        layout3.setOnClickListener(new HaoyouTabClickListener(this));
        ImageView imageView1 = (ImageView) rootView.findViewById(R.id.manager);
        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.title_menu);
        imageView1.setOnClickListener(new FindFriendClickListener(this));
        imageView2.setOnClickListener(new DishSearchClickListener(this));
    }


    /**
     * true shows the bar and acts on the current tab, and false slides it up and hides it.
     * forceVisible repeats the show path even when the bar is already visible; MainTabHandler uses
     * it for scroll states 2 and 3.
     */
    final void setTitleBarVisible(boolean visible, boolean forceVisible) {
        View meishiIndicator = rootView.findViewById(R.id.view_meishi);
        View canguanIndicator = rootView.findViewById(R.id.view_canguan);
        View haoyouIndicator = rootView.findViewById(R.id.view_haoyou);
        if (visible) {
            // tabState 2 blocks showing entirely and leaves tabState unchanged.
            if (tabState == 2) {
                return;
            }
            tabState = 1;
            // Already visible and not forced: stop after marking tabState 1, so no indicator
            // change, reload or new timer happens.
            if ((titleBar.getVisibility() == View.VISIBLE) && (!(forceVisible)))
                return;
            // The bar enters from one own-height above (−100%) down to its place over 400 ms.
            TranslateAnimation animaShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animaShow.setDuration(400);
            TranslateAnimation animaShowBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animaShowBottom.setDuration(400);
            if (currentTab == 0) {
                meishiIndicator.setVisibility(View.VISIBLE);
                canguanIndicator.setVisibility(View.GONE);
                haoyouIndicator.setVisibility(View.GONE);
            } else if (currentTab == 1) {
                meishiIndicator.setVisibility(View.GONE);
                canguanIndicator.setVisibility(View.VISIBLE);
                haoyouIndicator.setVisibility(View.GONE);
                // Every show or forced show on tab 1 also reloads the eatery list.
                canguanFragment.startLoading();
            } else {
                meishiIndicator.setVisibility(View.GONE);
                canguanIndicator.setVisibility(View.GONE);
                haoyouIndicator.setVisibility(View.VISIBLE);
                // On tab 2, a logged-out user is sent to ThirdLogin instead of a load; this is the
                // tab-change login prompt the friends-tab listener relies on.
                if (((CustomApplication) getActivity().getApplication()).getIsLogin())
                    friendFragment.refreshWithDialog();
                else {
                    Intent intent = new Intent(getActivity(), ThirdLogin.class);
                    startActivity(intent);
                }
            }
            if (titleBar.getVisibility() != View.VISIBLE) {
                titleBar.startAnimation(animaShow);
                titleBar.setVisibility(View.VISIBLE);
            }
            // Only one auto-hide timer runs. It is a daemon timer that first fires after 3 s and
            // then every 3 s.
            if (switchTimer == null) {
                switchTimer = new Timer(true);
                switchTimer.schedule(new TabAutoSwitchTask(this), 3000, 3000);
            }
        } else {
            // Skipped when the bar is already INVISIBLE. Otherwise the bar slides up by its own
            // height over 400 ms and becomes INVISIBLE, which keeps its layout space.
            if (titleBar.getVisibility() == View.INVISIBLE)
                return;
            TranslateAnimation animaHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            animaHide.setDuration(400);
            TranslateAnimation animaHideBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            animaHideBottom.setDuration(400);
            titleBar.startAnimation(animaHide);
            titleBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The child fragment manager exists from API 17, and earlier versions use the activity's
     * manager. Each page frame is set to the screen width, so every page is exactly one screen
     * wide. Each fragment goes in its own committed transaction added to the back stack.
     */
    private void initFragments() {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        FragmentTransaction transaction;
        if (sdkVersion >= 17)
            transaction = getChildFragmentManager().beginTransaction();
        else
            transaction = getFragmentManager().beginTransaction();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int i = metrics.widthPixels;
        FrameLayout meishiFrame = (FrameLayout) rootView.findViewById(R.id.meishifrag);
        LinearLayout.LayoutParams meishiParams = (LinearLayout.LayoutParams) meishiFrame.getLayoutParams();
        meishiParams.width = i;
        FrameLayout canguanFrame = (FrameLayout) rootView.findViewById(R.id.canguanfrag);
        LinearLayout.LayoutParams canguanParams = (LinearLayout.LayoutParams) canguanFrame.getLayoutParams();
        canguanParams.width = i;
        FrameLayout friendFrame = (FrameLayout) rootView.findViewById(R.id.friendfrag);
        LinearLayout.LayoutParams friendParams = (LinearLayout.LayoutParams) friendFrame.getLayoutParams();
        friendParams.width = i;
        transaction.replace(R.id.meishifrag, meishiFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        if (sdkVersion >= 17)
            transaction = getChildFragmentManager().beginTransaction();
        else
            transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.canguanfrag, canguanFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        if (sdkVersion >= 17)
            transaction = getChildFragmentManager().beginTransaction();
        else
            transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.friendfrag, friendFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        transaction.show(canguanFragment);
    }

    /**
     * When this fragment is shown again, the pager scrolls back to currentTab so the visible page
     * matches it.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            scrollView.smoothScrollToCurrent(currentTab, true);
        }
    }
}
