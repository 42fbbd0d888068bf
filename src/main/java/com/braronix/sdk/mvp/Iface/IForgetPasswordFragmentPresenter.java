/*
 * Presenter hooks for a fragment: setup through onCreateView, returned activity results through
 * onActivityResult, then teardown through onDestroy.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface IForgetPasswordFragmentPresenter {

    void onCreateView(Fragment f, View v, Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
