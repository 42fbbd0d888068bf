/*
 * Receives WeChat Open SDK callbacks. Each launch or new intent is passed to IWXAPI.handleIntent,
 * which calls back into onReq or onResp on this activity. Sign-in results become calls on the
 * static SDKManagerPresenter.loginWxListener: the openId on success, otherwise the error code and
 * a message. The activity then closes. Share results just close it.
 */
package com.weltedex.yh.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.util.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调接口
 **/
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    /**
     * Created in onCreate with Constants.WX_APP_ID; onNewIntent relies on onCreate having set it.
     */
    public IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        // A failure while parsing the launch intent is only printed, and the activity stays open,
        // because finish is called only from onResp.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent to the intent just delivered before that intent is parsed.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // Login and share responses lead to finish().
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            //登录回调
            switch (resp.errCode) {
                // loginWxListener must already be set when WeChat replies, because it is used here
                // without a null check.
                case BaseResp.ErrCode.ERR_OK:
                    SDKManagerPresenter.loginWxListener.onSuccess(resp.openId);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Log.e("ERROR", "用户取消微信授权登录");
                    SDKManagerPresenter.loginWxListener.onError(resp.errCode, "用户取消微信授权登录");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.e("ERROR", "用户拒绝微信授权登录");
                    SDKManagerPresenter.loginWxListener.onError(resp.errCode, "用户拒绝微信授权登录");
                    break;
                // Any other error code gets the generic failure message, and the original code is
                // still passed on.
                default:
                    Log.e("ERROR", "微信授权登录失败");
                    SDKManagerPresenter.loginWxListener.onError(resp.errCode, "微信授权登录失败");
                    break;
            }
            // Responses of any type other than sign-in or share leave the activity open.
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            //分享回调
            finish();
        }

    }


}
