/*
 * Holds the SDK version number and display name as public static fields.
 */
package com.braronix.sdk.mvp.presenter;

import com.braronix.sdk.mvp.BasePresenter;

public class UpdateSDKPresenter extends BasePresenter {
    public static int SDK_VERSION = 54;//版本号 54
    public static String SDK_VERSION_NAME = "v3.5.4";
}
