/*
 * Stand-in for ByteDance's ad conversion SDK (an ad service, not served): it only remembers the
 * AppLog instance it was joined to.
 */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.IAppLogInstance;

public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();
    public IAppLogInstance appLog;

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IAppLogInstance appLog) {
        this.appLog = appLog;
    }
}
