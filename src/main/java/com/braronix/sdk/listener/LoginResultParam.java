/*
 * Holds the login result handed to the game as private fields behind plain getters and setters,
 * with no checks or conversion. Token, username and extparam exist both at the top level and in
 * the nested data bean. Nothing here keeps the two copies in step, and the example game reads only
 * the top-level ones.
 */
package com.braronix.sdk.listener;

/**
 * 回调给游戏的登录结果
 */
public class LoginResultParam {
    private int code;
    private String msg;
    private String token;
    private String username;
    private String userId;
    private String cchid;
    private String extparam;
    /**
     * Stays false, and code stays 0, when their setters are never called.
     */
    private boolean verify;
    /**
     * Null until setData is called, so getData() can return null.
     */
    private LoginResultParamDataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCchid() {
        return cchid;
    }

    public void setCchid(String cchid) {
        this.cchid = cchid;
    }

    public String getExtparam() {
        return extparam;
    }

    public void setExtparam(String extparam) {
        this.extparam = extparam;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public LoginResultParamDataBean getData() {
        return data;
    }

    public void setData(LoginResultParamDataBean data) {
        this.data = data;
    }

    /**
     * Nested holder for a second copy of token, username and extparam. It is static, so it can be
     * created without an outer instance.
     */
    public static class LoginResultParamDataBean {
        private String token;
        private String username;
        private String extparam;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getExtparam() {
            return extparam;
        }

        public void setExtparam(String extparam) {
            this.extparam = extparam;
        }
    }
}
