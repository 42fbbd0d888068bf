/*
 * Builds a Resources object for an APK file given by path. An AssetManager is created and pointed
 * at the file through reflection, and it is then paired with the calling context's display metrics
 * and configuration. Failures are printed and give null.
 */
package com.braronix.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ApkResourceManager {
    /*获取AssetManager*/
    private AssetManager createAssetManager(String dexPath) {
        try {
            // AssetManager has no public constructor and addAssetPath is not public SDK API, so
            // both are reached through reflection.
            AssetManager mAssetManager = AssetManager.class.newInstance();
            Method mAddAssetPath = mAssetManager.getClass().getMethod("addAssetPath", String.class);
            mAddAssetPath.invoke(mAssetManager, dexPath);
            return mAssetManager;

        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // Any failure while creating or filling the AssetManager ends here with null.
        return null;
    }

    /*获取Resources*/
    private Resources createResources(Context mContext, AssetManager asset) {
        Resources superRes = mContext.getResources();
        // Display metrics and configuration come from the host context, so the APK's resources
        // resolve for the current screen and locale.
        return new Resources(asset, superRes.getDisplayMetrics(), superRes.getConfiguration());
    }

    /*获取外部资源的Resource*/
    public Resources loadSkinRes(Context mContext, String skinPkgPath) {
        // A null or empty path returns null at once, without attempting to load anything.
        if (TextUtils.isEmpty(skinPkgPath)) {
            return null;
        }
        Resources skinRes = null;
        try {
            // An exception from either step is caught, and the method then returns null.
            AssetManager asset = createAssetManager(skinPkgPath);
            skinRes = createResources(mContext, asset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skinRes;
    }
}
