/*
 * Two fragment lifecycle calls: onCreateView with the fragment, its View and Bundle, then
 * onDestroy.
 */
package com.braronix.sdk.mvp.Iface;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface IAutoLoginFragmentPresenter {

    void onCreateView(Fragment f, View v, Bundle bundle);

    void onDestroy();
}
