/*
 * An empty public class with no fields or methods.
 */
package com.braronix.sdk.utils.info;

public class AppInfo {
}
