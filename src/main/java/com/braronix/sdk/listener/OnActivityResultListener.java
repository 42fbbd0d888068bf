/*
 * Lets a listener receive SDKMainActivity's activity results as the same three values.
 */
package com.braronix.sdk.listener;

import android.content.Intent;

/**
 * SDKMainActivity 的 onActivityResult 转发
 */
public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
