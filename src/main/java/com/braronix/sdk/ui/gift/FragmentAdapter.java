/*
 * ViewPager2 adapter that serves a fixed list of fragments owned by the host. The page count is
 * the list size, and the adapter's lifecycle is tied to the parent fragment passed in.
 */
package com.braronix.sdk.ui.gift;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 pages from fragments the host keeps: page i is fragments.get(i), the same instance
 * the host calls.
 */
public class FragmentAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public FragmentAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // Items added to or removed from the host's list change this count directly, because the
        // list is held by reference.
        return fragments.size();
    }
}
