/*
 * Serializable holder for one question, so it can travel inside an Intent or Bundle extra. It
 * keeps the question text, the right answer and the user's answer as strings, and the stored time
 * as int seconds.
 */
package com.lz.localgameqslx.bean;

import java.io.Serializable;

/**
 * One question: text, right answer, the user's answer and when it was stored (epoch seconds).
 */
public class TimuBean implements Serializable {

    /**
     * Kept fixed so stored or passed instances still deserialize after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String timu;
    private String result;
    private String userAnswer;
    private int itime;

    public String getTimu() {
        return timu;
    }

    public void setTimu(String timu) {
        this.timu = timu;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getItime() {
        return itime;
    }

    public void setItime(int itime) {
        this.itime = itime;
    }
}
