/*
 * Presenter that only records the fragment passed to onCreateView in a public field; onDestroy
 * does nothing.
 */
package com.braronix.sdk.mvp.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.mvp.Iface.IAgreementFragmentPresenter;

public class AgreementFragmentPresenter implements IAgreementFragmentPresenter{
    public Fragment fragment;
    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        // The field stays null until onCreateView runs.
        this.fragment = fragment;
    }

    @Override
    public void onDestroy() {

    }
}
