/*
 * Two no-argument callbacks, so a caller learns only the overall outcome of a permission request,
 * not which permissions it concerned.
 */
package com.raldanor.permission;

/**
 * 权限申请结果: 全部授予为 onSuccess, 用户取消为 onFail
 */
public interface PUDOnRequestPermissionsResultCallback {
    void onSuccess();

    void onFail();
}
