/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by Maven Central).
 * The settings a builder collects and its picker view reads. Unset values (null) leave the
 * widget's own look.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;

    // Layout and window
    public int layoutRes;
    public CustomListener customListener;
    public boolean isDialog;
    public boolean outSideCancelable = true;

    // Wheels
    public Integer textSizeContent;      // sp
    public Integer textColorCenter;
    public Float lineSpacingMultiplier;  // row height = text size x this
    public boolean isCenterLabel = true; // true: one label beside the wheel; false: on every row

    // Time picker
    public OnTimeSelectListener timeSelectListener;
    public boolean[] type = {true, true, true, false, false, false}; // y, M, d, H, m, s
    public String[] labels = {"", "", "", "", "", ""};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    // Options picker
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentTitle, textContentConfirm, textContentCancel;
    public Integer textSizeTitle, textSizeSubmitCancel; // sp
    public Integer textColorTitle, textColorConfirm, textColorCancel, bgColorTitle;
    public boolean cyclic1;
    public int option1;

    /**
     * Takes the context directly, whereas the library's PickerOptions is made from a build type
     * and gets its context afterwards.
     */
    public PickerOptions(Context context) {
        this.context = context;
    }
}
