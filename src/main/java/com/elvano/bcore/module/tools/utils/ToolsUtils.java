/*
 * Single static helper that rewrites a BCP 47 language tag so that a script subtag is always
 * present, choosing Simplified or Traditional from the region when the tag has none.
 */
package com.elvano.bcore.module.tools.utils;

import java.util.Locale;

/**
 * 工具模块辅助方法
 */
public class ToolsUtils {

    /**
     * 中文语言标签统一为 语言-文字-地区, 如 zh-CN 为 zh-Hans-CN, zh-TW 为 zh-Hant-TW
     */
    public static String toLanguageTag(String languageTag) {
        Locale locale = Locale.forLanguageTag(languageTag);
        String script = locale.getScript();
        String country = locale.getCountry();
        if (script.isEmpty()) {
            // 没有文字标记时按地区判断: 大陆, 新加坡为简体, 其余为繁体
            script = country.isEmpty() || "CN".equals(country) || "SG".equals(country) ? "Hans" : "Hant";
        }
        // "zh-TW" has no script and region TW, so it gives "zh-Hant-TW". "zh" alone has no region
        // and becomes "zh-Hans". "zh-Hant-HK" keeps its script and stays as it is.
        return locale.getLanguage() + "-" + script + (country.isEmpty() ? "" : "-" + country);
    }
}
