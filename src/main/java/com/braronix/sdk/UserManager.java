/*
 * Keeps the SDK's login state in two places: memory holds the loggedIn flag and the cached user
 * list and info beans, while the "wl" SharedPreferences file holds the token, usernames, offline
 * time, auto-login flag and shake flag. saveToken is the login path: it stores the session, sets
 * the AppLog user id and records the account in UserLoginInfoDao. logout reverses it by clearing
 * the token, ending the LoginQqManager session and clearing the AppLog id. The static shakeOpen
 * flag reflects the stored value only after initShakeOpenStatus or setShakeOpen has run.
 */
package com.braronix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.bean.account.UserListEntity;
import com.braronix.sdk.bean.my.UserInfoBean;
import com.braronix.sdk.service.db.impl.UserLoginInfoDao;
import com.braronix.sdk.util.DesUtil;
import com.braronix.sdk.util.MgLog;

import java.util.List;

public class UserManager {
    public static UserManager instance;
    public  UserListEntity userList;
    public UserInfoBean userInfo;
    public boolean loggedIn = false;

    public static  boolean shakeOpen  = false; //摇一摇登录功能开关


    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }

        }
        return instance;
    }

    /**
     * 记录用户登录信息
     */
    public final void saveLoginInfo(Context context, String userName, String password) {
        try {
            // Encodes the password with DesUtil.encode, using DesUtil.keyValue, before it is
            // handed to UserLoginInfoDao.
            password = DesUtil.encode(DesUtil.toHex(DesUtil.keyValue), password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserLoginInfoDao.getInstance(context).saveUserLoginInfo(userName, password);
    }

    /**
     * 删除用户账号信息
     */
    public void deleteQuickUser(Context context,String name){
        UserLoginInfoDao.getInstance(context).deleteUserLoginByName(name);
    }

    /**
     * 清空token操作
     */
    public void cleanToken(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("wl", Context.MODE_PRIVATE).edit();
        // Only the token is removed, so the usernames and offline time stay and getUsername still
        // returns the last account.
        edit.remove("wl_token");
        edit.apply();
    }

    /***
     * 退出账号操作
     */
    public void logout(Context context) {
        MgLog.msg("调用了logout");
        // Clears the in-memory flag before the stored token, then ends the Tencent session and the
        // AppLog user id.
        loggedIn = false;
        cleanToken(context);
        LoginQqManager.getInstance().logout(context);
        AppLogManager.getInstance().setUserId(null);
    }

    public boolean isLogin() {
        return loggedIn;
    }

    public void login() {
        // Marks the user logged in without storing a token, unlike saveToken.
        loggedIn = true;
    }

    /**
     * 用户登录信息
     */
    public List<UserEntity> getLoginUserList(Context context) {
        return UserLoginInfoDao.getInstance(context).getUserLoginInfo();
    }


    /**
     * 记录登录信息
     */
    public void saveToken(Context context, boolean isOptmzie, String token, String username, String pwd,String subuser_identify, long offlinetimeSecond) {
        // Sets the AppLog user id first, which does nothing while reporting is disabled.
        AppLogManager.getInstance().setUserId(username);
        SharedPreferences sharedPreferences = context.getSharedPreferences("wl", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("wl_token", token);
        edit.putString("wl_username", username);
        //离线时间
        edit.putLong("wl_offlinetime", offlinetimeSecond);
        edit.putString("wl_sub_username", subuser_identify);
        edit.apply();
        // With isOptmzie false the account is always saved again. With it true, the account is
        // saved only when UserLoginInfoDao has no entry for the username, so a repeat login of a
        // known account keeps its stored password.
        if (!isOptmzie || !UserLoginInfoDao.getInstance(context).findUserLoginInfoByName(username)) {
            saveLoginInfo(context, username, pwd);
        }
        loggedIn = true;
    }

    /**
     * 获取当前用户
     */
    public String getUsername(Context context) {
        return getUsername(context, false);
    }

    public boolean isAutoLogin(Context context){
        return  context.getSharedPreferences("wl", Context.MODE_PRIVATE).getBoolean("wl_isAuto_login",false);
    }
    public void saveAutoLogin(Context context,boolean isAuto){
        SharedPreferences.Editor edit = context.getSharedPreferences("wl", Context.MODE_PRIVATE).edit();
        edit.putBoolean("wl_isAuto_login",isAuto).apply();
    }

    /**
     * 获取当前用户
     */
    public String getUsername(Context context,boolean isSub) {
        // isSub selects wl_sub_username, the subuser_identify from saveToken, instead of
        // wl_username; returns "" when unset.
        return  context.getSharedPreferences("wl", Context.MODE_PRIVATE).getString(isSub?"wl_sub_username":"wl_username", "");
    }

    /**
     * 获取当前token
     */
    public String getToken(Context context) {
        return  context.getSharedPreferences("wl", Context.MODE_PRIVATE).getString("wl_token", "");
    }

    /**
     * 获取离线时间
     */
    public long getKeyOfflinetime(Context context) {
        // Returns 0 when saveToken has never stored an offline time.
        return  context.getSharedPreferences("wl", Context.MODE_PRIVATE).getLong("wl_offlinetime", 0);
    }


    public void setUserList(UserListEntity userList) {
        this.userList =userList;
    }

    public  UserListEntity getUserList(){
        return this.userList;
    }

    public void setUserInfo(UserInfoBean userInfo){
        this.userInfo =userInfo;
    }
    public UserInfoBean getUserInfo(){
        return this.userInfo;
    }





    public void setShakeOpen(boolean bool,Context context){
        // Updates the static flag and persists it, so initShakeOpenStatus restores the same value
        // in a later process.
        shakeOpen =bool;
        context.getSharedPreferences("wl", Context.MODE_PRIVATE).edit()
                .putBoolean("wl_shake_open",bool)
                .apply();
    }
    public boolean isShakeOpen(){
        return  shakeOpen;
    }
    public void initShakeOpenStatus(Context context){
        // Defaults to false when setShakeOpen has never stored a value.
        shakeOpen = context.getSharedPreferences("wl", Context.MODE_PRIVATE).getBoolean("wl_shake_open",false);
    }
}
