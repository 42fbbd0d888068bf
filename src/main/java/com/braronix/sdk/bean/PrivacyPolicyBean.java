/*
 * Holds the privacy agreement, user agreement and preventing texts, mapped by Gson from their JSON
 * keys.
 */
package com.braronix.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyBean {
    @SerializedName("privacy_agreement")
    public String privacyAgreement;
    @SerializedName("user_agreement")
    public String userAgreement;
    @SerializedName("preventing")
    public String preventing;


}
