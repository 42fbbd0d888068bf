/*
 * Acts as the game's single entry point into the SDK. On first init it can load a patch jar from
 * the app's downloads cache and place its dex elements ahead of the app's own. It then reads
 * assets/config.properties to pick a channel and creates that channel's BraroNixSDK class as
 * sdkImpl through reflection. Lifecycle, logout, exit and similar calls are forwarded to sdkImpl
 * when it exists. For any channel other than the default, login, payment and role upload go first
 * through this SDK's own server via QMHttpCliecnt, and the server's reply decides what the plugin
 * or game callback sees. All state is static, so init must come first, then initApplication, then
 * login or pay.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.braronix.sdk.bean.LoginBean;
import com.braronix.sdk.bean.LoginSpecialBean;
import com.braronix.sdk.bean.PayBean;
import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.impl.BraroNixSDKImpl;
import com.braronix.sdk.listener.LoginResultParam;
import com.braronix.sdk.listener.OnAgreementClick;
import com.braronix.sdk.listener.OnExitCallback;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnLogoutCallback;
import com.braronix.sdk.listener.OnPayCallback;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.PayParam;
import com.braronix.sdk.net.QMHttpCliecnt;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.net.OkHttpUtils;
import com.braronix.sdk.util.net.SharePreferencesUtils;
import com.braronix.sdk.utils.AESUtil;
import com.braronix.sdk.utils.MLog;
import com.braronix.sdk.utils.SystemUtils;
import com.braronix.sdk.utils.Util;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 核心类-第三方sdk接入  必须 implements BraroNixSDKImpl
 * */
public class BraroNixSDKManager implements BraroNixSDKImpl {

    /**
     * Created once by init and never replaced, so getInstance returns null until init has run.
     */
    private static BraroNixSDKManager instance;
    /**
     * Stays null when no patch jar exists; loadPlugin then falls back to Class.forName, and
     * injectDexElements is never reached from initDexClassLoad.
     */
    public static DexClassLoader dexClassLoader = null;
    /**
     * Channel plugin created in loadPlugin. It stays null if the class cannot be found or created,
     * and then nearly every forwarding method below does nothing at all, without calling any
     * callback.
     */
    public static BraroNixSDKImpl sdkImpl = null;

    /**
     * Set in loadPlugin from the channel property, or braronix when it is missing or unreadable.
     * Comparing it with defaultChannel decides whether requests pass through this SDK's server
     * before reaching the plugin.
     */
    public static String channelName;
    public static String defaultChannel = "braronix";

    /**
     * Read from the QM_APPID and QM_GAMEID manifest meta-data in readAppMetaData; both stay 0 if
     * initApplication has not run or the meta-data is absent.
     */
    public static int appId = 0;
    public static int gameId = 0;
    /**
     * Stored by the three-argument login so the two-argument overload can reuse the most recent
     * callback.
     */
    public OnLoginCallback loginCallback;
    /**
     * Session token sent with role upload and payment. requestLogin sets it from the server, or
     * login sets it from the plugin on the default channel. logout clears it to an empty string.
     */
    public static String token;
    /**
     * Set only on a successful requestLogin, from the same token and extparam values the server
     * returned.
     */
    public static String userToken;
    public static String extParam;

    /**
     * Set by initDexClassLoad even when the jar is missing; it also serves as the DexClassLoader's
     * optimized-dex output directory.
     */
    public static String cacheDir;
    public static String patchJarPath;//jar路径

    /**
     * Order matters: the patch class loader must exist before loadPlugin runs, so that the plugin
     * class can resolve through the patched element array.
     */
    public BraroNixSDKManager(Context context) {

        // 自定义补丁包jar
        initDexClassLoad(context);
        // Fills channelName and sdkImpl; afterwards the plugin exists, but it has not yet received
        // initApplication.
        loadPlugin(context);
        disableHiddenApiWarning();
    }

    public static String getDefaultChannel() {
        return defaultChannel;
    }

    /**
     * Returns the same value it stores, so callers can assign and use it in one expression.
     */
    public static String setToken(String token) {
        BraroNixSDKManager.token = token;
        return token;
    }

    /**
     * Rebuilds the app class loader's dexElements as the patch elements followed by the original
     * ones. Class lookup walks this array in order, so a class present in both resolves to the
     * patch copy. Requires dexClassLoader to be set already. Any failure, including a null loader,
     * is only logged, and the original array is left as it was.
     */
    public static void injectDexElements(Context context) {
        try {
            //通过反射取到BaseDexClassLoader的属性pathList
            Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            // Reads the private pathList of the context's class loader, which therefore has to be
            // a BaseDexClassLoader subclass for this step to succeed.
            Object mainPathList = pathListField.get(context.getClassLoader());
            //获取到属性pathList的类型DexPathList中的属性dexElements
            Field dexElementsField = mainPathList.getClass().getDeclaredField("dexElements");
            dexElementsField.setAccessible(true);
            //真正的Element数组
            Object mainDexElements = dexElementsField.get(mainPathList);

            //使用 DexClassLoader  获得补丁类对象的 pathList 对象
            Object patchPathList = pathListField.get(dexClassLoader);
            Object patchElements = dexElementsField.get(patchPathList);

            //通过数组对象动态创建一个数组
            //拿到数组Element的Class类型对象
            Class<?> clazz = mainDexElements.getClass();
            //获取Class类型对应的Element的类型
            Class<?> componentType = clazz.getComponentType();
            //表示新的数组的长度
            int length1 = Array.getLength(mainDexElements);
            int length2 = Array.getLength(patchElements);
            // Example: 3 app elements and 1 patch element give a 4-slot array, with the patch at
            // index 0 and the app's elements at indexes 1 to 3.
            int newArrayLen = length1 + length2;
            //创建一个新的数组，参数1:数组的类型，参数2新数组的长度
            Object newArray = Array.newInstance(componentType, newArrayLen);

            //遍历，将原始数组的内容添加到新的数组里面
            for (int i = 0; i < length2; i++) {//补丁包DexElement放到数组前面
                //反射获取指定下标的数据内容
                Object element = Array.get(patchElements, i);
                Array.set(newArray, i, element);
            }

            for (int i = 0; i < length1; i++) {
                Object element = Array.get(mainDexElements, i);
                // The app's elements are shifted right by length2 so they follow the patch without
                // overwriting it.
                Array.set(newArray, i + length2, element);
            }
            //最终的任务：将新数组的内容修改到原始的dex中
            dexElementsField.set(mainPathList, newArray);
        } catch (NoSuchFieldException e) {
            MgLog.msg("NoSuchFieldException :" + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            MgLog.msg("IllegalAccessException :" + e.getLocalizedMessage());
        } catch (Exception e) {
            MgLog.msg("Exception :" + e.getLocalizedMessage());
        }
    }

    /**
     * Static pass-through so the anonymous callback in login can reach the instance method with an
     * explicit manager.
     */
    public static void loginWithOpenId(BraroNixSDKManager braroNixSDKManager, LoginResultParam loginResultParam, Context context, OnLoginCallback callback) {
        braroNixSDKManager.requestOpenIdLogin(loginResultParam, context, callback);
    }

    public static String getChannelName() {
        return channelName;
    }

    /**
     * Static pass-through to requestLogin, used by login and by requestOpenIdLogin's second step.
     */
    public static void loginWithAccount(BraroNixSDKManager braroNixSDKManager, LoginResultParam loginResultParam, Context context, OnLoginCallback callback) {
        braroNixSDKManager.requestLogin(loginResultParam, context, callback);
    }

    public static BraroNixSDKImpl getSdkImpl() {
        return sdkImpl;
    }

    public static BraroNixSDKManager getInstance() {
        return instance;
    }


    /**
     * 初始化
     *
     * @param context Application的context
     */
    public static void init(Context context) {
        // Double-checked so concurrent first calls build the manager only once; later calls ignore
        // their context entirely.
        if (instance == null) {
            synchronized (BraroNixSDKManager.class) {
                if (instance == null) {
                    instance = new BraroNixSDKManager(context);
                }
            }
        }
    }

    /**
     * Looks for patch_dex.jar in the downloads cache directory from SystemUtils.getCacheDirectory.
     * When the file is absent, the method returns with patchJarPath unset and no loader created.
     * Otherwise it creates the loader, parented to the app's loader, and injects the patch
     * elements into the app's loader.
     */
    public static void initDexClassLoad(Context context) {

        File fileDir = SystemUtils.getCacheDirectory(context, Environment.DIRECTORY_DOWNLOADS);
        cacheDir = fileDir.getPath();
        File dexJarFile = new File(cacheDir + File.separator + "patch_dex.jar");
        if (!dexJarFile.exists()) {
            MgLog.msg("jar is not exit:" + dexJarFile.getPath());
            return;
        }
        patchJarPath = cacheDir + File.separator + "patch_dex.jar";
        MgLog.msg("jar is  exit:" + dexJarFile.getPath());

        // The loader is created only on the first call that finds the jar; injectDexElements still
        // runs on every call that reaches this point.
        if (dexClassLoader == null) {
            dexClassLoader = new DexClassLoader(patchJarPath, cacheDir, null,context.getClassLoader());
        }
        injectDexElements(context);
    }

    /**
     * 国内游戏初始化，解决修改字体大小后 界面变形的问题
     *
     * @param context
     */
    @Override
    public void attachBaseContext(Activity activity, Context context) {
        // Keeps the game's layout independent of the system font size by pinning fontScale to 1
        // for this activity. It must be called from the activity's attachBaseContext, because
        // applyOverrideConfiguration is accepted only before the activity first uses its
        // resources.
        MLog.msg("attachBaseContext 配置字体大小不跟随系统 ");
        applyFontScale(activity, context);
    }

    /**
     * Sets fontScale 1 on the configuration read from context and applies it to activity as an
     * override. Only context is checked for null.
     */
    public final void applyFontScale(Activity activity, Context context) {
        if (context == null) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = 1;
        activity.applyOverrideConfiguration(configuration);
    }


    /**
     * 读取游戏配置参数
     *
     * @param context
     */
    public final void readAppMetaData(Context context) {
        // Missing keys read as 0 through Bundle.getInt. If the package name is not found, only the
        // stack trace is printed, and appId and gameId keep their earlier values.
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                appId = bundle.getInt("QM_APPID");
                gameId = bundle.getInt("QM_GAMEID");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Used when the channel reports the user as already verified. It sends the channel's result as
     * a LoginSpecialBean to comlpexLoginOpenId. On code 1 it swaps the channel username for the
     * server's cuserid and continues with requestLogin, which creates the actual session. A
     * successful open-id login therefore always makes two requests, and only the second one calls
     * callback on success.
     */
    public final void requestOpenIdLogin(LoginResultParam loginResultParam, Context context, OnLoginCallback callback) {
        LoginSpecialBean loginParam = new LoginSpecialBean();
        loginParam.appid = appId;
        loginParam.gameid = gameId;
        loginParam.imeil = Util.getUniquePsuedoID();
        loginParam.prefix = channelName;
        loginParam.username = loginResultParam.getUsername();
        loginParam.channelToken = loginResultParam.getToken();
        loginParam.cchid = loginResultParam.getCchid();
        // cappid is given the same username value as username.
        loginParam.cappid = loginResultParam.getUsername();
        loginParam.userId = loginResultParam.getUserId();
        loginParam.extparam = loginResultParam.getExtparam();
        loginParam.ext = "1";
        // The request body is whatever getAesJson produces for this bean and context; the reply
        // arrives as a raw string in onSucc.
        QMHttpCliecnt.comlpexLoginOpenId(loginParam.getAesJson(context), new QMHttpCliecnt.AyHttpListener() {
            @Override
            public void onSucc(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 1 counts as success. Any other value, including a missing code
                    // that optInt reads as 0, is reported through onLoginFailure with the server's
                    // code and msg.
                    if (jsonObject.optInt("code") == 1) {

                        LoginResultParam loginResultBean = new LoginResultParam();
                        loginResultBean.setCode(jsonObject.optInt("code"));
                        loginResultBean.setMsg(jsonObject.optString("msg"));

                        //登录成功
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        String aesAccount = dataObj.optString("cuserid");
                        // This changes the caller's LoginResultParam, so the follow-up request
                        // sends cuserid as username while keeping the original channel token and
                        // user id.
                        loginResultParam.setUsername(aesAccount);
                        loginWithAccount(BraroNixSDKManager.this, loginResultParam, context, callback);
                    } else {

                        // Results are posted only when context is an Activity, so they run on its
                        // UI thread; with any other context the callback is never called.
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onLoginFailure(jsonObject.optInt("code"), jsonObject.optString("msg"));
                                    }
                                }
                            });
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // An unparseable reply is reported as code -999, again only for Activity
                    // contexts.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onLoginFailure(-999, "参数解析错误");
                                }
                            }
                        });
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoginFailure(-999, msg);
                            }
                        }
                    });
                    return;
                }
            }
        });

    }

    @Override
    public void initApplication(Context context) {
        MLog.msg("initApplication");
        AESUtil.setWR(context);
        readAppMetaData(context);
        loadConfig(context);
        if (sdkImpl != null) {
            sdkImpl.initApplication(context);
        }
    }

    /**
     * Lifecycle hooks from here on all follow one rule: they are passed to the plugin when it
     * exists and are ignored otherwise.
     */
    @Override
    public void onCreate(Context context) {
        MLog.msg("onCreate");
        if (sdkImpl != null) {
            sdkImpl.onCreate(context);
        }
    }

    @Override
    public void onStart(Context context) {
        if (sdkImpl != null) {
            sdkImpl.onStart(context);
        }
    }

    @Override
    public void onStop(Context context) {
        if (sdkImpl != null) {
            sdkImpl.onStop(context);
        }
    }

    @Override
    public void onResume(Context context) {
        if (sdkImpl != null) {
            sdkImpl.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (sdkImpl != null) {
            sdkImpl.onPause(context);
        }
    }

    @Override
    public void onDestroy(Context context) {
        if (sdkImpl != null) {
            sdkImpl.onDestroy(context);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (sdkImpl != null) {
            sdkImpl.onNewIntent(context, intent);
        }
    }

    @Override
    public void onBackPressed(Context context) {
        if (sdkImpl != null) {
            sdkImpl.onBackPressed(context);
        }
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (sdkImpl != null) {
            // The incoming result intent is logged before it is forwarded.
            MLog.msg("account = " + data);
            sdkImpl.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        if (sdkImpl != null) {
            sdkImpl.onConfigurationChanged(context, newConfig);
        }
    }

    @Override
    public void onRestart(Context context) {
        if (sdkImpl != null) {
            sdkImpl.onRestart(context);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (sdkImpl != null) {
            MLog.msg("onRequestPermissionsResult");
            sdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setUserLogoutCallback(OnLogoutCallback callback) {
        MLog.msg("setUserLogoutCallback");
        if (sdkImpl != null) {
            sdkImpl.setUserLogoutCallback(callback);
        }
    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback callback) {
        if (!channelName.contentEquals(defaultChannel)) {

            // RoleInfo.appid is a String, hence the concatenation of the int appId with an empty
            // string.
            roleInfo.appid = "" + appId;
            roleInfo.token = token;
            roleInfo.imeil = Util.getUniquePsuedoID();
            roleInfo.channelMark = channelName;
            QMHttpCliecnt.updateGameRoleData(roleInfo.getAesJson(context), new QMHttpCliecnt.AyHttpListener() {
                @Override
                public void onSucc(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optInt("code") == 1) {

                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Forwards the same roleInfo that now carries the stamped
                                        // fields, on the UI thread.
                                        BraroNixSDKManager.getSdkImpl().updateGameRoleData(context, roleInfo, callback);
                                    }
                                });
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFail(String msg) {

                }
            });
        } else {
            BraroNixSDKImpl braroNixSDKImpl = sdkImpl;
            if (braroNixSDKImpl != null) {
                braroNixSDKImpl.updateGameRoleData(context, roleInfo, callback);
            }
        }
    }


    @Override
    public void login(Context context, boolean isLandscape) {
        login(context, isLandscape, loginCallback);
    }

    @Override
    public void login(Context context, boolean isLandscape, OnLoginCallback callback) {
        if (sdkImpl != null) {
            this.loginCallback = callback;
            sdkImpl.login(context, isLandscape, new OnLoginCallback() {
                @Override
                public void onLoginSuccess(LoginResultParam loginResultParam) {
                    if (!BraroNixSDKManager.getChannelName().contentEquals(BraroNixSDKManager.getDefaultChannel())) {
                        // isVerify on the channel result selects the open-id route for verified
                        // users and the plain account route for everyone else.
                        if (loginResultParam.isVerify()) {
                            //已实名上报  调用已实名接口
                            loginWithOpenId(BraroNixSDKManager.this, loginResultParam, context, callback);
                        } else {
                            loginWithAccount(BraroNixSDKManager.this, loginResultParam, context, callback);
                        }
                    } else {
                        //如果是自家渠道，回调里面的token就是 我们服务器颁发的key
                        BraroNixSDKManager.setToken(loginResultParam.getToken());
                        if (callback != null) {
                            callback.onLoginSuccess(loginResultParam);
                        }
                    }
                }

                @Override
                public void onLoginFailure(int code, String msg) {
                    // Channel failures are passed through with the plugin's own code and message.
                    if (callback != null) {
                        callback.onLoginFailure(code, msg);
                    }
                }
            });
        }
    }

    @Override
    public void pay(Context context, PayParam payParam, OnPayCallback callback) {
        if (sdkImpl != null) {
            if (!channelName.contentEquals(defaultChannel)) {
                PayBean payBean = new PayBean();
                payBean.appid = appId;
                // The token comes from the most recent successful requestLogin.
                payBean.token = token;
                payBean.imeil = Util.getUniquePsuedoID();
                payBean.prefix = channelName;
                payBean.amount = payParam.money;
                payBean.serverid = payParam.serverid;
                payBean.roleid = payParam.roleId;
                payBean.rolename = payParam.roleName;
                payBean.attach = payParam.attach;
                payBean.rolelevel = payParam.roleLevel;
                payBean.serverName = payParam.serverName;
                payBean.productID = payParam.productID;
                payBean.productDesc = payParam.productDesc;
                payBean.productName = payParam.productName;
                QMHttpCliecnt.comlpexPay(payBean.getAesJson(context), new QMHttpCliecnt.AyHttpListener() {
                    @Override
                    public void onSucc(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("code") == 1) {

                                //解析返回的订单数据
                                payParam.attach = jsonObject.optJSONObject("data").optString("orderid");

                                // extend is optional; when it is missing, payParam keeps the
                                // game's values apart from attach.
                                JSONObject data = jsonObject.optJSONObject("data").optJSONObject("extend");
                                if (data != null) {
                                    String product_money_mark = data.optString("product_money_mark");
                                    String sign = data.optString("sign");
                                    String user_ip = data.optString("user_ip");
                                    String extension = data.optString("extension");

                                    // Only non-empty values replace fields. optString returns an
                                    // empty string for absent keys, so absent and empty both keep
                                    // the original value.
                                    if (!TextUtils.isEmpty(product_money_mark)) {
                                        payParam.productID = product_money_mark;
                                    }
                                    if (!TextUtils.isEmpty(sign)) {
                                        payParam.sign = sign;
                                    }
                                    if (!TextUtils.isEmpty(user_ip)) {
                                        // user_ip is stored in payParam.extend.
                                        payParam.extend = user_ip;
                                    }
                                    if (!TextUtils.isEmpty(extension)) {
                                        payParam.extension = extension;
                                    }

                                }
                                // The plugin call and the error callbacks happen only for Activity
                                // contexts, posted to that activity's UI thread.
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            BraroNixSDKManager.getSdkImpl().pay(context, payParam, callback);
                                        }
                                    });
                                }
                            } else {
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.payError(jsonObject.optInt("code"), jsonObject.optString("msg"));
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.payError(-999, "参数解析错误");
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.payError(-999, msg);
                                }
                            });
                        }

                    }
                });
            } else {
                MLog.msg("comlpexPay: mChannelName " + channelName);
                sdkImpl.pay(context, payParam, callback);
            }
        }

    }

    /**
     * Reads channel from assets/config.properties, using braronix if the key is missing or the
     * file cannot be read, and builds the plugin name com.qm.sdk.<channel>.BraroNixSDK. Example:
     * channel foo loads com.qm.sdk.foo.BraroNixSDK, and braronix yields
     * com.qm.sdk.braronix.BraroNixSDK. The class needs an accessible no-argument constructor and
     * must implement BraroNixSDKImpl. The listed load errors are logged and leave sdkImpl null.
     */
    public final void loadPlugin(Context context) {
        MLog.msg("SDK Plugin: initialize...");
        try (InputStream in = context.getAssets().open("config.properties")) {
            Properties properties = new Properties();
            properties.load(in);

            channelName = properties.getProperty("channel", "braronix");
        } catch (IOException e) {
            e.printStackTrace();
            channelName = "braronix";
        }

        String classNamePlugin = "";
        if ("braronix".equals(channelName)) {
            classNamePlugin = "com.qm.sdk.braronix.BraroNixSDK";
        } else {
            classNamePlugin = "com.qm.sdk." + channelName + ".BraroNixSDK";
        }
        try {
            Class clazz = null;
            // Both routes reach the app class loader, directly or as the patch loader's parent,
            // and that loader's element array already starts with the patch when one was injected.
            if (dexClassLoader != null) {
                clazz = dexClassLoader.loadClass(classNamePlugin);
            } else {
                clazz = Class.forName(classNamePlugin);
            }
            sdkImpl = (BraroNixSDKImpl) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            MLog.msg(MLog.E, "SDK Plugin: ClassNotFoundException");
        } catch (InstantiationException e) {
            e.printStackTrace();
            MLog.msg(MLog.E, "SDK Plugin: InstantiationException");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            MLog.msg(MLog.E, "SDK Plugin: IllegalAccessException");
        }


        MLog.msg("SDK Plugin: initialize... DONE! ");


    }

    /**
     * 关闭SDK检查
     */
    public final void disableHiddenApiWarning() {
        try {
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class)
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread", new Class[0]);
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(null, new Object[0]);
            Field hiddenApiWarningShownField = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            hiddenApiWarningShownField.setAccessible(true);
            hiddenApiWarningShownField.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exchanges the channel login for this SDK's session. On code 1 it stores token, userToken and
     * extParam in the static fields before posting onLoginSuccess, so later pay and role upload
     * use this token. The result given to the game carries the server's username as both username
     * and userId.
     */
    public final void requestLogin(LoginResultParam loginResultParam, Context context, OnLoginCallback callback) {

        LoginBean loginParam = new LoginBean();
        loginParam.appid = appId;
        loginParam.gameid = gameId;
        loginParam.imeil = Util.getUniquePsuedoID();
        loginParam.prefix = channelName;
        loginParam.username = loginResultParam.getUsername();
        loginParam.channelToken = loginResultParam.getToken();
        loginParam.ext = "1";

        loginParam.userId = loginResultParam.getUserId();
        loginParam.extparam = loginResultParam.getExtparam();

        QMHttpCliecnt.comlpexLogin(loginParam.getAesJson(context), new QMHttpCliecnt.AyHttpListener() {
            @Override
            public void onSucc(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // As in requestOpenIdLogin, only code 1 is success; other codes are reported
                    // with the server's code and msg.
                    if (jsonObject.optInt("code") == 1) {

                        LoginResultParam loginResultBean = new LoginResultParam();
                        loginResultBean.setCode(jsonObject.optInt("code"));
                        loginResultBean.setMsg(jsonObject.optString("msg"));

                        LoginResultParam.LoginResultParamDataBean data = new LoginResultParam.LoginResultParamDataBean();
                        data.setToken(jsonObject.optJSONObject("data").optString("token"));
                        data.setUsername(jsonObject.optJSONObject("data").optString("username"));
                        data.setExtparam(jsonObject.optJSONObject("data").optString("extparam"));

                        loginResultBean.setToken(data.getToken());
                        loginResultBean.setUsername(data.getUsername());
                        loginResultBean.setUserId(data.getUsername());
                        // The static fields are set whatever kind of context was passed, but the
                        // success callback only reaches Activity contexts.
                        BraroNixSDKManager.setToken(data.getToken());
                        BraroNixSDKManager.userToken = data.getToken();
                        BraroNixSDKManager.extParam = data.getExtparam();

                        loginResultBean.setData(data);
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onLoginSuccess(loginResultBean);
                                    }
                                }
                            });
                            return;
                        }

                    } else {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onLoginFailure(jsonObject.optInt("code"), jsonObject.optString("msg"));
                                    }
                                }
                            });
                            return;
                        }
                    }
                } catch (JSONException e) {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onLoginFailure(-999, "参数解析错误");
                                }
                            }
                        });
                    }
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(String msg) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoginFailure(-999, msg);
                            }
                        }
                    });
                    return;
                }

            }
        });


    }

    /**
     * QM_ENVIRONMENT true selects the test base URL and dev host key; false or missing selects
     * release. A URL cached in shared preferences under that key overrides the built-in one, and
     * replaceHttp then rewrites the result. Finally an OkHttpUtils request to the host URL is
     * started with the same key. If the meta-data bundle is null, none of this runs and
     * API_BASE_URL keeps its initial value.
     */
    public final void loadConfig(Context context) {
        boolean isDebuggable;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (null != bundle) {
                //配置部署环境中的网址
                isDebuggable = bundle.getBoolean("QM_ENVIRONMENT", false);
                Constants.API_BASE_URL = isDebuggable ? Constants.API_BASE_TEST_URL : Constants.API_BASE_RELEASE_URL;
                String hostNameKey = isDebuggable ? DownloadControl.KEY_HOST_NAME_DEV : DownloadControl.KEY_HOST_NAME_RELEASE;
                String cacheUrl = SharePreferencesUtils.getInstance().getKeyValue(context, hostNameKey);
                // An empty or missing cached value keeps the built-in URL chosen just above.
                if (!TextUtils.isEmpty(cacheUrl)) {
                    Constants.API_BASE_URL = cacheUrl;
                    MLog.msg("API_BASE_URL: mCacheUrl:" + Constants.API_BASE_URL);
                }
                Constants.API_BASE_URL = OkHttpUtils.replaceHttp(Constants.API_BASE_URL);

                //更新本地保存的域名信息
                String hostUrl = isDebuggable ? Constants.API_HOST_DEV_URL : Constants.API_HOST_URL;
                new OkHttpUtils(context, hostNameKey).execute(hostUrl);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 获取不到包名
            e.printStackTrace();
        }

        // Logging comes from the log property in the same config.properties. Only the text true,
        // in any letter case, turns it on; any other value, or an unreadable file, leaves it off.
        boolean isLogEnable = false;
        try (InputStream in = context.getAssets().open("config.properties")) {
            Properties properties = new Properties();
            properties.load(in);

            isLogEnable = Boolean.parseBoolean(properties.getProperty("log", "false"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        MgLog.setVisible(isLogEnable);
    }

    @Override
    public void logout(Context context) {
        if (sdkImpl != null && !TextUtils.isEmpty(token)) {
            sdkImpl.logout(context);
            token = "";
        }
    }

    @Override
    public void exit(Context context, OnExitCallback callback) {
        if (sdkImpl != null) {
            sdkImpl.exit(context, callback);
        }
    }

    @Override
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback) {
        if (sdkImpl != null) {
            sdkImpl.getVerifiedInfo(context, callback);
        }
    }

    @Override
    public void setAgreementClickCallBack(OnAgreementClick click) {
        if (sdkImpl != null) {
            sdkImpl.setAgreementClickCallBack(click);
        }
    }

}
