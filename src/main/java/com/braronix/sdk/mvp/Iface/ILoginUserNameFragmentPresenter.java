/*
 * Fragment presenter contract: onCreateView receives the fragment, View and Bundle,
 * onActivityResult receives activity results, and onDestroy ends it.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface ILoginUserNameFragmentPresenter {

    void onCreateView(Fragment f, View v, Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
