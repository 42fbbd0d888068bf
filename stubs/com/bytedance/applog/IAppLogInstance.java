/*
 * Stand-in for ByteDance AppLog's instance type (an analytics service, not served).
 */
package com.bytedance.applog;

public interface IAppLogInstance {
    boolean hasStarted();

    void setUserUniqueID(String id);
}
