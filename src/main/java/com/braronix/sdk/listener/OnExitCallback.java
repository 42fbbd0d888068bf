/*
 * GameActivity prints success as exit success and fail as exit cancelled.
 */
package com.braronix.sdk.listener;

/**
 * 游戏的退出回调
 */
public interface OnExitCallback {
    void success();

    void fail();
}
