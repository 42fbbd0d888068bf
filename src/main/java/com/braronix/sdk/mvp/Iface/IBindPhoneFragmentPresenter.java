/*
 * Presenter contract for a fragment: onCreateView at setup, onActivityResult for returned activity
 * results, and onDestroy at teardown.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface IBindPhoneFragmentPresenter {

    void onCreateView(Fragment f, View v, Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
