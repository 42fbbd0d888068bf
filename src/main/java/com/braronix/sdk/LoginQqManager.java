/*
 * Holds one Tencent login client per process. initLogin must run first: it creates the client from
 * the qqAppId config value and the application context. Until then, login and logout return
 * silently.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.content.Context;

import com.braronix.sdk.mvp.presenter.LoginUserNameFragmentPresenter;
import com.braronix.sdk.utils.FileUtil;
import com.tencent.tauth.Tencent;

public class LoginQqManager {
    public Tencent tencent;
    public static LoginQqManager instance;
    public static LoginQqManager getInstance() {
        if (instance == null ) {
            synchronized (LoginQqManager.class){
                if (instance == null) instance = new LoginQqManager();
            }
        }
        return instance;
    }

    public Tencent getTencent(){
        return tencent;
    }
    public void initLogin(Context context){
        Tencent.setIsPermissionGranted(true);
        tencent = Tencent.createInstance(FileUtil.getConfigValue(context,"qqAppId"), context.getApplicationContext());
    }
    public void login(Activity activity, LoginUserNameFragmentPresenter.LoginListener listener){
        if (tencent == null) return;
        // A valid session is logged out first, so every login starts a fresh "all" scope
        // authorization that reports to the listener.
        if (!tencent.isSessionValid()){
            tencent.login(activity, "all",listener);
        }else {
            tencent.logout(activity);
            tencent.login(activity, "all",listener);
        }
    }
    public void logout(Context context) {
        if (tencent == null)return;
        if (tencent.isSessionValid()) tencent.logout(context);
    }
}
