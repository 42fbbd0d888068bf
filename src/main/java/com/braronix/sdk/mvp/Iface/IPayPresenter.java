/*
 * Payment presenter hooks: onPCreate receives an IIPayBaseView and a Bundle, and onPActivityResult
 * and onPDestroy follow.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;

public interface IPayPresenter {

    void onPCreate(IIPayBaseView v, Bundle bundle);

    void onPActivityResult(int requestCode, int resultCode, Intent data);

    void onPDestroy();
}
