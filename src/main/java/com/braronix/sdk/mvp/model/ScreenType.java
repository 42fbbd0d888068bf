/*
 * Holds two public, mutable int codes: SCREEN_PORT is 2 and SCREEN_LAND is 1.
 */
package com.braronix.sdk.mvp.model;

public class ScreenType {
    public static int SCREEN_PORT = 2;
    public static int SCREEN_LAND = 1;
}
