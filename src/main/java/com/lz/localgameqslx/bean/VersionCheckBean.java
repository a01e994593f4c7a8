/*
 * Holds the latest-version reply that BaseActivity.versionCheck reads. Only status 0 with a
 * non-empty versionname that differs from the installed one is acted on. It then passes note, url
 * and dloadtype to the update dialog.
 */
package com.lz.localgameqslx.bean;

/**
 * Reply of versionCheck: the latest version.
 */
public class VersionCheckBean {

    private int status;
    private String versionname;
    private String forceupdate;
    private String note;
    private String url;
    private String dloadtype;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public String getNote() {
        return note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDloadtype() {
        return dloadtype;
    }
}
