/*
 * Real-name verification details mapped by Gson, with a boolean verified flag and string birthday,
 * name, age, id card and sex.
 */
package com.braronix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

public class VerifiedInfoEntity {
    @SerializedName("is_verified")
    public boolean is_verified;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("realname")
    public String realname;
    @SerializedName("age")
    public String age;
    @SerializedName("idcard")
    public String idcard;
    @SerializedName("sex")
    public String sex;

    @Override
    public String toString() {
        // Prints every field except age, with each string in single quotes, so a null shows as
        // 'null'.
        return "VerifiedInfoEntity{" +
                "is_verified=" + is_verified +
                ", birthday='" + birthday + '\'' +
                ", realname='" + realname + '\'' +
                ", idcard='" + idcard + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
