/*
 * Hosts MyCenterFragment as the single page of a horizontal pager, passing it an empty argument
 * bundle.
 */
package com.braronix.sdk.ui.my;

import android.os.Bundle;

import com.braronix.sdk.base.BaseHViewPagerFragment;

public class MyMainFragment extends BaseHViewPagerFragment {


    @Override
    public void initFragment() {
        build(MyCenterFragment.class, new Bundle());
    }


}
