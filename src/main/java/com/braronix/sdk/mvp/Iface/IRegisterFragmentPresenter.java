/*
 * Two lifecycle calls with no activity-result hook: onCreateView takes the fragment, View and
 * Bundle, then onDestroy.
 */
package com.braronix.sdk.mvp.Iface;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface IRegisterFragmentPresenter {

    void onCreateView(Fragment f, View v, Bundle bundle);

    void onDestroy();
}
