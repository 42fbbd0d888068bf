/*
 * Stand-in for ByteDance AppLog's game event helper (an analytics service, not served): it keeps
 * the last event reported, for a look in a debugger, and sends nothing.
 */
package com.bytedance.applog.game;

public class GameReportHelper {
    public static String lastEvent;

    public static void onEventRegister(String method, boolean isSuccess) {
        lastEvent = "register " + method + " " + isSuccess;
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency, boolean isSuccess, int amount) {
        lastEvent = "purchase " + name + " " + channel + " " + amount + currency + " " + isSuccess;
    }
}
