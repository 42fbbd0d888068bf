/*
 * Holds the user profile reply: a nested user record, flags, a message count, the service contacts
 * and a service link. The two boolean methods turn the numeric flags into checks.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.CustomerService;
import com.braronix.sdk.entity.UserInfo;

import java.util.List;

public class UserInfoBean {

    /**
     * This field has no SerializedName, so Gson binds it by the key "userInfo".
     */
    public UserInfo userInfo;

    @SerializedName("is_mobile")
    public int isMobile;//是否是手机注册：【1：否，2：是】

    @SerializedName("system_message_count")
    public int systemMessageCount;

    @SerializedName("customer_service")
    public List<CustomerService> customerService;

    @SerializedName("is_new_imei")
    private int isNewDevice;//是否是新设备【1：否，2是】

    @SerializedName("m_url")
    public String url;//客服链接

    /**
     * Only 2 gives true. A value of 1, or 0 when is_mobile is absent, gives false.
     */
    public boolean isBindMobile() {
        return isMobile == 2;
    }

    /**
     * Reads the private flag the same way: only 2 gives true, and a missing key leaves 0, which
     * gives false.
     */
    public boolean isNewDevice() {
        return isNewDevice == 2;
    }
}
