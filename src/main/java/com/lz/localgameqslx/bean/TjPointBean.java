package com.lz.localgameqslx.bean;

/**
 * A statistics point: id and URL-encoded path.
 */
public class TjPointBean {

    private String tjid;
    private String tjpath;

    public String getTjid() {
        return tjid;
    }

    public String getTjpath() {
        return tjpath;
    }
}
