/*
 * Fragment lifecycle hooks: onCreateView receives the fragment, its View and Bundle, and onDestroy
 * follows.
 */
package com.braronix.sdk.mvp.Iface;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface IAgreementFragmentPresenter {

    void onCreateView(Fragment f, View v, Bundle bundle);

    void onDestroy();
}
