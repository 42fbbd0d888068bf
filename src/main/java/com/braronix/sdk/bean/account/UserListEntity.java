/*
 * Wraps the list under the user key, whose entries hold an id and a username.
 */
package com.braronix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserListEntity {
    @SerializedName("user")
    public List<UserNumberEntity> userEntity;


}
