/*
 * Stand-in for the maker's ad library (com.lz.lzadutis), which cannot be had: an ad that is now
 * on screen.
 */
package com.lz.lzadutis.bean;

public class AdShowBean {
    private String type;
    private String codeid;

    public AdShowBean(String type, String codeid) {
        this.type = type;
        this.codeid = codeid;
    }

    public String getType() {
        return type;
    }

    public String getCodeid() {
        return codeid;
    }
}
