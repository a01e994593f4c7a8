/*
 * Holds status, the VIP flag as a string and an expiry date string. Only status has a setter; the
 * other fields come from parsing.
 */
package com.lz.localgameqslx.bean;

/**
 * Reply of getUserVipInfo: isvip "1" means VIP.
 */
public class VipInfoBean {

    private int status;
    private String isvip;
    private String expire_date;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getExpire_date() {
        return expire_date;
    }
}
