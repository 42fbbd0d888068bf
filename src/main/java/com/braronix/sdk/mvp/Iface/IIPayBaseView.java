/*
 * Payment view contract that repeats IBaseView's methods without extending it and adds
 * showProgressDialog, so the two types are not interchangeable.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Context;

public interface IIPayBaseView {

    Context getContext();

    void showLoading();

    void showLoading(String message);

    void hideLoading();

    void showErr();

    void showToast(String message);

    void showProgressDialog();

    void close();

}
