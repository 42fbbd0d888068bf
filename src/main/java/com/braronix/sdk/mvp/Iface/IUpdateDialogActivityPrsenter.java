/*
 * Two activity hooks: onPCreate receives the Activity and a Bundle, and onPDestroy ends it.
 */
package com.braronix.sdk.mvp.Iface;

import android.app.Activity;
import android.os.Bundle;

public interface IUpdateDialogActivityPrsenter {

    void onPCreate(Activity v, Bundle bundle);

    void onPDestroy();
}
