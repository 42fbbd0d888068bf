/*
 * Holds the real-name lookup result behind plain getters and setters: code, msg and time at the
 * top level, and the person's details in a nested DataBean. Every value is stored as given, and
 * age stays a string that is not checked against birthday.
 */
package com.braronix.sdk.listener;

/**
 * 回调给游戏的实名信息
 */
public class VerifiedInfoResult {
    private int code;
    private String msg;
    private String time;
    /**
     * Null until setData runs, so callers that read getData() directly depend on it having been
     * set.
     */
    private DataBean data;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an outer result.
     */
    public static class DataBean {
        /**
         * Its getter is isIs_verified, which follows the field name, and it reads false until set.
         */
        private boolean is_verified;
        private String birthday;
        private String realname;
        private String age;
        private String idcard;
        private String sex;

        public boolean isIs_verified() {
            return is_verified;
        }

        public void setIs_verified(boolean is_verified) {
            this.is_verified = is_verified;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
