/*
 * Holds one (mtype, count) pair from a count reply; cnt stays 0 when the reply gives no number.
 */
package com.lz.localgameqslx.bean;

/**
 * Count of wrong-book entries of one mtype.
 */
public class CtSumBean {

    private String mtype;
    private int cnt;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
