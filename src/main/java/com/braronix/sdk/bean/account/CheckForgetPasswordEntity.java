/*
 * Carries a single checkToken string for the forgot-password check.
 */
package com.braronix.sdk.bean.account;

public class CheckForgetPasswordEntity {
    public String checkToken;
}
