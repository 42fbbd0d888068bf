/*
 * The common view contract: a Context plus loading, error, toast and close feedback that
 * presenters can trigger.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Context;

public interface IBaseView {

    Context getContext();

    void showLoading();

    void showLoading(String message);

    void hideLoading();

    void showErr();

    void showToast(String message);

    void close();

}
