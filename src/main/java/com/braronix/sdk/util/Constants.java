/*
 * Holds the SDK's shared constants and a few global settings as static fields: server base
 * addresses, page addresses built from them, result codes, resource type names, intent and payment
 * parameter keys, and class names kept as strings. Most fields are final compile-time constants.
 * appState, oaid, the API_* addresses, PHONE, VERIFY, CHECK_TOKEN and WX_APP_ID are plain statics,
 * so any code can reassign them at runtime. Values computed from other fields are fixed once, when
 * the class is first initialized.
 */
package com.braronix.sdk.util;

public class Constants {
    public final static boolean isAutoLogin = false;//是否登录进入游戏
    /**
     * Starts as RELEASE but is not final, so other code can switch the SDK to DEBUG at runtime.
     */
    public static AppState appState = AppState.RELEASE;//是否测试模式
    public static String oaid = "";
    public static final String APK_NANME = "new_version.apk";//下载到SD的APK
    public static final String APK_PROVIDER = "com.braronix.sdk.fileprovide";//SD的PROVIDER

    /**
     * The test and release bases use http while API_BASE_URL uses https. None of the three is
     * final, so the active base can be reassigned at runtime.
     */
    public static String API_BASE_TEST_URL = "http://devsdkapi.gamesdk.example";
    public static String API_BASE_RELEASE_URL = "http://sdkapi.gamesdk.example";
    public static String API_BASE_URL = "https://sdkapi.gamesdk.example";
    public static String API_HOST_URL = "http://url.gamehost.example/";
    /**
     * Computed once at class initialization by appending "dev" to API_HOST_URL, whose trailing
     * slash makes it a path segment. Reassigning API_HOST_URL later does not update this value.
     */
    public static String API_HOST_DEV_URL = API_HOST_URL+"dev";
    public static boolean API_HOST_NEED_UPDATE = false;//是否进入调试模式自动更改接口地址

    /**
     * Both page addresses are final and built from API_BASE_URL during class initialization, so
     * they keep the https base even if API_BASE_URL is reassigned later. Callers append the token
     * value after the trailing "token=".
     */
    public static final String WEB_REALNAME = API_BASE_URL + "/v1.user_center_auth/identity?token=";
    public static final String WEB_USER = API_BASE_URL + "/v1.user_center_auth/index?token=";

    /**
     * These start empty and act as mutable global state shared by anything that reads or writes
     * them.
     */
    public static String PHONE = "";
    public static String VERIFY = "";
    public static String CHECK_TOKEN = "";


    public final static String KEY_INTENT_WXPAY_MONEY = "money"; //微信支付传递参数

    public static final String BROADCAST_NAME = "aoy.wx.BroadcastRecevier";

    public static final int INTERVAL_CLICK = 1;//间隔1秒才能再次点击

    public static final String PAY_PACKAGENAME = "com.braronix.pay";

    /**
     * Three distinct result codes, so a single int carries the outcome: -1 for cancel, 1 for
     * success, -999 for error.
     */
    public final class PAY {
        public final static int PAY_CANCEL = -1;
        public final static int PAY_SUCESS = 1;
        public final static int PAY_ERROR = -999;
    }

    /**
     * The type names in the form Resources.getIdentifier expects, matching the type argument of
     * MResource.getIdByName. Compile-time constants like these are the only static members an
     * inner class may declare before Java 16.
     */
    public final class Resouce {
        public static final String STRING = "string";
        public static final String COLOR = "color";
        public static final String DRAWABLE = "drawable";
        public static final String LAYOUT = "layout";
        public static final String ID = "id";
    }

    public final class WEB_EXTRA {
        public final static String KEY_URL_EXTRA = "url";
        public final static String KEY_TITLE_EXTRA = "mTitle";
        public final static String KEY_ISDIALOG_EXTRA = "isDialog";
        public final static String KEY_ISCANCLOSE_EXTRA = "isCanClose";
    }

    /**
     * Fully qualified class names stored as plain strings, so the compiler never checks that these
     * classes exist. A rename of any of them must be matched here by hand.
     */
    public final static String ACTIVITY_SDKMAINACTIVITY = "com.braronix.sdk.ui.SDKMainActivity";
    public final static String ACTIVITY_WEBACTIVITY = "com.braronix.sdk.ui.FloatWebActivity";
    public final static String ACTIVITY_PAYACTIVITY = "com.braronix.sdk.ui.PayActivity";
    public final static String ACTIVITY_FlOAT_ACTIVITY = "com.braronix.sdk.ui.FloatActivity";
    public final static String ACTIVITY_UPDATEGAMEACTIVITY = "com.braronix.sdk.ui.UpdateDialogActivity";

    public final static String FRAGMENT_BIND_PHONE = "com.braronix.sdk.ui.BindPhoneFragment";
    public final static String FRAGMENT_FORGET_PASSWORD = "com.braronix.sdk.ui.ForgetPasswordFragment";
    public final static String FRAGMENT_AUTOLOGIN = "com.braronix.sdk.ui.AutoLoginFragment";
    public final static String FRAGMENT_REGISTER = "com.braronix.sdk.ui.RegisterFragment";
    public final static String FRAGMENT_LOGINUSER = "com.braronix.sdk.ui.LoginUserNameFragment";
    public final static String FRAGMENT_VERIFY_PHONE = "com.braronix.sdk.ui.VerifyPhoneFragment";
    public final static String FRAGMENT_SETTING_NEW_PASSWORD = "com.braronix.sdk.ui.SettingNewPasswordFragment";
    public final static String FRAGMENT_REGISTER_SETTING_PASSWORD = "com.braronix.sdk.ui.RegisterSettingPasswordFragment";

    /**
     * Unlike the entries above, these are simple names with no package prefix.
     */
    public final static String PRESENTER_SDKMAIN = "SDKMainActivityPresenter";
    public final static String PRESENTER_WEBVIEW = "WebViewPresenter";
    public final static String PRESENTER_PAY = "PayPresenter";
    public final static String PRESENTER_LOGINUSER = "LoginUserNameFragmentPresenter";
    public final static String PRESENTER_LEBISELECT = "LebiPresenter";
    public final static String PRESENTER_CERTIFICATION = "CertificationFragmentPresenter";
    public final static String PRESENTER_AUTOLOGIN = "AutoLoginFragmentPresenter";
    public final static String PRESENTER_REGISTER = "RegisterFragmentPresenter";
    public final static String PRESENTER_REGISTER_PHONE = "RegisterPhoneFragmentPresenter";
    public final static String PRESENTER_VERIFY_PHONE = "VerifyPhoneFragmentPresenter";
    public final static String PRESENTER_SETTING_NEW_PASSWORD = "SettingNewPasswordFragmentPresenter";
    public final static String PRESENTER_REGISTER_SETTING_PASSWORD = "RegisterSettingPasswordFragmentPresenter";
    public final static String PRESENTER_BIND_PHONE = "BindPhoneFragmentPresenter";
    public final static String PRESENTER_FORGET_PASSWORD = "ForgetPasswordFragmentPresenter";
    public final static String PRESENTER_GETPTBDESCRIBE = "GetPtbDescribePresenter";

    public final static String FRAGMENT_REGISTERPHONE = "com.braronix.sdk.ui.RegisterPhoneFragment";
    public final static String FRAGMENT_CERTIFICATION_FRAGMENT = "com.braronix.sdk.ui.CertificationFragment";

    /**
     * Empty until other code assigns it.
     */
    public static String WX_APP_ID = "";
    /**
     * The standard MIME type for an Android package archive.
     */
    public final static String INTENT_INSTALL = "application/vnd.android.package-archive";//下载文件使用

    /* 调起微信支付返回错误码 */
    public final static String WXPAY_CODE_RESULT = "code";
    public final static String WXPAY_MESSAGE_RESULT = "message";

    public final class WX {
        public final static String WX_APPID = "appId";
        public final static String WX_PARTNERID = "partnerId";
        public final static String WX_PREPAYID = "prepayId";
        public final static String WX_PACKAGEVIEW = "packageView";
        public final static String WX_NONCESTR = "nonceStr";
        public final static String WX_TIMESTAMP = "timeStamp";
        public final static String WX_SIGN = "sign";
        public final static String WX_PACKAGEVALUE = "packageValue";
        public final static String WX_ORDERID = "orderId";
        public final static String WX_LAUNCH_NAME = "launch_packname";
        public final static String WFT_NOTIFY_TYPE = "plug_notify_type";
        public final static String WFT_TOKENID = "wft_tokenId";


    }

    public final static String FILE_PATH = "atmp";

    public final static String DEX_NANME = "patch_dex.jar";

    /**
     * DEBUG and RELEASE are the only two states appState can hold.
     */
    public enum AppState {
        DEBUG,
        RELEASE
    }

}
