/*
 * Activity presenter: onPCreate takes an IBaseView and a Bundle, onActivityResult takes returned
 * results, and no teardown method is declared.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;

public interface ISDKMainActivityPresenter {

    void onPCreate(IBaseView v, Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
