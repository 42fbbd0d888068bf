/*
 * Shows a floating user centre with five menu entries (我的, 订单, 充值, 代金劵, 礼包). Constants.SCREEN_TYPE
 * chooses a landscape or portrait layout and menu views, and each menu entry is paired by index
 * with one ViewPager fragment. onCreate runs the init steps in a fixed order: views first, then
 * menu data, then fragments built from that menu list, then the pager listener. A menu tap goes
 * through setIndexSelected, which restyles the menu, clears badges and moves the pager; the page
 * listener then closes the old fragment and loads the new one. The voucher and gift badges use
 * flags kept in SharedPreferences.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseHViewPagerFragment;
import com.braronix.sdk.bean.pay.PlatformBean;
import com.braronix.sdk.constants.Constants;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.model.ScreenType;
import com.braronix.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.braronix.sdk.ui.gift.GiftMainFragment;
import com.braronix.sdk.ui.my.MyMainFragment;
import com.braronix.sdk.ui.pay.PayMainFragment;
import com.braronix.sdk.ui.voucher.VoucherMainFragment;
import com.braronix.sdk.ui.water.WaterMainFragment;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.braronix.sdk.widget.FloatItemInfo;
import com.braronix.sdk.widget.FloatItemInfoPort;
import com.braronix.sdk.widget.FragmentViewPagerAdapter;
import com.braronix.sdk.widget.HorizontalViewPager;
import com.braronix.sdk.widget.MainMenuItemPortView;
import com.braronix.sdk.widget.MainMenuItemView;
import com.braronix.sdk.widget.VerticalViewPager;

import java.util.ArrayList;

public class FloatActivity extends BaseActivity {

    /**
     * Page index in force before the latest setIndexSelected call; the page listener reads it to
     * close that fragment.
     */
    private int mIndexOld = 0;
    /**
     * Selected menu and page index; it starts at 0 to match the first menu item, which is styled
     * as selected.
     */
    private int mIndex = 0;
    private View mRootView;
    private ViewPager mViewPager;
    private LinearLayout mBodyMenuItem;
    /**
     * In portrait the entries are FloatItemInfoPort objects, and initMenuPort casts them back to
     * that type.
     */
    private ArrayList<FloatItemInfo> mMenuItemLists;
    private ArrayList<Fragment> mFragments;
    /**
     * Filled only in landscape; in portrait it stays null, so every use of it checks the screen
     * type first.
     */
    private ArrayList<MainMenuItemView> mMainMenuItemViewList;
    /**
     * Filled only in portrait, the counterpart of mMainMenuItemViewList.
     */
    private ArrayList<MainMenuItemPortView> mMainMenuItemPortViewList;
    /**
     * Set by setRedCotItemView; until it is true, setCouponGiftStatus writes nothing.
     */
    private boolean isShowADUrl = false;

    /**
     * Assigned only when the layout's pager is a HorizontalViewPager.
     */
    private RelativeLayout topView;

    private TextView moneyView;
    private PlatformMoneyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId;
        // Layout names are resolved at runtime through MResource rather than through R constants.
        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            layoutId = MResource.getIdByName(this, "layout", "braronix_activity_float_main_land");
        } else {
            layoutId = MResource.getIdByName(this, "layout", "braronix_activity_float_main_port");
        }
        // The content view must be set before initView, because each findViewById call searches
        // this layout.
        setContentView(layoutId);
        initView();
        initData();
        initFragment();
        initListener();
    }

    private void initView() {
        mRootView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_layout_decor_view"));
        mBodyMenuItem = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_main_menuitem_body"));

        final TextView titleText = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_main_name"));
        UserManager userManager = UserManager.getInstance();
        // The false argument is passed on to UserManager.getUsername unchanged.
        titleText.setText(userManager.getUsername(this, false));

        moneyView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_main_name_money"));

        mViewPager = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_view_pager"));
        // The pager class in the inflated layout decides how the screen closes: a vertical pager
        // closes on a tap on the root view, and a horizontal pager closes from its close and back
        // views.
        if (mViewPager instanceof VerticalViewPager) {
            mViewPager = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_view_pager"));
            mRootView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            }));
        } else if (mViewPager instanceof HorizontalViewPager) {
            mViewPager = findViewById(MResource.getIdByName(getContext(), "id", "braronix_float_view_pager"));

            View closeView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_close_view"));
            topView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_top_view"));
            TextView backTextView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_back"));
            closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            }));
            backTextView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            }));
        }
        // Keeps one page on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initData() {
        mMenuItemLists = new ArrayList<>();

        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            initMenuLand();

        } else {
            initMenuPort();
        }

        // The view must be attached before platformMoney is called, because the result comes back
        // through the callback.
        presenter = new PlatformMoneyPresenter();
        presenter.attachView(this);
        presenter.platformMoney(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object o) {
                if (isSuccess) {
                    PlatformBean platformBean = (PlatformBean) o;
                    // The amount string is parsed to a double and then printed with %s, so an
                    // amount of "12" is shown as 12.0. A failed call leaves the balance text as it
                    // was.
                    moneyView.setText(String.format("余额：%s", Double.parseDouble(platformBean.amount)));
                }
            }
        });
    }

    private void initMenuLand() {
        mMainMenuItemViewList = new ArrayList<>();
        // The third argument is the position, which equals this entry's index in the list;
        // setIndexSelected uses it directly as an index into the menu views and the pager.
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_my"), "我的", 0));
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_running_water"), "订单", 1));
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_pay"), "充值", 2));
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_voucher"), "代金劵", 3));
        mMenuItemLists.add(new FloatItemInfo(MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_gift"), "礼包", 4));

        for (int i = 0; i < mMenuItemLists.size(); i++) {
            MainMenuItemView itemView = new MainMenuItemView(FloatActivity.this, mMenuItemLists.get(i));
            itemView.setMainMenuItemClickListener(new MainMenuItemView.MainMenuItemClickListener() {
                @Override
                public void onItemClick(FloatItemInfo mFloatItemInfo) {
                    setIndexSelected(mFloatItemInfo.getPosition());
                }
            });
            // Only the first item starts in the selected style, matching mIndex = 0.
            if (i == 0) {
                itemView.reSetItemMenuStyleToTrue();
            } else {
                itemView.reSetItemMenuStyle();
            }
            mMainMenuItemViewList.add(itemView);
            mBodyMenuItem.addView(itemView);
        }
    }

    private void initMenuPort() {
        mMainMenuItemPortViewList = new ArrayList<>();
        // Each portrait entry carries a checked and an unchecked drawable, in that order, before
        // its title and position.
        mMenuItemLists.add(new FloatItemInfoPort(
                MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_my_checked"),
                MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_my_unchecked"), "我的", 0));
        mMenuItemLists.add(new FloatItemInfoPort(
                MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_running_water_checked"),
                MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_running_water_unchecked"), "订单", 1));
        mMenuItemLists.add(new FloatItemInfoPort(
                MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_pay_checked"),
                MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_pay_unchecked"), "充值", 2));
        mMenuItemLists.add(new FloatItemInfoPort(
                MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_voucher_checked"),
                MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_voucher_unchecked"), "代金劵", 3));
        mMenuItemLists.add(new FloatItemInfoPort(
                MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_gift_checked"),
                MResource.getIdByName(getContext(), "drawable", "braronix_ic_main_port_gift_unchecked"), "礼包", 4));

        for (int i = 0; i < mMenuItemLists.size(); i++) {
            MainMenuItemPortView itemView = new MainMenuItemPortView(FloatActivity.this, (FloatItemInfoPort) mMenuItemLists.get(i));
            itemView.setMainMenuItemClickListener(new MainMenuItemPortView.MainMenuItemClickListener() {
                @Override
                public void onItemClick(FloatItemInfoPort mFloatItemInfo) {
                    setIndexSelected(mFloatItemInfo.getPosition());
                }
            });
            if (i == 0) {
                itemView.reSetItemMenuStyleToTrue();
            } else {
                itemView.reSetItemMenuStyle();
            }
            mMainMenuItemPortViewList.add(itemView);
            mBodyMenuItem.addView(itemView);
        }
    }

    /**
     * Puts every menu item of the current screen type into the unselected style, so
     * setIndexSelected can then mark exactly one item.
     */
    private void reSetItemMenuStyle() {
        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            for (MainMenuItemView itemView : mMainMenuItemViewList) {
                itemView.reSetItemMenuStyle();
            }
        } else {
            for (MainMenuItemPortView itemView : mMainMenuItemPortViewList) {
                itemView.reSetItemMenuStyle();
            }
        }

    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        // Fragments are chosen by title in menu order, so fragment i belongs to menu item i. A
        // title that matched no branch would add no fragment and shift the later indexes out of
        // step with the menu.
        for (int i = 0; mMenuItemLists != null && i < mMenuItemLists.size(); i++) {
            FloatItemInfo itemInfo = mMenuItemLists.get(i);
            BaseHViewPagerFragment fragment = null;
            if ("我的".equals(itemInfo.getTitle())) {
                fragment = new MyMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
            } else if ("礼包".equals(itemInfo.getTitle())) {
                fragment = new GiftMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
            } else if ("订单".equals(itemInfo.getTitle())) {
                fragment = new WaterMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
            } else if ("充值".equals(itemInfo.getTitle())) {
                fragment = new PayMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
            } else if ("代金劵".equals(itemInfo.getTitle())) {
                fragment = new VoucherMainFragment();
                fragment.initFragment();
                mFragments.add(fragment);
            }
        }
        FragmentViewPagerAdapter mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager());
        // An empty title list is passed because the pages need no tab titles.
        mAdapter.setItems(mFragments, new ArrayList<String>());
        mViewPager.setAdapter(mAdapter);
    }

    private void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A failed cast or an index outside mFragments is caught and printed here, so the
                // page still changes without the close and load calls.
                try {
                    BaseHViewPagerFragment fragmentOld = (BaseHViewPagerFragment) mFragments.get(mIndexOld);
                    BaseHViewPagerFragment currentFragment = (BaseHViewPagerFragment) mFragments.get(position);
                    fragmentOld.closePageFragment();
                    currentFragment.firstLoadData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is selected explicitly to match the initial mIndex.
        mViewPager.setCurrentItem(0);

    }

    public void cancelActivity() {
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment fragment : mFragments) {
                if (fragment instanceof BaseHViewPagerFragment) {
                }
            }
        }

        // finish is called first, then the transition is set. getIdentifier looks up the framework
        // animations by name; if a name is not found it returns 0, and 0 means no animation for
        // that side.
        finish();
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    /**
     * Pops one child screen inside the current tab's fragment. An out-of-range mIndex falls back
     * to fragment 0.
     */
    public void goChildFragmentBack() {
        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_PORT) {
            BaseHViewPagerFragment fragment = (BaseHViewPagerFragment) mFragments.get(mIndex);
            // In portrait the top bar is shown again when the tab holds fewer than 3 child
            // entries. The count is taken before goBack pops one.
            if (fragment.mFragments.size() < 3) {
                topView.setVisibility(View.VISIBLE);
            }
        }
        ((BaseHViewPagerFragment) (mIndex < mFragments.size() && mIndex >= 0 ? mFragments.get(mIndex) : mFragments.get(0))).goBack();
    }

    /**
     * Pushes a child screen into the current tab's fragment; in portrait the top bar is hidden
     * while children are shown.
     */
    public void goChildFragmentForWord(Fragment fragment) {
        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_PORT) {
            topView.setVisibility(View.GONE);
        }
        ((BaseHViewPagerFragment) (mIndex < mFragments.size() && mIndex >= 0 ? mFragments.get(mIndex) : mFragments.get(0))).goForword(fragment);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter only if it is still attached, so a balance reply that arrives
        // later has no view to update.
        if (presenter != null && presenter.isViewAttached()) {
            presenter.detachView();
        }
        // The ball opens the centre again on its next tap.
        FloatView.getInstance().expanded = false;
        super.onDestroy();
    }

    /**
     * Stores that a badge has been seen: index 3 writes the coupon key and any other index writes
     * the gift key. Both are set to false in the shared preferences file named by
     * DownloadControl.KEY_URL.
     */
    public void setCouponGiftStatus(int index) {
        if (isShowADUrl) {
            getContext().getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE)
                    .edit().putBoolean(index == 3 ? DownloadControl.KEY_AD_COUPON : DownloadControl.KEY_AD_GIFT, false)
                    .apply();
        }
    }

    /**
     * Moves the selection to menu index data. For example, with mIndex 0 and data 3, every item is
     * unstyled, the badge on item 3 is hidden, the coupon flag is cleared if badges are active,
     * item 3 is marked, mIndexOld becomes 0, mIndex becomes 3, and the pager moves to page 3. The
     * listener then closes fragment 0 and loads fragment 3.
     */
    public void setIndexSelected(int data) {
        // Selecting the current index again does nothing, which avoids restyling and reloading the
        // same page.
        if (mIndex == data) {
            return;
        }
        reSetItemMenuStyle();
        Log.e("setIndexSelected", "data:>>>>>>>>>>>>>>>>>>>>>" + data);
        // Only the voucher (3) and gift (4) entries carry badges.
        if (data == 3 || data == 4) {
            if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                mMainMenuItemViewList.get(data).showRedCotView(false);
            } else {
                mMainMenuItemPortViewList.get(data).showRedCotView(false);
            }
            setCouponGiftStatus(data);
        }

        if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            mMainMenuItemViewList.get(data).reSetItemMenuStyleToTrue();
        } else {
            mMainMenuItemPortViewList.get(data).reSetItemMenuStyleToTrue();
        }
        // Both indexes are updated before the pager moves, so the page listener sees the page
        // being left as mIndexOld.
        mIndexOld = mIndex;
        mIndex = data;
        mViewPager.setCurrentItem(data);
    }

    /**
     * Turns on badge handling and shows the voucher and gift badges whose stored flag is not
     * false. A missing key reads as true, so a badge stays visible until setCouponGiftStatus
     * stores false for it.
     */
    public void setRedCotItemView() {
        SharedPreferences sp = getContext().getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE);
        isShowADUrl = true;
        // Index 3 is the voucher entry in both menu layouts.
        if (sp.getBoolean(DownloadControl.KEY_AD_COUPON, true)) {
            if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                mMainMenuItemViewList.get(3).showRedCotView(true);
            } else {
                mMainMenuItemPortViewList.get(3).showRedCotView(true);
            }
        }

        // Index 4 is the gift entry, read through the same default of true.
        if (sp.getBoolean(DownloadControl.KEY_AD_GIFT, true)) {
            if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                mMainMenuItemViewList.get(4).showRedCotView(true);
            } else {
                mMainMenuItemPortViewList.get(4).showRedCotView(true);
            }
        }

    }
}
