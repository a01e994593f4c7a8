package com.lz.localgameqslx.bean;

/**
 * Energy config of one scene ("tl_<mtype>" or "tl_free_print"): free rounds per day and reward ads
 * that may refill it per day.
 */
public class TiliBean {

    private String scene;
    private int tili;
    private int adtimes;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public int getTili() {
        return tili;
    }

    public int getAdtimes() {
        return adtimes;
    }
}
