/*
 * Reports a game role's details to the server, either as a newly created role or as an update to
 * an existing one. operationRole copies the caller's values into one ReqRole, adds the device id,
 * token, username and channel id, and then chooses addRole or updateRole by isCreateRole. Both
 * senders run the call on an IO thread, deliver it on the main thread and map the outcome onto
 * OnUploadCallback. Nothing here uses the attached view, so only the passed Context is needed.
 */
package com.braronix.sdk.mvp.presenter2;

import android.content.Context;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.Iface.IOperationRoleInfoPresenter;
import com.braronix.sdk.service.net.req.ReqRole;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Util;
import com.braronix.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OperationRoleInfoPresenter extends BasePresenter implements IOperationRoleInfoPresenter {

	@Override
	public void operationRole(Context context,String serverId, String serverName, String roleName, String roleId, String roleOwnMoney, String roleVip, String roleLevel, String gangName,String roleCreateTime,boolean isCreateRole, OnUploadCallback uploadCallback) {
		ReqRole req = new ReqRole();
		req.serverId = serverId;
		req.serverName = serverName;
		req.roleName = roleName;
		req.roleId = roleId;
		// Parameter and request names differ: roleOwnMoney goes to roleBalance, gangName to
		// partyName, and roleVip to viplevel.
		req.roleBalance = roleOwnMoney;
		req.rolelevel = roleLevel;
		req.partyName = gangName;
		req.viplevel = roleVip;
		req.imeil = Util.getUniquePsuedoID();
		req.token = UserManager.getInstance().getToken(context);
		req.username = UserManager.getInstance().getUsername(context, false);
		req.channel_id = CheckUtils.getThirdChannelId(context);

		// The same request object goes to addRoleInfo when the flag is true and to updateRoleInfo
		// when it is false.
		if (isCreateRole){
			addRole(req, uploadCallback);
		}else {
			updateRole(req, uploadCallback);
		}
	}
	
	
	public final void addRole(ReqRole req, OnUploadCallback uploadCallback) {
		MLog.msg(4,"走的是addRole");		
		ServiceApi2.getInstance().addRoleInfo(req)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new DefaultObserver<BaseResponse<Object>>() {
			// A failure that reaches onFail is reported with the fixed code -999. This keeps it
			// apart from server codes, which onSuccess passes through unchanged.
			@Override
			public void onFail(String msg) {
				if (uploadCallback != null) {
					uploadCallback.upLoadFail(-999, msg);
				}
			}

			@Override
			public void onSuccess(BaseResponse<Object> result) {
				if (uploadCallback != null) {
					// A delivered response counts as success only when code is exactly 1. Any
					// other code, for example 0, is forwarded with the server's msg as a failure.
					// With a null callback the request is still sent, but nothing is reported.
					if (result.code==1){
						uploadCallback.upLoadSucced();
					}else{
						uploadCallback.upLoadFail(result.code, result.msg);
					}
				}
			}
		});
	}
	
	public final void updateRole(ReqRole req, OnUploadCallback uploadCallback) {
		MLog.msg(4,"走的是updateRole");
		
		ServiceApi2.getInstance().updateRoleInfo(req)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new DefaultObserver<BaseResponse<Object>>() {
			// Same outcome mapping as in addRole: -999 for transport failures, and the server code
			// otherwise.
			@Override
			public void onFail(String msg) {
				if (uploadCallback!=null) {
					uploadCallback.upLoadFail(-999,msg);
				}
			}

			@Override
			public void onSuccess(BaseResponse<Object> result) {
				if (uploadCallback != null) {
					if (result.code==1){
						uploadCallback.upLoadSucced();
					}else{
						uploadCallback.upLoadFail(result.code, result.msg);
					}
				}
			}
		});
	}





}
