/*
 * Holds the status plus avatar URL and nickname from a user-info reply. Only status has a setter,
 * so the other two are filled only by parsing.
 */
package com.lz.localgameqslx.bean;

/**
 * Reply of getUserInfo; headurl and nickname are URL-encoded.
 */
public class UserInfoBean {

    private int status;
    private String headurl;
    private String nickname;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getNickname() {
        return nickname;
    }
}
