/*
 * Account list entry holding a string id and username.
 */
package com.braronix.sdk.bean.account;

public class UserNumberEntity {
    public String id;
    public String username;
}
