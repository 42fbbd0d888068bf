/*
 * Process-wide singleton holding the host Activity and the listener that init receives. Other
 * classes read them back through the getters; for example, ConfigHandler needs the Activity for
 * its manifest lookups.
 */
package com.elvano.bcore.module.tools;

import android.app.Activity;

/**
 * 工具模块入口: init 传入游戏的 Activity 和模块回调, 之后调用 ToolsHandler 的各接口,
 * 异步结果通过 onModule("tools", 方法名, json) 返回
 */
public class ToolsModule {
    /**
     * ConfigHandler returns only defaults while this is null.
     */
    private Activity mActivity;
    private ModuleListener mModuleListener;

    /**
     * 模块回调
     */
    public interface ModuleListener {
        void onModule(String module, String method, String json);
    }

    ToolsModule() {
    }

    public static final ToolsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private final static ToolsModule mInstance = new ToolsModule();
    }

    /**
     * 启动模块
     *
     * @param activity 游戏的 Activity
     * @param listener 模块回调
     */
    public void init(Activity activity, ModuleListener listener) {
        // A later init replaces both values; nothing else clears them.
        mActivity = activity;
        mModuleListener = listener;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ModuleListener getModuleListener() {
        return mModuleListener;
    }
}
