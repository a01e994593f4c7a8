/*
 * Stand-in for the maker's ad library (com.lz.lzadutis), which cannot be had: one entry of the
 * stored ad plan (Gson). type is "jl", "kp", "qp" or "cp"; plat is "plat_csj", "plat_gdt" or
 * "plat_lz".
 */
package com.lz.lzadutis.bean;

public class AdPlayDetailBean {
    private String type;
    private String plat;
    private int targetPlayCount;
    private int hasPlayCount;
    private int oritation;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public void setTargetPlayCount(int targetPlayCount) {
        this.targetPlayCount = targetPlayCount;
    }

    public void setHasPlayCount(int hasPlayCount) {
        this.hasPlayCount = hasPlayCount;
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }
}
