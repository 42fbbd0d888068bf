/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not served by Maven Central).
 * One NumberPicker per field that setType switches on (year, month, day, hours, minutes, seconds),
 * starting on setDate and kept within setRangDate: a date outside the range moves back to its
 * nearest end. Fields without a wheel keep their value from setDate. returnData() hands the date
 * on the wheels to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheelViews = new NumberPicker[FIELDS.length];
    /** Field values as in Calendar (month 0-based). */
    private final int[] start, end;
    private int[] current;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? fields(options.startDate) : new int[]{1900, 0, 1, 0, 0, 0};
        end = options.endDate != null ? fields(options.endDate) : new int[]{2100, 11, 31, 23, 59, 59};
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setWheels(readWheels());
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                wheelViews[i] = addWheel(options.labels[i]);
                wheelViews[i].setOnValueChangedListener(onChange);
            }
        }
        current = fields(options.date != null ? options.date : Calendar.getInstance());
        setWheels(normalize(current));
    }

    /** Calls the OnTimeSelectListener with the date now on the wheels. */
    public void returnData() {
        options.timeSelectListener.onTimeSelect(toCalendar(readWheels()).getTime(), contentView);
    }

    private int[] readWheels() {
        int[] v = current.clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheelViews[i] != null) {
                v[i] = i == 1 ? wheelViews[i].getValue() - 1 : wheelViews[i].getValue();
            }
        }
        return normalize(v);
    }

    /** Day within its month, then the whole date within the range. */
    private int[] normalize(int[] v) {
        v[2] = Math.min(v[2], daysInMonth(v[0], v[1]));
        if (compare(v, start) < 0) {
            return start.clone();
        }
        if (compare(v, end) > 0) {
            return end.clone();
        }
        return v;
    }

    private void setWheels(int[] v) {
        current = v;
        int[] min = {start[0], 1, 1, 0, 0, 0};
        int[] max = {end[0], 12, daysInMonth(v[0], v[1]), 23, 59, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheelViews[i];
            if (wheel == null) {
                continue;
            }
            String suffix = options.isCenterLabel ? "" : options.labels[i];
            String[] rows = new String[max[i] - min[i] + 1];
            for (int k = 0; k < rows.length; k++) {
                int n = min[i] + k;
                rows[k] = (i >= 3 ? String.format(Locale.US, "%02d", n) : String.valueOf(n)) + suffix;
            }
            fill(wheel, min[i], rows, false);
            wheel.setValue(i == 1 ? v[i] + 1 : v[i]);
        }
    }

    private static int[] fields(Calendar c) {
        int[] v = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            v[i] = c.get(FIELDS[i]);
        }
        return v;
    }

    private static Calendar toCalendar(int[] v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(v[0], v[1], v[2], v[3], v[4], v[5]);
        return c;
    }

    private static int daysInMonth(int year, int month) {
        return toCalendar(new int[]{year, month, 1, 0, 0, 0}).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }
}
