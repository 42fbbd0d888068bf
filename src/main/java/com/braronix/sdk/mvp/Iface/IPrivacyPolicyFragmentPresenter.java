/*
 * Presenter contract for a fragment: onCreateView with the fragment, View and Bundle, and
 * onDestroy.
 */
package com.braronix.sdk.mvp.Iface;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface IPrivacyPolicyFragmentPresenter {

    void onCreateView(Fragment f, View v, Bundle bundle);

    void onDestroy();
}
