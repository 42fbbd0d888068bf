/*
 * Keeps one shared action string in the dotted form used for Android intent actions.
 */
package com.braronix.sdk.constants;

public class ConstantsAction {

    public static final String MY_ACTION = "com.action.my.refresh";

}
