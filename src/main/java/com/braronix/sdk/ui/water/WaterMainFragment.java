/*
 * Passes WaterCenterFragment's class and an empty argument Bundle to the base class's build when
 * it initializes.
 */
package com.braronix.sdk.ui.water;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

public class WaterMainFragment extends BaseHViewPagerFragment {

    public WaterMainFragment() {
    }

    @Override
    public void initFragment() {
        build(WaterCenterFragment.class, new Bundle());
    }

}
