/*
 * Formatting and conversion helpers for timestamps, full-width characters, progress percentages
 * and dp sizes, plus a call that hides the soft keyboard.
 */
package com.braronix.sdk.util;

import android.content.Context;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UnitUtil {

    /**
     * 将时间戳转换为时间
     */
    public static String convertDateFromeformat(String s,String formatStr) {
        // The input is taken as seconds and multiplied by 1000 for Date, for example "60" → 60000
        // ms after the epoch. A non-numeric string throws NumberFormatException. Formatting uses
        // the default time zone with Chinese locale symbols.
        long timestamp = Long.valueOf(s)*1000;
        Date d = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr,Locale.CHINA);
        return sdf.format(d);
    }






    /**
     * Null is returned unchanged.
     */
    public static String qj2bj(String QJstr) {
        if(QJstr == null){
            return QJstr;
        }
        StringBuilder outStrBuf = new StringBuilder(QJstr.length());
        char[] tmp = QJstr.toCharArray();
        for (int i = 0;i< QJstr.length();i++) {
            // Full-width characters U+FF01 to U+FF5E shift down by 0xFEE0 into ASCII 0x21 to 0x7E,
            // so 'Ａ' (U+FF21) becomes 'A' (0x41). The ideographic space becomes an ordinary space.
            if (tmp[i] >= '！' && tmp[i] <= '～') {
                tmp[i] -= 0xfee0;
            } else if (tmp[i] == '　') {
                tmp[i] = '\u0020';
            }
            outStrBuf.append(tmp[i]);
        }
        return outStrBuf.toString();

    }

    /**
     * Hide the soft keyboard
     */
    public static void hideSoftInput(Context context, IBinder token) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(token, 0);
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param context
     * @param dipValue dp值
     * @return
     */
    public static int convertDipToPx(Context context, float dipValue) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());

    }

    /**
     * @param finish：完成值
     * @param total：总长度
     * @return
     */
    public static int getProgressScale(int finish, int total) {

        // 3 of 4 gives 75, and the result is capped at 100. A total of 0 gives Infinity, which is
        // capped to 100, or NaN when finish is also 0, which casts to 0.
        int p = (int) (((float) finish / (float) total) * 100);

        if (p >= 100) {
            return 100;
        }

        return p;
    }

    /**
     * @param finish：完成值
     * @param total：总长度
     * @return
     */
    public static String convertScale(int finish, int total) {
        // 1 of 3 gives "33.33". The default-locale formatter decides the decimal and grouping
        // marks.
        float v = (float) finish / (float) total;
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        return format.format(v * 100);
    }

}
