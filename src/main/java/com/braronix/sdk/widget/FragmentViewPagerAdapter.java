/*
 * Keeps a pager's fragments and titles in two lists that match by index, and lets callers add,
 * remove, swap, retitle or replace pages at runtime. Each change calls notifyDataSetChanged, and
 * because getItemPosition answers POSITION_NONE, the pager then asks to destroy every page.
 * destroyItem passes on only the fragment marked by delItem, so the others stay added.
 * finishUpdate then rewrites the base class's position cache in the current list order. A fragment
 * dropped by setItems is not the marked one, so destroyItem does not pass it on.
 */
package com.braronix.sdk.widget;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Index i in fragments and in mTitles is page i. Each mutator changes both lists in step.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> mTitles = new ArrayList<>();
    /**
     * Set by delItem so that only this fragment is really destroyed. Cleared once that is done.
     */
    private Fragment destoryFragment = null;
    private final FragmentManager fm;

    public FragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public void addItem(Fragment fragment, String title) {
        this.fragments.add(fragment);
        mTitles.add(title);
        notifyDataSetChanged();
    }

    public void delItem(Fragment fragment) {


        // The loop does not break, so a fragment listed twice gives its last index. If it is not
        // found, the method returns with nothing changed.
        int delIndex = -1;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).equals(fragment)) {
                delIndex = i;
            }
        }

        if (delIndex < 0) return;

        destoryFragment = fragment;
        // The size checks keep a shorter title list from throwing.
        if (mTitles.size() > delIndex)
            mTitles.remove(delIndex);
        if (fragments.size() > delIndex)
            fragments.remove(delIndex);



        notifyDataSetChanged();
    }

    /**
     * Every page reaches this call after a change, because of POSITION_NONE. Only the marked
     * fragment goes to the base, so unchanged pages keep their fragments and views.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //位置判断处理
        if (destoryFragment != null && destoryFragment.equals(object)) {
            super.destroyItem(container, position, object);
            destoryFragment = null;
        }
    }

    /**
     * The base adapter caches each page's fragment and saved state by position, and destroyItem
     * keeps the pages added: after each update its cache is set again from fragments, so swaps and
     * removals move them.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        // The base runs first, so fragments it is adding are committed before isAdded is checked
        // below.
        super.finishUpdate(container);
        Bundle pages = new Bundle();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) == null) {
                // a page the system restored on its own: only the base's cache knows it
                return;
            }
            // Fragments that are not added are skipped, so their index gets no entry in the
            // rebuilt cache.
            if (fragments.get(i).isAdded()) {
                // The key is "f" plus the index; page 2 gives "f2", the form the base reads back
                // in restoreState.
                fm.putFragment(pages, "f" + i, fragments.get(i));
            }
        }
        // The base rebuilds its cache from these keys alone, so its entry at index i is the
        // fragment now at i.
        restoreState(pages, null);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes each notifyDataSetChanged treat every page as gone, which is what lets removals
        // and swaps show.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * Throws IndexOutOfBoundsException if position is not below the title count. The fragment is
     * left as it is.
     */
    public void modifyTitle(int position, String title) {
        mTitles.set(position, title);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's lists themselves, so later edits made through them change the adapter
     * too.
     */
    public void setItems(List<Fragment> fragments, ArrayList<String> titles) {
        this.fragments = fragments;
        this.mTitles = titles;
        notifyDataSetChanged();
    }

    /**
     * Same as the ArrayList overload: the lists are kept, not copied.
     */
    public void setItems(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.mTitles = titles;
        notifyDataSetChanged();
    }

    /**
     * Swaps both lists so each title follows its fragment. For example, swapping 0 and 2 on A, B,
     * C gives C, B, A.
     */
    public void swapItems(int p1, int p2) {
        Collections.swap(mTitles, p1, p2);
        Collections.swap(fragments, p1, p2);
        notifyDataSetChanged();
    }

}
