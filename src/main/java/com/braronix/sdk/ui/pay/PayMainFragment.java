/*
 * Hosts the pay section by passing PayCenterFragment, with an empty argument bundle, to the pager
 * base class.
 */
package com.braronix.sdk.ui.pay;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

public class PayMainFragment extends BaseHViewPagerFragment {
    @Override
    public void initFragment() {
        build(PayCenterFragment.class, new Bundle());
    }
}
