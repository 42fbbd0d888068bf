/*
 * Eleven values and a callback are passed by position, so callers must keep this order, e.g.
 * roleId after roleName and roleLevel after roleVip.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Context;

import com.braronix.sdk.listener.OnUploadCallback;

/**
 * 角色信息上报: 创建角色(isCreateRole 为 true, v1.role/add)或角色升级(v1.role/update)
 */
public interface IOperationRoleInfoPresenter {
    void operationRole(Context context, String serverId, String serverName, String roleName, String roleId, String roleOwnMoney, String roleVip, String roleLevel, String gangName, String roleCreateTime, boolean isCreateRole, OnUploadCallback uploadCallback);
}
