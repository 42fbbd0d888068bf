/*
 * Starts this container with VoucherCenterFragment as its page, passing an empty Bundle of
 * arguments.
 */
package com.braronix.sdk.ui.voucher;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

/**
 * 代金券中心、我的代金券
 */
public class VoucherMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initFragment() {
        build(VoucherCenterFragment.class, new Bundle());
    }

}
