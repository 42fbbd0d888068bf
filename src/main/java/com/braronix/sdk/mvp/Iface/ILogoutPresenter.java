/*
 * A single logout call that takes a Context and an OnInterfaceCalled listener.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Context;

import com.braronix.sdk.listener.OnInterfaceCalled;

public interface ILogoutPresenter {

    /**
     * 登出
     */
    void logout(Context context, OnInterfaceCalled listener);

}
