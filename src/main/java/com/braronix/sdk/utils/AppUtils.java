/*
 * An empty class with no fields or methods.
 */
package com.braronix.sdk.utils;

public class AppUtils {
}
