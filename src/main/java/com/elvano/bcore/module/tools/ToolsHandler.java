/*
 * Implements the tool-module operations that a host calls with a parameter map. These cover UI
 * actions (toasts, dialogs, clipboard, store and settings pages, screen brightness), app and
 * device identifiers, locale strings, a key-value cache file, and server lookups. Every method
 * reaches the host through the ToolsModule singleton, which supplies the current Activity and, for
 * asynchronous results, a module listener. That listener receives the module name "tools", the
 * method name and a JSON string carrying code and msg fields. Identifiers are read lazily from
 * SharedPreferences, the package or the APK and are memoized in static fields, so all callers in
 * the process share them. UI work is posted to the Activity's UI thread, and HTTP requests report
 * back through HttpUtils callbacks.
 */
package com.elvano.bcore.module.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.tools.utils.ToolsUtils;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.DeviceUtil;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 工具模块业务实现功能类
 * */
public class ToolsHandler {
    /**
     * Starts as "" so the first getCpsId call scans the APK. A value of "0" means no channel was
     * found, and it also makes the next call scan again.
     */
    private static String mChannelId = "";
    /**
     * Memoized values, shared statically across the process. An empty or null value means the
     * source is read again on the next call; a stored default such as "0" stops further reads.
     */
    private static String mPackageName;
    private static String mElvanoId;
    private static String mFingerprintId;
    private static String mShuMeiId;
    private static String mGoogleId;
    private static String mYzAdId;

    /**
     * Package-private, so code outside this package goes through getInstance.
     */
    ToolsHandler() {
    }

    public static final ToolsHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the single instance, on
     * the first getInstance call, and class initialization is thread-safe.
     */
    private static class InstanceImpl {
        private final static ToolsHandler mInstance = new ToolsHandler();
    }

    /**
     * 弹Alert
     *
     * @param params tools_title 标题<br>
     *               tools_content 内容<br>
     *               tools_button 按钮文本<br>
     *               用|分割多个按钮<br>
     *               为了简突显易用，Toast相关也合并在此接口<br>
     *               按钮文本为空，Toast显示<br>
     *               tools_title和tools_content任意设置一个参数，显示一个参数的内容<br>
     *               都有值，显示 标题: 内容
     *
     * @return boolean true表示弹窗是否弹窗成功
     */
    public boolean alert(final Map<String, Object> params) {
        BCoreLog.d("alert");

        boolean ret = false;

        if (params == null) {
            BCoreLog.w("alert params map is null, failed, please setting this value");
            return ret;
        }

        // All three inputs are tested with TextUtils.isEmpty, which treats null and "" alike, so a
        // missing key and an empty value behave the same.
        final String title = StringUtil.toString(params.get("tools_title"));
        final String content = StringUtil.toString(params.get("tools_content"));
        String button = StringUtil.toString(params.get("tools_button"));
        // An empty tools_button selects toast mode. A toast needs at least a title or content,
        // otherwise the call fails with false.
        if (TextUtils.isEmpty(button)) {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                BCoreLog.w("alert BCoreConst.tools.KEY_TOOLS_CONTENT is empty, failed, please setting this value");
                return ret;
            }

            // Toasts must be created on the UI thread. The toast is shown later, so a true result
            // only means it was scheduled.
            ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both parts set gives "title: content", for example "Tip" and "Saved" become
                    // "Tip: Saved". Otherwise whichever part is present is shown alone.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        Toast.makeText(ToolsModule.getInstance().getActivity(), title + ": " + content, Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(title)) {
                        Toast.makeText(ToolsModule.getInstance().getActivity(), title, Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(content)) {
                        Toast.makeText(ToolsModule.getInstance().getActivity(), content, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // The pipe is escaped because split takes a regex. "OK|Cancel" gives two buttons;
            // split drops trailing empties, so "OK|" gives one.
            final String[] buttonTexts = button.split("\\|");
            final ToolsDialog dialog = new ToolsDialog(ToolsModule.getInstance().getActivity());
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            if (!TextUtils.isEmpty(content)) {
                dialog.setContent(content);
            }

            // Each click reports the pressed button's text as data with code 1. Nothing is sent
            // when no module listener is registered.
            dialog.setButtonEvent(new ToolsDialog.OnButtonClickListener() {
                @Override
                public void onClick(Button b) {
                    if (ToolsModule.getInstance().getModuleListener() != null) {
                        JSONObject jData = new JSONObject();
                        jData.put("code", 1);
                        jData.put("msg", "success");
                        jData.put("data", b.getText().toString());
                        ToolsModule.getInstance().getModuleListener().onModule("tools", "alert", jData.toJSONString());
                    }
                }
            }, buttonTexts);

            // The dialog is configured on the calling thread but shown on the UI thread.
            ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        }

        // Reached in both modes once the toast or dialog has been posted; it does not confirm that
        // anything appeared.
        ret = true;
        return ret;
    }

    /**
     * 复制到剪切板<br>
     *
     * @param params value 需要复制的内容
     * @return boolean true表示复制到剪切板是否成功
     */
    public boolean copyToClipboard(final Map<String, Object> params) {
        BCoreLog.d("copyToClipboard");

        boolean ret = false;
        // Rejects a null map or a missing value before anything is posted, so only these cases
        // return false.
        if (params == null || params.get("value") == null) {
            BCoreLog.w("copyToClipboard BCoreConst.tools.KEY_VALUE is empty, please setting this value");
            return ret;
        }
        // Clipboard access runs on the UI thread. The value is read from the map again when the
        // Runnable executes, so later changes to the map affect what is copied.
        ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) ToolsModule.getInstance().getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The label is null, and the copied text is the value's toString.
                ClipData myClip = ClipData.newPlainText(null, params.get("value").toString());
                clipboardManager.setPrimaryClip(myClip);
            }
        });
        ret = true;
        return ret;
    }

    /**
    * 进入谷歌评分<br>
    *
    * @param params 预留参数
    */
    public void getAPPStoreReview(final Map<String, Object> params) {
        // The try covers only getting the Activity and posting the Runnable. An exception from
        // startActivity happens later on the UI thread, outside this catch.
        try {
            final Activity activity = ToolsModule.getInstance().getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds a Play Store details web URL for this app's own package. ACTION_VIEW
                    // lets the system choose which app handles it.
                    String url = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    BCoreLog.d("谷歌评分跳转的 url :" + url);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("谷歌评分跳转的 : " + e.getMessage());
        }
    }

    /**
     * 获取应用名<br>
     *
     * @param params 预留参数
     * @return String 返回获取appName
     */
    public String getAppName( Map<String, Object> params) {
        BCoreLog.d("getAppName");

        String ret = null;
        try {
            Activity activity = ToolsModule.getInstance().getActivity();
            // Reads the label through this package's own PackageInfo. The result stays null when
            // the package lookup throws.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            ret = packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取渠道id<br>
     *
     * @param params 预留参数
     * @return String 返回渠道id，未找到时返回"0"
     */
    public String getCpsId(Map<String, Object> params) {
        // Scans again whenever the cached value is empty or "0", so a missing channel is looked up
        // on every call.
        if (TextUtils.isEmpty(mChannelId) || "0".equals(mChannelId)) {
            Activity activity = ToolsModule.getInstance().getActivity();
            if (activity != null) {
                ApplicationInfo appinfo = activity.getApplicationInfo();
                // sourceDir is the path of the installed base APK, which is opened as a zip to
                // read its entry names.
                String sourceDir = appinfo.sourceDir;
                ZipFile zipfile = null;
                try {
                    zipfile = new ZipFile(sourceDir);
                    Enumeration<?> entries = zipfile.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = ((ZipEntry) entries.nextElement());
                        String entryName = entry.getName();
                        // The channel is encoded in an entry name. For example "META-INF/cps_1234"
                        // yields "1234", because the prefix is removed from the name.
                        if (entryName.contains("META-INF/cps_")) {
                            mChannelId = entryName.replace("META-INF/cps_", "");
                            // An entry that yields "" or "0" does not stop the loop, so a later
                            // entry with a real id can still replace it.
                            if (!TextUtils.isEmpty(mChannelId) && !"0".equals(mChannelId)) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The zip is always closed here; errors from close are ignored.
                    if (zipfile != null) {
                        try {
                            zipfile.close();
                            zipfile = null;
                        } catch (IOException e) {
                        }
                    }
                }
            }
            // Normalizes every not-found outcome, including a missing Activity or an unreadable
            // APK, to "0".
            if (TextUtils.isEmpty(mChannelId) || "0".equals(mChannelId)) {
                mChannelId = "0";
            }
        }
        BCoreLog.d("META-INF getCpsId = " + mChannelId);

        return mChannelId;
    }

    /**
     * 安卓开发者需要统计需要上报的数据<br>
     *
     * @param params 预留参数
     * @return String 返回采集的数据
     */
    public String getCollectionData(Map<String, Object> params) {
        String collectionString = AppUtils.getCollectingData();
        BCoreLog.d("getCollectionData：" + collectionString);
        return collectionString;
    }

    /**
     * 获取国家<br>
     *
     * @param params 预留参数
     * @return String 返回 国家
     */
    public String getCountry(Map<String, Object> params) {
        // Country code from the default locale, for example "US"; it may be empty when the locale
        // has no country.
        String country = Locale.getDefault().getCountry();
        BCoreLog.d("getCountry：" + country);
        return country;
    }

    /**
     * 获取Data<br>
     *
     * @param params key 数据关键字<br>
     *               getData读取bcore/data.cache文件
     * @return String
     */
    public String getData(Map<String, Object> params) {
        BCoreLog.d("getData");
        String ret = null;

        // A null map or missing key returns null without touching storage.
        if (params == null || params.get("key") == null) {
            return ret;
        }

        // Uses the external storage root and falls back to the app cache directory when that is
        // null or missing. saveData uses the same choice, so both read and write the same file.
        File envirfile = Environment.getExternalStorageDirectory();
        if (envirfile == null || !envirfile.exists()) {
            envirfile = ToolsModule.getInstance().getActivity().getCacheDir();
        }

        if (envirfile == null || !envirfile.exists()) {
            return ret;
        }
        // getData never creates the folder or file. Either one missing returns null.
        File file = new File(envirfile + "/bcore");
        if (!file.exists()) {
            return ret;
        }

        File resultfile = new File(file + "/data.cache");
        if (!resultfile.exists()) {
            return ret;
        }

        String key = params.get("key").toString();
        try {
            FileInputStream inputStream = new FileInputStream(resultfile);
            // Reads the whole file into memory in 1024-byte chunks before parsing.
            byte[] bytes = new byte[1024];
            int len = 0;
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            while ((len = inputStream.read(bytes)) != -1) {
                sb.write(bytes, 0, len);
            }
            inputStream.close();
            String json = null;
            // An empty file is parsed as an empty JSON object, so any key simply finds nothing.
            if (TextUtils.isEmpty(sb.toString())) {
                json = new JSONObject().toJSONString();
            } else {
                json = sb.toString();
            }
            JSONObject jData = JsonUtils.parseObject(json);
            ret = jData.getString(key);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取设备检测信息<br>
     * 结果通过模块回调返回
     *
     * @param params 预留参数
     */
    public void getDeviceCheckInfo(final Map<String, Object> params) {

        // Only regions marked foreign by BCoreUrls are served. Other regions get code -1 through
        // the listener immediately, on the calling thread.
        final BCoreUrls urls = BCoreUrls.getInstance();
        if (!urls.isForeign()) {
            JSONObject jData = new JSONObject();
            jData.put("code", -1);
            jData.put("msg", "当前非海外游戏，请联系@SDK处理，或确认国内游戏是否需要接入。");
            ToolsModule.getInstance().getModuleListener().onModule("tools", "getDeviceCheckInfo", jData.toJSONString());
            return;
        }
        // The host name is stored Base64-encoded and decoded at runtime.
        String str = EncryptUtils.deBase64fromString("b3Blbi5ndGFyY2FkZS5jb20=");
        String domain = "https://" + str;
        String url = domain + "/api/device_check";
        String key = "DEVICE_CHECK_SIGN_KEY_PLACEHOLDER";
        ConfigHandler ch = ConfigHandler.getInstance();
        String gameId = ch.getGameId();
        // The timestamp is in milliseconds and is sent as ts. The sign is MD5 of the key followed
        // by that same ts string, so both fields must come from this one value.
        String time = String.valueOf(System.currentTimeMillis());
        RequestParams httpParams = new RequestParams();

        httpParams.addBodyParameter("game_id", gameId);
        // gaid comes from the cached advertising id and is "" without an Activity. yzid comes from
        // getElvanoId and is "0" when nothing is stored.
        httpParams.addBodyParameter("gaid", getGoogleId());
        httpParams.addBodyParameter("idfa", "");
        httpParams.addBodyParameter("yzid", getElvanoId(null));
        httpParams.addBodyParameter("ts", time);
        httpParams.addBodyParameter("sign", EncryptUtils.MD5(key + time));

        Log.d("getDeviceCheckInfo", "getDeviceCheckInfo:params: " + httpParams.toString());

        HttpUtils httpUtils = new HttpUtils();
        // The result arrives later through the module listener under the name getDeviceCheckInfo.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, httpParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.d("getDeviceCheckInfo", "getDeviceCheckInfo:onSuccess: " + response);
                // These defaults mean an unparseable body is reported with code -1 and a message
                // containing the raw response.
                int statusCode = -1;
                String msg = "访问服务器失败，json解析出错: " + response;
                String data = "";
                try {
                    JSONObject jsonRet = JsonUtils.parseObject(response);
                    statusCode = jsonRet.getIntValue("status");
                    msg = jsonRet.getString("message");
                    data = jsonRet.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jData = new JSONObject();
                // For this endpoint, server status 0 means success and is mapped to code 1 with
                // the data string. Any other status is passed through as the code. getClientIPInfo
                // instead treats status 1 as success.
                if (statusCode == 0) {
                    jData.put("code", 1);
                    jData.put("msg", "success");
                    jData.put("data", data);
                } else {
                    jData.put("code", statusCode);
                    jData.put("msg", msg);
                }
                ToolsModule.getInstance().getModuleListener().onModule("tools", "getDeviceCheckInfo", jData.toJSONString());
            }

            @Override
            public void onFailure(HttpException error, String rawData) {
                // A transport failure is reported as code -1 with the exception text.
                Log.d("getDeviceCheckInfo", "getDeviceCheckInfo:onFailure: " + rawData);
                JSONObject jData = new JSONObject();
                jData.put("code", -1);
                jData.put("msg", error.toString());
                ToolsModule.getInstance().getModuleListener().onModule("tools", "getDeviceCheckInfo", jData.toJSONString());
            }
        });
    }

    /**
     * 获取设备id<br>
     *
     * @param params 预留参数
     * @return String 返回设备id
     */
    public String getDeviceId(Map<String, Object> params) {
        BCoreLog.d("getDeviceId");

        return DeviceUtil.getDeviceId(ToolsModule.getInstance().getActivity());
    }

    /**
     * 获取设备Info<br>
     *
     * @param params 预留参数
     * @return String 返回设备信息JSON字符串
     */
    public String getDeviceInfo(Map<String, Object> params) {
        // Any exception while filling the object is swallowed, and the partly filled object is
        // still returned.
        JSONObject object = new JSONObject();
        try {
            // android_id and imei both take the same DeviceUtil.getDeviceId value.
            object.put("android_id", DeviceUtil.getDeviceId(ToolsModule.getInstance().getActivity()));
            object.put("imei", DeviceUtil.getDeviceId(ToolsModule.getInstance().getActivity()));
            object.put("google_id", getGoogleId());
            object.put("elvano_id", getElvanoId(params));
            object.put("shumei_id", getShuMeiId(params));
            String deviceName = getDeviceName(params);
            // Pipes in the device name become "#", for example "A|B" becomes "A#B".
            if(deviceName.contains("|")) deviceName = deviceName.replace("|", "#");
            object.put("device_name", deviceName);
            object.put("package_name", getPackageName(params));
            // client_id repeats the elvano_id value.
            object.put("client_id", getElvanoId(params));
            object.put("fingerprint_id", getFingerprintId());
            // udid, idfa and idfv are always empty strings here.
            object.put("udid", "");
            object.put("idfa", "");
            object.put("idfv", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 获取设备名<br>
     *
     * @param params 预留参数
     * @return String 返回设备名
     */
    public String getDeviceName(Map<String, Object> params) {
        return "";
    }

    /**
     * 获取指纹id<br>
     *
     * @return String 返回指纹id
     */
    public String getFingerprintId() {
        // Without an Activity, this returns "" and caches nothing.
        Context activity = ToolsModule.getInstance().getActivity();
        if (activity == null) {
            return "";
        }
        // Read once from "collect_sp_name". Because the default is "", a missing value is looked
        // up again on later calls.
        if (TextUtils.isEmpty(mFingerprintId)) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("collect_sp_name", Context.MODE_PRIVATE);
            mFingerprintId = sharedPreferences.getString("fingerprint_id", "");
        }

        return mFingerprintId;
    }

    /**
     * 获取IMSIValue<br>
     *
     * @param params 预留参数
     * @return String 返回 IMSIValue信息
     */
    public String getIMSIValue(Map<String, Object> params) {
        BCoreLog.d("getIMSIValue");

        return DeviceUtil.getIMSIValue(ToolsModule.getInstance().getActivity());
    }

    /**
     * 获取当前系统语言<br>
     *
     * @param params 预留参数
     * @return String 返回 语言
     */
    public String getLanguage(Map<String, Object> params) {
        String locale = "";
        // On API 21 and above the tag comes from Locale.toLanguageTag; older versions build it by
        // hand below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Chinese is detected by "中文" appearing in the locale's display name, which is
            // rendered in the default locale's own language. Those tags are passed through
            // ToolsUtils.toLanguageTag.
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("中文")) {
                locale = Locale.getDefault().toLanguageTag();
                locale = ToolsUtils.toLanguageTag(locale);
            } else {
                BCoreLog.d("无中文返回 = " + Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toUpperCase());
                // Other languages give language-COUNTRY, for example English in the US gives
                // "en-US". With no country the result ends in "-", as in "en-".
                locale = Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toUpperCase();

            }
        } else {
            // 5.0以下
            String language = Locale.getDefault().getLanguage();
            // Before API 21: a Chinese display name containing "中国" gets "-Hans", and any other
            // Chinese name gets "-Hant".
            String suffix = "";
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("中文")) {
                if (Locale.getDefault().getDisplayName().contains("中国")) {
                    suffix = "-Hans";
                } else
                    suffix = "-Hant";
            }

            // Explicit simplified or traditional wording in the display name overrides the choice
            // made above.
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("简体中文")) {
                suffix = "-Hans";
            }
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("繁體中文")) {
                suffix = "-Hant";
            }

            // With a script suffix the result looks like "zh-Hans-CN"; without one it looks like
            // "fr-FR".
            if (!TextUtils.isEmpty(suffix)) {
                locale = language + suffix + "-" + Locale.getDefault().getCountry().toUpperCase();
            } else {
                locale = language + "-" + Locale.getDefault().getCountry().toUpperCase();
            }
            BCoreLog.d("5.0以下返回 = " + locale);
        }
        return locale;
    }

    /**
     * 获取应用的MetaData<br>
     *
     * @param params key 数据关键字
     * @return String
     */
    public String getMetaData(Map<String, Object> params) {
        BCoreLog.d("getMetaData");
        String ret = null;
        if (params == null || params.get("key") == null) {
            BCoreLog.w("getMetaData BCoreConst.tools.KEY is empty, failed, please setting this value");
            return ret;
        }
        String key = params.get("key").toString();
        try {
            // GET_META_DATA is required for ApplicationInfo.metaData to be filled in.
            ApplicationInfo ai = ToolsModule.getInstance().getActivity()
                    .getPackageManager()
                    .getApplicationInfo(ToolsModule.getInstance().getActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            // Returns null when the app has no meta-data bundle or the package lookup fails.
            if (ai != null && ai.metaData != null) {
                Object value = ai.metaData.get(key);
                ret = StringUtil.toString(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            BCoreLog.w("meta-data no this key");
        }

        return ret;
    }

    /**
     * 获取新的设备id<br>
     *
     * @param params 预留参数
     * @return String 返回 getNewDeviceID信息
     */
    public String getNewDeviceId(Map<String, Object> params) {
        BCoreLog.d("getNewDeviceId");

        return DeviceUtil.getNewDeviceID(ToolsModule.getInstance().getActivity());
    }

    /**
     * 获取包名<br>
     *
     * @param params 预留参数
     * @return String getPackageName信息
     */
    public String getPackageName(Map<String, Object> params) {
        BCoreLog.d("getPackageName");

        // Cached after the first call; the package name does not change while the process runs.
        if (TextUtils.isEmpty(mPackageName)) {
            mPackageName = ToolsModule.getInstance().getActivity().getPackageName();
        }

        return mPackageName;
    }

    /**
     * 获取数美id<br>
     *
     * @return String 返回0表示获取 数美 数据失败
     */
    public String getShuMeiId(Map<String, Object> params) {
        // Read once from "elvano_device_id_sp_name" with default "0". Because "0" is not empty, a
        // value stored later is not picked up in this process.
        if (TextUtils.isEmpty(mShuMeiId)) {
            SharedPreferences sharedPreferences = ToolsModule.getInstance().getActivity().getSharedPreferences("elvano_device_id_sp_name", Context.MODE_PRIVATE);
            mShuMeiId = sharedPreferences.getString("shumei_id", "0");
        }
        return mShuMeiId;
    }

    /**
     * 获取当语言<br>
     *
     * @param params 预留参数
     * @return String 返回 语言
     */
    public String getSingleLanguage(Map<String, Object> params) {
        // Only the language code, for example "en", with no country or script.
        String language = Locale.getDefault().getLanguage();
        BCoreLog.d("getSingleLanguage ：" + language);
        return language;
    }

    /**
     * 进入当前游戏应用商店的app内评分接口<br>
     *
     * @param params 预留参数
     */
    @SuppressLint("NewApi")
    public void getStoreReview(final Map<String, Object> params) {
        JSONObject json = new JSONObject();
        // The failure code is preset. Every path below adds a msg, and only a completed launch
        // changes the code to 1.
        json.put("code", BCoreCode.TOOLS_IPINFO_FAILURE);
        try {
            final Activity activity = ToolsModule.getInstance().getActivity();
            // The reflection check runs before ReviewManagerFactory is used. When the class or its
            // create method is absent, the host gets a failure message instead.
            if (hasCreateMethod()) {
                final ReviewManager manager = ReviewManagerFactory.create(activity);
                // Two steps: request a ReviewInfo first, then pass it to launchReviewFlow. Each
                // step reports back through its own completion listener.
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        JSONObject json = new JSONObject();
                        json.put("code", BCoreCode.TOOLS_IPINFO_FAILURE);
                        if (task.isSuccessful()) {
                            ReviewInfo reviewInfo = (ReviewInfo)task.getResult();
                            if (manager != null) {
                                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                                flow.addOnCompleteListener(new OnCompleteListener() {
                                    @Override
                                    public void onComplete(Task task) {
                                        JSONObject json = new JSONObject();
                                        json.put("code", BCoreCode.TOOLS_IPINFO_FAILURE);
                                        // Failure of the launch step is reported with the
                                        // exception message when one exists, or a generic message
                                        // otherwise.
                                        if (!task.isSuccessful()) {
                                            if (task.getException() != null) {
                                                BCoreLog.d("app内应用谷歌评分完成,失败,Exception: " + task.getException().getMessage());
                                                json.put("msg", "app内应用谷歌评分完成,失败,Exception: " + task.getException().getMessage());
                                                ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", json.toJSONString());
                                            } else {
                                                BCoreLog.d("app内应用谷歌评分完成, 失败,未知原因，请针对code 和 errorDetails进行问题排查");
                                                json.put("msg", "app内应用谷歌评分完成, 失败,未知原因，请针对code 和 errorDetails进行问题排查");
                                                ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", json.toJSONString());
                                            }
                                        }
                                        else {
                                            // A successful task means the review flow finished;
                                            // the host receives code 1.
                                            BCoreLog.d("app内应用谷歌评分完成，弹框已展示");
                                            json.put("code", 1);
                                            json.put("msg", "app内应用谷歌评分完成，弹框已展示");
                                            ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", json.toJSONString());
                                        }
                                    }
                                });
                            } else {
                                BCoreLog.d("app内应用谷歌评分失败, manager 为空");
                                json.put("msg", "app内应用谷歌评分失败, manager 为空");
                                ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", json.toJSONString());
                            }
                        } else {
                            // A failure of the first request step is reported as a store
                            // connection failure.
                            BCoreLog.d("app内应用谷歌评分失败,谷歌商店连接失败");
                            json.put("msg", "aapp内应用谷歌评分失败,谷歌商店连接失败");
                            ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", json.toJSONString());
                        }
                    }
                });
            } else {
                json.put("msg", "app内应用谷歌评分失败,未检测到所需资源");
                ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", json.toJSONString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("app内应用谷歌评分异常 : " + e.getMessage());
            json.put("msg", "app内应用谷歌评分异常");
            ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", json.toJSONString());
        }
    }

    // 判断是否有ReviewManagerFactory的create方法
    private boolean hasCreateMethod() {
        // Returns true only when both the class and create(Context) are found; getMethod throws
        // rather than returning null.
        boolean ret = false;
        try {
            Class factoryClazz = Class.forName("com.google.android.play.core.review.ReviewManagerFactory");
            if (factoryClazz != null) {
                Method method = factoryClazz.getMethod("create", Context.class);
                if (method != null) {
                    ret = true;
                }
            }
        } catch (ClassNotFoundException e) {
            BCoreLog.d("hasCreateMethod,没找到这个类");
        } catch (NoSuchMethodException e) {
            BCoreLog.d("hasCreateMethod,没找到这个方法");
        }

        return ret;
    }

    /**
     * 获取客户端IP信息<br>
     *
     * @param params 预留参数
     */
    public void getClientIPInfo(Map<String, Object> params) {
        BCoreLog.d("getClientIPInfo");

        // The sign is MD5 of config id, device id and solution key concatenated in that order.
        // Both config values default to "".
        String android_id = DeviceUtil.getDeviceId(ToolsModule.getInstance().getActivity());
        String osdk_conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "");
        String key = ConfigHandler.getInstance().getConfigInfo("solution_key", "");

        final BCoreUrls urls = BCoreUrls.getInstance();
        // The host depends on the region flag and is stored Base64-encoded.
        String str = urls.isForeign() ? EncryptUtils.deBase64fromString("c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t") : EncryptUtils.deBase64fromString("c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=");

        String domain = "https://" + str;
        final String url = domain + "/Api/Api/GetClientIpInfo";
        String sign = EncryptUtils.MD5(osdk_conf_id + android_id + key);

        RequestParams httpParams = new RequestParams();
        httpParams.addBodyParameter("device_id", android_id);
        httpParams.addBodyParameter("config_id", osdk_conf_id);
        httpParams.addBodyParameter("sign", sign);
        // Body fields: device_id, config_id, sign and a fixed version "2.0".
        httpParams.addBodyParameter("version", "2.0");
        BCoreLog.v("url=" + url + httpParams);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, url,
                httpParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Calls the base onFailure first, then reports TOOLS_IPINFO_FAILURE with
                        // the error text to the listener.
                        super.onFailure(error, msg);
                        BCoreLog.w("getClientIPInfo failed: " + msg);

                        BCoreLog.v(Log.getStackTraceString(error));
                        JSONObject jData = new JSONObject();
                        jData.put("code", BCoreCode.TOOLS_IPINFO_FAILURE);
                        jData.put("msg", error.toString());
                        ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfo", jData.toJSONString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        BCoreLog.d(response);
                        int statusCode = -1;
                        // This default stays when parsing fails, and statusCode then remains -1.
                        String msg = "访问服务器失败，json解析出错: " + response;
                        try {
                            JSONObject jsonRet = JsonUtils.parseObject(response);
                            statusCode = jsonRet.getIntValue("status");
                            msg = jsonRet.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject jData = new JSONObject();
                        // For this endpoint status 1 means success. data carries the whole raw
                        // response as a string, so the host must parse it again.
                        if (statusCode == 1) {
                            jData.put("code", 1);
                            jData.put("msg", "success");
                            jData.put("data", response);
                        } else {
                            jData.put("code", statusCode);
                            jData.put("msg", msg);
                        }
                        ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfo", jData.toJSONString());
                    }
                });
    }

    /**
     * 获取客户端IP信息,返回至在线JSON数据<br>
     *
     * @param params 预留参数
     */
    public void getClientIPInfoJson(Map<String, Object> params) {
        // Sends the same request as getClientIPInfo; only the success payload and the reported
        // method name differ.
        BCoreLog.d("getClientIPInfoJson");

        String android_id = DeviceUtil.getDeviceId(ToolsModule.getInstance().getActivity());
        String osdk_conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "");
        String key = ConfigHandler.getInstance().getConfigInfo("solution_key", "");

        final BCoreUrls urls = BCoreUrls.getInstance();
        String str = urls.isForeign() ? EncryptUtils.deBase64fromString("c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t") : EncryptUtils.deBase64fromString("c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=");

        String domain = "https://" + str;
        final String url = domain + "/Api/Api/GetClientIpInfo";
        String sign = EncryptUtils.MD5(osdk_conf_id + android_id + key);

        RequestParams httpParams = new RequestParams();
        httpParams.addBodyParameter("device_id", android_id);
        httpParams.addBodyParameter("config_id", osdk_conf_id);
        httpParams.addBodyParameter("sign", sign);
        httpParams.addBodyParameter("version", "2.0");
        BCoreLog.v("url=" + url + httpParams);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                url,
                httpParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failure handling matches getClientIPInfo apart from the method name
                        // "getClientIPInfoJson".
                        super.onFailure(error, msg);
                        BCoreLog.w("getClientIPInfoJson failed: " + msg);
                        BCoreLog.v(Log.getStackTraceString(error));
                        JSONObject jData = new JSONObject();
                        jData.put("code", BCoreCode.TOOLS_IPINFO_FAILURE);
                        jData.put("msg", error.toString());
                        ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfoJson", jData.toJSONString());
                    }

                    @Override
                    public void onSuccess(String response) {
                        BCoreLog.d(response);
                        int statusCode = -1;
                        String msg = "访问服务器失败，json解析出错: " + response;

                        try {
                            JSONObject jsonRet = JsonUtils.parseObject(response);
                            statusCode = jsonRet.getIntValue("status");
                            msg = jsonRet.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject jData = new JSONObject();
                        if (statusCode == 1) {
                            jData.put("code", 1);
                            jData.put("msg", "success");
                            // data is the parsed response object, so it is nested as JSON instead
                            // of as an escaped string. This branch runs only when the earlier
                            // parse succeeded, because otherwise statusCode stays -1.
                            jData.put("data", JsonUtils.parseObject(response));
                        } else {
                            jData.put("code", statusCode);
                            jData.put("msg", msg);
                        }
                        ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfoJson", jData.toJSONString());
                    }
                });
    }

    /**
     * 获取游族id<br>
     *
     * @return String 返回0表示获取id失败
     */
    public String getElvanoId(Map<String, Object> params) {
        // Read once from "yzid_sp_name" with default "0". Once cached it is never reread, even if
        // the preference changes.
        if (TextUtils.isEmpty(mElvanoId)) {
            SharedPreferences sharedPreferences = ToolsModule.getInstance().getActivity().getSharedPreferences("yzid_sp_name", Context.MODE_PRIVATE);
            mElvanoId = sharedPreferences.getString("elvano_id", "0");
        }
        return mElvanoId;
    }

    /**
     * 获取广告id<br>
     * 海外返回google_ad_id，国内返回oaid
     *
     * @return String 返回0表示获取广告id失败
     */
    public String getYzadid(Map<String, Object> params) {
        // The key is chosen by region on the first call only: google_ad_id for foreign regions,
        // oaid otherwise. The cached value keeps that choice for the rest of the process.
        if (TextUtils.isEmpty(mYzAdId)) {
            SharedPreferences sharedPreferences = ToolsModule.getInstance().getActivity().getSharedPreferences("analysis_sp_name", Context.MODE_PRIVATE);
            BCoreUrls urls = BCoreUrls.getInstance();
            if (urls.isForeign()) {
                mYzAdId = sharedPreferences.getString("google_ad_id", "0");
            } else {
                mYzAdId = sharedPreferences.getString("oaid", "0");
            }
        }
        return mYzAdId;
    }

    /**
     * Reads the same google_ad_id preference as getYzadid but defaults to "", so a missing value
     * is retried on each call. Returns "" when there is no Activity.
     */
    private String getGoogleId() {
        Context activity = ToolsModule.getInstance().getActivity();
        if (activity == null) {
            return "";
        }
        if (TextUtils.isEmpty(mGoogleId)) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("analysis_sp_name", Context.MODE_PRIVATE);
            mGoogleId = sharedPreferences.getString("google_ad_id", "");
        }

        return mGoogleId;
    }

    /**
     * 打开应用的系统设置页<br>
     *
     * @param params 预留参数
     */
    public void openSystemSetting(Map<String, Object> params) {
        Activity activity = ToolsModule.getInstance().getActivity();
        // Opens this app's details page in system settings through a package: URI. A failure to
        // start it is printed and ignored.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存Data<br>
     *
     * @param params key 数据关键字<br>
     *               value 数据内容<br>
     *               为了避免保存多个数据，保存数据都统一保存为JSONString
     *               saveData保存到bcore/data.cache文件
     * @return boolean true表示保存是否成功
     */
    public boolean saveData(Map<String, Object> params) {
        BCoreLog.d("saveData");
        boolean ret = false;
        // Both key and value are required; otherwise nothing is written and the result is false.
        if (params == null || params.get("key") == null
                || params.get("value") == null) {
            BCoreLog.w("getMetaData BCoreConst.tools.KEY and KEY_VALUE is empty, failed, please setting this value");
            return ret;
        }

        // Uses the same directory choice as getData so that reads find what was written.
        File envirfile = Environment.getExternalStorageDirectory();
        BCoreLog.d("envirfile: " + envirfile);
        if (envirfile == null || !envirfile.exists()) {
            envirfile = ToolsModule.getInstance().getActivity().getCacheDir();
        }

        if (envirfile == null || !envirfile.exists()) {
            return ret;
        }
        File file = new File(envirfile + "/bcore");
        if (!file.exists()) {
            // Creates the bcore folder when needed. A failure to create the file returns false.
            file.mkdirs();
        }
        File resultfile = new File(file + "/data.cache");
        BCoreLog.d("resultfile: " + resultfile);
        if (!resultfile.exists()) {
            try {
                resultfile.createNewFile();
            } catch (IOException e1) {
                BCoreLog.w("saveData failed, May be have no permission: WRITE_EXTERNAL_STORAGE");
                return ret;
            }
        }
        // Keys and values are stored through toString, so getData returns every value as a string;
        // for example 5 comes back as "5".
        String key = params.get("key").toString();
        String value = params.get("value").toString();
        try {
            FileInputStream inputStream = new FileInputStream(resultfile);
            byte[] bytes = new byte[1024];
            int len = 0;
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            while ((len = inputStream.read(bytes)) != -1) {
                sb.write(bytes, 0, len);
            }
            inputStream.close();
            JSONObject jData = null;
            // Read-modify-write: the whole JSON is loaded and the key is put, replacing any
            // earlier value for that key. Then the entire object is written back.
            if (TextUtils.isEmpty(sb.toString())) {
                jData = new JSONObject();
            } else {
                jData = JsonUtils.parseObject(sb.toString());
            }
            jData.put(key, value);

            // Opening the stream truncates the file, so the full object is rewritten each time.
            FileOutputStream outputStream = new FileOutputStream(resultfile);
            outputStream.write(jData.toJSONString().getBytes());
            outputStream.flush();
            outputStream.close();
            // true only after the write and close complete.
            ret = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置屏幕亮度<br>
     *
     * @param params value 亮度值,0-1f
     * @return boolean true表示设置成功
     */
    public boolean setScreenLight(Map<String, Object> params) {
        // Starts as true; only a missing value or a failure in the second try block turns it
        // false.
        boolean ret = true;

        BCoreLog.d("setScreenLight");

        if (params == null || params.get("value") == null) {
            ret = false;
            BCoreLog.w("getMetaData BCoreConst.tools.KEY_VALUE is empty, failed, please setting this value");
            return ret;
        }

        ContentResolver resolver = ToolsModule.getInstance().getActivity().getContentResolver();
        try {
            // Switches automatic brightness to manual so the system value below takes effect. A
            // missing setting or a SecurityException (no settings write permission) is printed and
            // ignored, and the window brightness is still applied.
            int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException | SecurityException e) {
            e.printStackTrace();
        }

        try {
            // Parses the value and clamps it to the range 0 to 1, for example "1.5" gives 1.0 and
            // "-0.2" gives 0. Non-numeric input throws and returns false.
            float value = Float.parseFloat(params.get("value").toString());
            if (value > 1f) {
                value = 1f;
            }
            if (value < 0) {
                value = 0;
            }

            // Window brightness affects only this Activity's window and is applied before the
            // system setting is written.
            android.view.WindowManager.LayoutParams winParams = ToolsModule.getInstance().getActivity().getWindow()
                    .getAttributes();
            winParams.screenBrightness = value;
            ToolsModule.getInstance().getActivity().getWindow().setAttributes(winParams);

            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            // The system setting uses the 0 to 255 scale, so 0.5 becomes (int)127.5 = 127. If this
            // write throws, false is returned even though the window brightness is already set.
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, (int)(value * 255));
            // Notifies content observers of the brightness setting that it changed.
            resolver.notifyChange(uri, null);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }
}
