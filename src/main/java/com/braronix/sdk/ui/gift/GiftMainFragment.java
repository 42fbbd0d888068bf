/*
 * Hosts the gift pages in a pager base fragment, registering GiftCenterFragment with an empty
 * Bundle through build.
 */
package com.braronix.sdk.ui.gift;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

public class GiftMainFragment extends BaseHViewPagerFragment {

    public GiftMainFragment() {
    }

    @Override
    public void initFragment() {
        Bundle bundle = new Bundle();
        build(GiftCenterFragment.class, bundle);
    }
}
