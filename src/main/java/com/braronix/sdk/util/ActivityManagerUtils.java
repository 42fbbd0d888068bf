/*
 * Keeps a singleton registry of activities in a LinkedList, ordered so that the most recently
 * added activity is last. Entries are matched by their toString text, and re-adding an activity
 * moves it to the end. getLoginActivity and getFloatingActivity look only at the last entry and
 * return it only when its class is the named SDK activity.
 */
package com.braronix.sdk.util;

import android.app.Activity;

import java.util.LinkedList;

// 管理中心
public class ActivityManagerUtils {

    /**
     * The list is static but is created in the public constructor, so constructing another
     * instance replaces it with an empty list.
     */
    public static LinkedList<Activity> activities;
    public static ActivityManagerUtils instance;

    // 单例模式
    public static ActivityManagerUtils getInstance() {
        if (instance == null) {
            synchronized (ActivityManagerUtils.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtils();
                }
            }

        }
        return instance;
    }

    // 构造方法
    public ActivityManagerUtils() {
        activities = new LinkedList<Activity>();
    }

    // 添加Activity方法
    public void addActivity(Activity activity) {
        // The loop breaks right after remove, so it never keeps iterating over a list it has just
        // changed, and at most one earlier entry is dropped before the activity is appended at the
        // tail.
        for (Activity innerActivity : activities) {
            if (innerActivity.toString().contentEquals(activity.toString())) {
                activities.remove(innerActivity);
                break;
            }
        }

        activities.add(activity);
    }

    // 删除Activity方法
    public void removeActivity(Activity activity) {
        // The activity must be in the list: if none matches, index reaches size() and
        // remove(index) throws IndexOutOfBoundsException.
        int index = 0;
        for (Activity innerActivity : activities) {
            if (innerActivity.toString().contentEquals(activity.toString())) {
                break;
            } else {
                index++;
            }
        }
        activities.remove(index);
    }

    /**
     * Returns the last added activity only if its class name is exactly that of SDKMainActivity,
     * and null when the list is empty or another activity is last.
     */
    public Activity getLoginActivity() {
        if (activities != null && activities.size() > 0) {
            Activity activity = activities.getLast();
            if (activity.getClass().getName().contentEquals("com.braronix.sdk.ui.SDKMainActivity")) {
                return activity;
            } else {
                return null;
            }
        }
        return null;


    }

    /**
     * Same rule as getLoginActivity, but the last activity must be FloatActivity.
     */
    public Activity getFloatingActivity() {
        if (activities != null && activities.size() > 0) {
            Activity activity = activities.getLast();
            if (activity.getClass().getName().contentEquals("com.braronix.sdk.ui.FloatActivity")) {
                return activity;
            } else {
                return null;
            }
        }
        return null;
    }

}
