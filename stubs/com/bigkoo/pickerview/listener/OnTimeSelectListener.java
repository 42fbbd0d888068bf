/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by Maven Central).
 * Gets the date on the wheels when the picker's returnData() is called; v is the custom layout.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
