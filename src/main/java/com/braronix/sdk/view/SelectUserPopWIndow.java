/*
 * An empty public class with no fields or methods.
 */
package com.braronix.sdk.view;

public class SelectUserPopWIndow {
}
