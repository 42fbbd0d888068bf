/*
 * Hosts a stack of child fragments in a horizontal ViewPager, pushing and popping pages like
 * screens. build must run before onCreateView so initView can put the first fragment at index 0.
 * goForword and goForwordAndClose append pages and scroll to the end, while goBack scrolls back
 * first and removes pages after a 10 ms delay, with isDeleteing blocking other stack changes
 * meanwhile. When a pushed fragment has the class of the previous push, a plain Fragment spacer is
 * placed before it, and goBack pops such a spacer together with the page above it.
 */
package com.braronix.sdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braronix.sdk.util.MResource;
import com.braronix.sdk.widget.FragmentViewPagerAdapter;
import com.braronix.sdk.widget.HorizontalViewPager;

import java.util.ArrayList;

public abstract class BaseHViewPagerFragment extends BaseFirstFragment {

    public HorizontalViewPager mViewPager;
    /**
     * The same list is given to the adapter's setItems; the stack code reads its size after each
     * addItem or delItem call to find the new top page.
     */
    public ArrayList<Fragment> mFragments;
    public FragmentViewPagerAdapter mFragmentViewPagerAdapter;
    public BaseFirstFragment mFirstFragment;
    public int mIndex = 0;
    /**
     * Hides the parent's field of the same name; the parent's copy is not set by this class.
     */
    public View mContentView;
    /**
     * Class of the last page pushed or returned to, compared against the next push to decide
     * whether a spacer is needed.
     */
    private Class mLastGoForwordFragment;

    private boolean isDeleteing = false;

    private void initView() {
        mViewPager = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_view_pager_home"));
        mFragments = new ArrayList<>();
        mViewPager.setOffscreenPageLimit(1);
        mFragments.add(mFirstFragment);
        mFragmentViewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager());
        mFragmentViewPagerAdapter.setItems(mFragments, new ArrayList<String>());
        mViewPager.setAdapter(mFragmentViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndex = position;
                // Returning to page 0 asks the first fragment to reload its data, and moving to
                // any other page calls its closePageFragment.
                if (mIndex == 0) {
                    mFirstFragment.firstLoadData();
                } else {
                    mFirstFragment.closePageFragment();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    public Fragment build(Class<? extends BaseFirstFragment> clazz, Bundle args) {
        try {
            // Needs a public no-arg constructor; if instantiation fails the error is printed and
            // mFirstFragment keeps its old value, null on first use.
            mFirstFragment = clazz.newInstance();
            mFirstFragment.setArguments(args);
        } catch (IllegalAccessException | Fragment.InstantiationException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void closePageFragment() {
        if (mIndex == 0) {
            mFirstFragment.closePageFragment();
        }
    }

    /***
     * 删除指定子fragment
     *
     * @param fragment
     */
    public void delFragment(Fragment fragment) {
        mFragmentViewPagerAdapter.delItem(fragment);
    }

    @Override
    public void firstLoadData() {
        if (mIndex == 0) {
            mFirstFragment.firstLoadData();
        }
    }

    @Override
    public View getContentView() {
        return null;
    }

    public BaseFirstFragment getFirstFragment() {
        return mFirstFragment;
    }

    /***
     * 后退
     */
    public void goBack() {
        if (mFragments.size() <= 1) {
            return;
        }

        if (isDeleteing) {
            return;
        }

        // 倒数第二个是空fragment时，连同它一起移除
        if (mFragments.size() > 2) {
            Fragment fragment = mFragments.get(mFragments.size() - 2);
            if (fragment.getClass().equals(Fragment.class)) {
                this.mLastGoForwordFragment = mFragments.get(mFragments.size() - 3).getClass();
                this.isDeleteing = true;
                // 切换到倒数第三个
                mIndex = mFragments.size() - 3;
                mViewPager.setCurrentItem(mIndex);
                // The removal runs after a 10 ms post, and during that time isDeleteing makes
                // goBack, goForword and goForwordAndClose return early.
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                        mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                        mIndex = mFragments.size() - 1;
                        isDeleteing = false;
                    }
                }, 10);
                return;
            }
        }

        // Example: from [first, B] the pager moves to index 0 and the last class becomes the first
        // fragment's class, so isFirstFragment then returns true. B is then removed from the
        // fragment manager and the adapter.
        this.mLastGoForwordFragment = mFragments.get(mFragments.size() - 2).getClass();
        this.isDeleteing = true;
        // 切换到倒数第二个
        mIndex = mFragments.size() - 2;
        mViewPager.setCurrentItem(mIndex);
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                getChildFragmentManager().beginTransaction().remove(mFragments.get(mFragments.size() - 1)).commit();
                mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
                mIndex = mFragments.size() - 1;
                isDeleteing = false;
            }
        }, 10);

    }

    /***
     * 添加一个fragment
     *
     * @param fragment
     */
    public void goForword(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment.isAdded()) {
            return;
        }
        if (isDeleteing) {
            return;
        }

        // Example: pushing a second A right after A gives [first, A, spacer, A] with mIndex 3, so
        // the two A pages are not adjacent.
        if (fragment.getClass().equals(this.mLastGoForwordFragment)) {
            // 与上一个同类时先插入一个空fragment
            mFragmentViewPagerAdapter.addItem(new Fragment(), "");
        }
        mFragmentViewPagerAdapter.addItem(fragment, "");
        mIndex = mFragments.size() - 1;
        mViewPager.setCurrentItem(mIndex);
        this.mLastGoForwordFragment = fragment.getClass();
    }

    /***
     * 往前走并且关闭，也就是替换
     *
     * @param fragment
     */
    public void goForwordAndClose(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragment.isAdded()) {
            return;
        }
        if (isDeleteing) {
            return;
        }

        // Drops the top page unless it is page 0, which is never popped, then any spacer this
        // exposes, before pushing.
        if (mFragments.size() > 1) {
            mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
        }
        if (mFragments.size() > 0) {
            if (mFragments.get(mFragments.size() - 1).getClass().equals(Fragment.class)) {
                mFragmentViewPagerAdapter.delItem(mFragments.get(mFragments.size() - 1));
            }
        }

        if (fragment.getClass().equals(this.mLastGoForwordFragment)) {
            // 与上一个同类时先插入一个空fragment
            mFragmentViewPagerAdapter.addItem(new Fragment(), "");
        }
        // Example: from [first, A, spacer, A], replacing with B removes A, then the exposed
        // spacer, and pushes B with no spacer, giving [first, A, B] with mIndex 2.
        mFragmentViewPagerAdapter.addItem(fragment, "");
        mIndex = mFragments.size() - 1;
        mViewPager.setCurrentItem(mIndex);

        this.mLastGoForwordFragment = fragment.getClass();
    }

    public boolean isDeleteing() {
        return isDeleteing;
    }

    /***
     * 判断是否是第一个
     *
     * @return
     */
    public boolean isFirstFragment() {
        // True with one entry, or with two when nothing was pushed or the last push or return was
        // the first fragment's class, as during goBack's removal delay.
        if (mFragments.size() > 1) {
            if (mFragments.size() == 2) {
                if (this.mLastGoForwordFragment == null) {
                    return true;
                } else if (this.mLastGoForwordFragment.equals(mFirstFragment.getClass())) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Does not call super, so BaseFirstFragment's getContentView and initFragment do not run
        // here; mContext is set here, as getContext, showToast and showLoading need it.
        mContentView = inflater.inflate(MResource.getIdByName(getActivity(), "layout", "braronix_fragment_viewpager_base_h"), container, false);
        mContext = mContentView.getContext();
        initView();
        return mContentView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the page currently shown, and checks first that the index
        // is still inside the list.
        if (mFragments != null && mIndex < mFragments.size() && mFragments.size() > 0 && mFragments.get(mIndex) != null) {
            mFragments.get(mIndex).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
