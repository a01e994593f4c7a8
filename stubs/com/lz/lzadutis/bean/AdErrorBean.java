/*
 * Stand-in for the maker's ad library (com.lz.lzadutis), which cannot be had: why an ad did not
 * play.
 */
package com.lz.lzadutis.bean;

public class AdErrorBean {
    private String type;
    private String msg;

    public AdErrorBean(String type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public String getType() {
        return type;
    }
}
