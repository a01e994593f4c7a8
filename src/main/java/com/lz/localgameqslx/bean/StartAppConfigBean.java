/*
 * Holds the app config reply: status, statistics points, lockable practice types, per-placement ad
 * settings, flags and share data. Most fields have only getters, so they can be filled only by
 * reflection-based parsing such as Gson's, and each field name must match its JSON key exactly.
 * The csj and gdt code-id fields also have setters, so they can be replaced after parsing.
 */
package com.lz.localgameqslx.bean;

import java.util.List;

/**
 * The app config (getAppConfig). Ad platform configs and oaid_cert are URL-encoded.
 */
public class StartAppConfigBean {

    private int status;
    /**
     * Getters return the parsed list itself, not a copy, and it is null when the key is absent.
     */
    private List<TjPointBean> tj_points;
    private List<LockPointBean> locked_points;
    private long kp_cd_sec;
    /**
     * The four platform configs are strings that must be decoded before use, one per placement:
     * aw, kp, qp and cp.
     */
    private String aw_plat_cfg;
    private String kp_plat_cfg;
    private String qp_plat_cfg;
    private String cp_plat_cfg;
    /**
     * csj and gdt each give one code id per placement; only csj has an xxl id, and that one has no
     * setter.
     */
    private String csj_aw_codeid;
    private String csj_kp_codeid;
    private String csj_qp_codeid;
    private String csj_cp_codeid;
    private String csj_xxl_codeid;
    private String gdt_aw_codeid;
    private String gdt_kp_codeid;
    private String gdt_qp_codeid;
    private String gdt_cp_codeid;
    private String force_active;
    /**
     * CzVipActivity, reading it through IndexActivity, asks for a payment confirmation only when
     * this is "1"; any other value, null included, pays directly.
     */
    private String show_pay_confirm;
    private String share_text;
    private String share_url;
    private String oaid_cert;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TjPointBean> getTj_points() {
        return tj_points;
    }

    public List<LockPointBean> getLocked_points() {
        return locked_points;
    }

    public long getKp_cd_sec() {
        return kp_cd_sec;
    }

    public String getAw_plat_cfg() {
        return aw_plat_cfg;
    }

    public String getKp_plat_cfg() {
        return kp_plat_cfg;
    }

    public String getQp_plat_cfg() {
        return qp_plat_cfg;
    }

    public String getCp_plat_cfg() {
        return cp_plat_cfg;
    }

    public String getCsj_aw_codeid() {
        return csj_aw_codeid;
    }

    public void setCsj_aw_codeid(String csj_aw_codeid) {
        this.csj_aw_codeid = csj_aw_codeid;
    }

    public String getCsj_kp_codeid() {
        return csj_kp_codeid;
    }

    public void setCsj_kp_codeid(String csj_kp_codeid) {
        this.csj_kp_codeid = csj_kp_codeid;
    }

    public String getCsj_qp_codeid() {
        return csj_qp_codeid;
    }

    public void setCsj_qp_codeid(String csj_qp_codeid) {
        this.csj_qp_codeid = csj_qp_codeid;
    }

    public String getCsj_cp_codeid() {
        return csj_cp_codeid;
    }

    public void setCsj_cp_codeid(String csj_cp_codeid) {
        this.csj_cp_codeid = csj_cp_codeid;
    }

    public String getCsj_xxl_codeid() {
        return csj_xxl_codeid;
    }

    public String getGdt_aw_codeid() {
        return gdt_aw_codeid;
    }

    public void setGdt_aw_codeid(String gdt_aw_codeid) {
        this.gdt_aw_codeid = gdt_aw_codeid;
    }

    public String getGdt_kp_codeid() {
        return gdt_kp_codeid;
    }

    public void setGdt_kp_codeid(String gdt_kp_codeid) {
        this.gdt_kp_codeid = gdt_kp_codeid;
    }

    public String getGdt_qp_codeid() {
        return gdt_qp_codeid;
    }

    public void setGdt_qp_codeid(String gdt_qp_codeid) {
        this.gdt_qp_codeid = gdt_qp_codeid;
    }

    public String getGdt_cp_codeid() {
        return gdt_cp_codeid;
    }

    public void setGdt_cp_codeid(String gdt_cp_codeid) {
        this.gdt_cp_codeid = gdt_cp_codeid;
    }

    public String getForce_active() {
        return force_active;
    }

    public String getShow_pay_confirm() {
        return show_pay_confirm;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getOaid_cert() {
        return oaid_cert;
    }
}
