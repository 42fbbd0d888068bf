/*
 * Creates presenters by simple class name under com.braronix.sdk.mvp.presenter. When
 * BraroNixSDKManager.dexClassLoader is set, that loader is used; otherwise the normal class loader
 * is used. The singleton keeps the latest non-null context in a static field and replaces it on
 * every getInstance call.
 */
package com.braronix.sdk;

import android.content.Context;
import android.os.Looper;

import com.braronix.sdk.util.MgLog;

import dalvik.system.DexClassLoader;

public class PresenterManager {
    private static PresenterManager instance;
    private static Context mContext;

    private PresenterManager(Context context) {
        mContext = context;
    }

    public synchronized static PresenterManager getInstance(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("get myLooper");
        }
        if (instance == null) {
            instance = new PresenterManager(context);
        }
        if (context != null) {
            mContext = context;
        }
        return instance;
    }
    public Object getPresenter(String name) {
        // Each call builds a new object with the no-argument constructor, e.g.
        // "SDKManagerPresenter" loads com.braronix.sdk.mvp.presenter.SDKManagerPresenter. A
        // missing class or failed instantiation is logged and returns null, so callers that cast
        // the result must expect null.
        Object presenter = null;
        String path = "com.braronix.sdk.mvp.presenter." + name;
        try {
            DexClassLoader dexClassLoader = BraroNixSDKManager.dexClassLoader;
            if (dexClassLoader != null) {
                Class<?> cls = dexClassLoader.loadClass(path);
                MgLog.msg(" dexClassLoader load patch class：>" + path);
                presenter = cls.newInstance();
            } else {
                Class<?> cls = Class.forName(path);
                MgLog.msg("dexClassLoader load origin Class :" + path);
                presenter = cls.newInstance();
            }
            MgLog.msg("dexClassLoader loadClass: skip for debug mode");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: ClassNotFoundException");
        } catch (InstantiationException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: InstantiationException");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: IllegalAccessException");
        }

        return presenter;
    }
}
