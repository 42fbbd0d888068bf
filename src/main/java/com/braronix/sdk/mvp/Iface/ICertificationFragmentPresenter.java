/*
 * Fragment presenter with three hooks: onCreateView on creation, onActivityResult for results of
 * launched activities, and onDestroy when finished.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface ICertificationFragmentPresenter {

    void onCreateView(Fragment f, View v, Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
