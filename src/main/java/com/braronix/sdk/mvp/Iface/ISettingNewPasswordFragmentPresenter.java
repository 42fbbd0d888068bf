/*
 * Presenter hooks for a fragment: onCreateView with the fragment, View and Bundle,
 * onActivityResult for returned results, then onDestroy.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface ISettingNewPasswordFragmentPresenter {

    void onCreateView(Fragment f, View v, Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
