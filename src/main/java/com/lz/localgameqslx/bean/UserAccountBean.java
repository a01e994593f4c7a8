/*
 * Holds the status, user id and token read from a login-type reply. All three fields have setters,
 * so code can also build or adjust an instance by hand.
 */
package com.lz.localgameqslx.bean;

/**
 * Reply of register, auto login and WeChat login.
 */
public class UserAccountBean {

    private int status;
    private String userid;
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
