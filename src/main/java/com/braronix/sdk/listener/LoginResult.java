/*
 * Plain holder with public fields; offlinetime stays 0 until set.
 */
package com.braronix.sdk.listener;

/**
 * SDK 登录成功后的账号信息
 */
public class LoginResult {
    public String token;
    public String username;
    /** 离线时间(秒) */
    public long offlinetime;
}
