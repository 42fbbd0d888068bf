/*
 * Lazily created singleton whose isForeign reads the is_foreign meta-data through ConfigHandler on
 * every call, so nothing is cached.
 */
package com.elvano.bcore.base;

import com.elvano.bcore.module.config.ConfigHandler;

/**
 * 服务器地址相关: 海外或国内, 由配置 is_foreign 决定
 */
public class BCoreUrls {

    BCoreUrls() {
    }

    public static final BCoreUrls getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private final static BCoreUrls mInstance = new BCoreUrls();
    }

    public boolean isForeign() {
        // Missing meta-data, or no Activity yet, gives the default "false"; the case-insensitive
        // compare also accepts "TRUE".
        return "true".equalsIgnoreCase(ConfigHandler.getInstance().getConfigInfo("is_foreign", "false"));
    }
}
