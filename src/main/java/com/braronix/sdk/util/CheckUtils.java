/*
 * Input checks and number parsing used across the SDK: phone, password and ID-number validation,
 * string-to-number conversion with a 0 fallback, two-decimal money rounding, and channel-id
 * lookup. The channel id comes from HumeSDK first and from DeviceManager otherwise. The parsing
 * helpers rely on numberPattern, so its exact matching rules decide what they accept.
 */
package com.braronix.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.bytedance.hume.readapk.HumeSDK;
import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.utils.Util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

public class CheckUtils {

    /**
     * Not anchored, but matches() requires the whole string to fit. It accepts an optional minus
     * sign followed by digits, such as "-12"; "3.5" does not match. A digit string beyond int
     * range still matches, and the callers' parseInt then throws NumberFormatException.
     */
    public static Pattern numberPattern = Pattern.compile("-?[0-9]+(\\\\.[0-9]+)?"); // 整数

    /**
     * Requires digits before any point: "0.5" matches, while ".5", "5." and "-1" do not.
     */
    public static Pattern decimalNumberPattern = Pattern.compile("^[0-9]+(\\.[0-9]+)?$"); //小数数字(点前必须要有数字)，正则表达式

    public static boolean isPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        boolean result = false;
        // Patterns.PHONE is tested on the trimmed text, but the length rule is applied to the
        // untrimmed string. "13800000000" passes, while "138 0000 0000" (13 characters) fails.
        if (Patterns.PHONE.matcher(phoneNumber.trim()).matches()) {
            if (phoneNumber.length() == 11) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isPassword(String psw) {
        if (TextUtils.isEmpty(psw)) {
            return false;
        }
        boolean result = false;
        // The only rule is a length of 6 to 15 characters inclusive; any characters are allowed.
        if (psw.length() >= 6 && psw.length() <= 15) {
            result = true;
        }
        return result;
    }

    public static boolean isNumber(String str) {
        return numberPattern.matcher(str).matches();
    }

    public static boolean isNumberDouble(String str) {
        return decimalNumberPattern.matcher(str).matches();
    }

    /**
     * 验证身份证号是否符合规则
     */
    public static boolean isIDNumber(String idNumber) {
        if (idNumber == null || "".equals(idNumber)) {
            return false;
        }
        // 定义判别用户身份证号的正则表达式（要么是15位，要么是18位，最后一位可以为字母）
        String regularExpression = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|" + "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";

        //假设18位身份证号码:41000119910101123X  410001 19910101 123X
        //^开头
        //[1-9] 第一位1-9中的一个      4
        //\\d{5} 五位数字           10001（前六位省市县地区）
        //(18|19|20)                19（现阶段可能取值范围18xx-20xx年）
        //\\d{2}                    91（年份）
        //((0[1-9])|(10|11|12))     01（月份）
        //(([0-2][1-9])|10|20|30|31)01（日期）
        //\\d{3} 三位数字            123（第十七位奇数代表男，偶数代表女）
        //[0-9Xx] 0123456789Xx其中的一个 X（第十八位为校验值）
        //$结尾

        //假设15位身份证号码:410001910101123  410001 910101 123
        //^开头
        //[1-9] 第一位1-9中的一个      4
        //\\d{5} 五位数字           10001（前六位省市县地区）
        //\\d{2}                    91（年份）
        //((0[1-9])|(10|11|12))     01（月份）
        //(([0-2][1-9])|10|20|30|31)01（日期）
        //\\d{3} 三位数字            123（第十五位奇数代表男，偶数代表女），15位身份证不含X
        //$结尾

        boolean matches = idNumber.matches(regularExpression);

        //判断第18位校验值
        if (matches) {

            // Only 18-digit numbers get the checksum test; 15-digit numbers return the regex
            // result alone.
            if (idNumber.length() == 18) {
                try {
                    char[] charArray = idNumber.toCharArray();
                    //前十七位加权因子
                    int[] idCardWi = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                    //这是除以11后，可能产生的11位余数对应的验证码
                    String[] idCardY = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                    int sum = 0;
                    // Each of the first 17 digits is multiplied by its weight and the products are
                    // summed. The regex has already guaranteed these are digits, and any parse
                    // failure still returns false through the catch.
                    for (int i = 0; i < idCardWi.length; i++) {
                        int current = Integer.parseInt(String.valueOf(charArray[i]));
                        int count = current * idCardWi[i];
                        sum += count;
                    }
                    char idCardLast = charArray[17];
                    // The remainder indexes the check table: a sum of 13 gives 13 % 11 = 2, so the
                    // last character must be "X", in either case because both sides are
                    // upper-cased.
                    int idCardMod = sum % 11;
                    if (idCardY[idCardMod].toUpperCase().equals(String.valueOf(idCardLast).toUpperCase())) {
                        return true;
                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return matches;
    }

    /**
     * 把String转成Double
     */
    public static double formatDouble(String money) {
        if (!TextUtils.isEmpty(money)) {
            // A non-numeric string throws NumberFormatException here; only a null or empty string
            // returns 0.0.
            double dMoney = Double.parseDouble(money);
            // Locale.US keeps '.' as the decimal separator, so BigDecimal can parse the formatted
            // text. "3.14159" formats to "3.14" and returns 3.14, and "0.5" formats to ".50",
            // which BigDecimal reads as 0.50.
            DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            String moneyStr = decimalFormat.format(dMoney);
            BigDecimal bigDecimal = new BigDecimal(moneyStr);
            return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return 0.0;
    }

    public static int getNumber(String number) {
        // Non-numeric input, including decimals such as "1.5", returns 0 instead of throwing.
        if (!TextUtils.isEmpty(number) && CheckUtils.isNumber(number)) {
            return Integer.parseInt(number);
        }
        return 0;
    }

    public static int getVersionNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return 0;
        }
        // Only lowercase 'v' is removed, and dots are simply dropped: "v1.2.3" becomes 123, and
        // "1.10.0" becomes 1100.
        if (number.contains("v")) {
            number = number.replaceAll("v", "");
        }
        if (number.contains(".")) {
            number = number.replaceAll("\\.", "");
        }

        if (CheckUtils.isNumber(number)) {
            return Integer.parseInt(number);
        }
        return 0;
    }

    public static int getHumeChannelId(Context context) {
        // 100 is the fallback, used when neither HumeSDK nor the cached channel gives a numeric
        // string.
        int id = 100;
        String channelStr = HumeSDK.getChannel(context);
        if (TextUtils.isEmpty(channelStr)) {
            channelStr = DeviceManager.getCacheChannel(context);
        }
        if (CheckUtils.isNumber(channelStr)) {
            id = Integer.parseInt(channelStr);
        }
        return id;
    }

    public static int getThirdChannelId(Context context) {
        // DeviceManager.channelId is kept unless HumeSDK reports a channel. In that case
        // getHumeChannelId is used, which gives 100 for a non-numeric channel.
        int id = DeviceManager.channelId;
        String channelStr = HumeSDK.getChannel(context);
        if (!TextUtils.isEmpty(channelStr)) {
            id = getHumeChannelId(context);
        }
        return id;
    }

    public static String getDownloadStatusName(Context context, int status) {
        // Statuses 1 to 5 pick their own string resource name; any other value falls back to the
        // same name as status 1.
        String resIdName = "braronix_string_version_new_hint";
        switch (status) {
            case 1:
                resIdName = "braronix_string_version_new_hint";
                break;
            case 2:
                resIdName = "braronix_string_version_request_new";
                break;
            case 3:
                resIdName = "braronix_string_version_check_hint";
                break;
            case 4:
                resIdName = "braronix_string_version_requesting";
                break;
            case 5:
                resIdName = "braronix_string_version_package_error";
                break;
        }
        return Util.getContextString(context, resIdName);
    }


}
