/*
 * Activity lifecycle forwarding contract covering create, restart, resume, destroy, back press and
 * key events; onPKeyDown returns a boolean.
 */
package com.braronix.sdk.mvp.Iface;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public interface IWebActivity {

    void onPCreate(Activity v, Bundle bundle);

    void onPRestart();

    void onPDestroy();

    void onPResume();

    void onPBackPressed();

    boolean onPKeyDown(int keyCode, KeyEvent event);

}
