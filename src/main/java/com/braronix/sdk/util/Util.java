package com.braronix.sdk.util;

/**
 * 与 com.braronix.sdk.utils.Util 相同
 */
public class Util extends com.braronix.sdk.utils.Util {
}
