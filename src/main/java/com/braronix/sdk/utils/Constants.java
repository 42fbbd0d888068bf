/*
 * Builds the pay, login, OpenID login and role page addresses by appending fixed paths to
 * API_BASE_URL from the other Constants class. They are computed once at class initialisation and
 * stay reassignable.
 */
package com.braronix.sdk.utils;

public class Constants {
	public static  String PAY_URL = com.braronix.sdk.util.Constants.API_BASE_URL+"/v1.complex_pay/index.html";

	public static String LOGIN_URL = com.braronix.sdk.util.Constants.API_BASE_URL + "/v1.complex_login/index.html";

	public static String LOGIN_OPENID_URL = com.braronix.sdk.util.Constants.API_BASE_URL + "/v1.complex_login/openid.html";

	public static String ROLE_URL = com.braronix.sdk.util.Constants.API_BASE_URL + "/v1.complex_role/index.html";

}
