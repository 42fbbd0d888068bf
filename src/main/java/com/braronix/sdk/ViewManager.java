/*
 * Switches the pages of the SDK's screens. Login-flow fragments are created by class name and
 * placed into a container found by resource name, while the float center and the H5 pay page start
 * their own activities. When a fragment cannot be created, the helpers change nothing beyond a log
 * line.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.FloatWebActivity;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;

/**
 * 页面跳转管理: SDKMainActivity 中的登录流程页面, 悬浮窗中心, H5 支付页
 */
public class ViewManager {
    /** SDKMainActivity 当前页面的 tag */
    public static final String TAG_MAIN = "MAIN";
    private static final String UI_PACKAGE = "com.braronix.sdk.ui.";

    /**
     * 替换 SDKMainActivity 中当前的页面
     *
     * @param name 页面的类名, 可省略包名 com.braronix.sdk.ui
     */
    public static void startFragment(Activity activity, String name) {
        Fragment fragment = newFragment(name);
        // Also returns without a change when the activity is not a FragmentActivity.
        // commitAllowingStateLoss lets the switch go through even after state was saved, though
        // the switch is lost if that state is restored.
        if (fragment == null || !(activity instanceof FragmentActivity)) {
            return;
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(activity), fragment, TAG_MAIN)
                .commitAllowingStateLoss();
    }

    /**
     * 打开新页面, 返回时回到 current
     */
    public static void startFragmentAddToBack(Fragment current, String name) {
        Fragment fragment = newFragment(name);
        if (fragment == null || current.getActivity() == null) {
            return;
        }
        // addToBackStack uses the page name as the entry name, so Back pops this page and shows
        // current again.
        current.getActivity().getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(current.getActivity()), fragment, TAG_MAIN)
                .addToBackStack(name)
                .commitAllowingStateLoss();
    }

    /**
     * 打开悬浮窗中心
     */
    public static void startFloatActivity(Context context) {
        Intent intent = new Intent(context, FloatActivity.class);
        if (!(context instanceof Activity)) {
            // A start from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, since there is no
            // task to start into.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开 H5 支付页面
     */
    public static void startH5PayWebActivity(boolean isDialog, String url, String title, Activity activity, String referer, String orderId) {
        Intent intent = new Intent(activity, FloatWebActivity.class);
        intent.putExtra(Constants.WEB_EXTRA.KEY_URL_EXTRA, url);
        intent.putExtra(Constants.WEB_EXTRA.KEY_TITLE_EXTRA, title);
        intent.putExtra(Constants.WEB_EXTRA.KEY_ISDIALOG_EXTRA, isDialog);
        intent.putExtra("wxh5pay_referer", referer);
        intent.putExtra("wxh5pay_orderid", orderId);
        activity.startActivity(intent);
    }

    public static int getContainerId(Context context) {
        return MResource.getIdByName(context, Constants.Resouce.ID, "braronix_id_sdkmain_container");
    }

    private static Fragment newFragment(String name) {
        // A bare name gets the ui package, so "LoginFragment" becomes
        // com.braronix.sdk.ui.LoginFragment. A name with a dot is used as is.
        String className = name.contains(".") ? name : UI_PACKAGE + name;
        try {
            return (Fragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            MgLog.msg("ViewManager: can not create " + className + " " + e);
            return null;
        }
    }
}
