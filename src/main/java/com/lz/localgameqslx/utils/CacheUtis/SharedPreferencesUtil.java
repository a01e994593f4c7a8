/*
 * Wraps one private SharedPreferences file in a process-wide singleton: each getInstance call
 * rebinds the file from the application context, and each public getter or setter reads or writes
 * one key through four private helpers. Writes use apply, so the new value is readable in memory
 * at once and reaches disk in the background. A missing key reads as "", false or 0, except the
 * company name, which has its own non-empty default.
 */
package com.lz.localgameqslx.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values: account (userid, token, VIP and WeChat login flags), device ids,
 * start-up records.
 */
public class SharedPreferencesUtil {

    /**
     * The stored data lives under this file name, so changing it starts from an empty store and
     * leaves earlier values unread.
     */
    private static final String FILE_NAME = "localgameqslx_config";

    /**
     * These key strings are what is written to disk; renaming one makes the value saved under the
     * old key unreachable.
     */
    private static final String KEY_USERID = "userid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_IS_VIP = "isVip";
    private static final String KEY_IS_WX_LOGIN = "isWxLogin";
    private static final String KEY_JIHUO_STATUS = "jiHuoStatus";
    private static final String KEY_HAS_SHOW_YSXY = "hasShowysxy";
    private static final String KEY_FIRST_IN_TIME = "firstInTime";
    private static final String KEY_LAUNCH_TIMES = "launchTimes";
    private static final String KEY_NEW_VERSION = "newVersion";
    private static final String KEY_ANZHUOID = "anZhuoid";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_APP_COMPANY = "appCompany";
    private static final String KEY_SHARE_URL = "shareUrl";

    private static SharedPreferencesUtil mInstance;

    /**
     * Volatile, so a rebinding made by getInstance on one thread is seen by readers on other
     * threads.
     */
    private volatile SharedPreferences mSharedPreferences;

    private SharedPreferencesUtil() {
    }

    /**
     * Double-checked locking creates the instance once; the preferences are reassigned on every
     * call outside the lock, so the context must not be null.
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        if (null == mInstance) {
            synchronized (SharedPreferencesUtil.class) {
                if (null == mInstance) {
                    mInstance = new SharedPreferencesUtil();
                }
            }
        }
        // The application context keeps no activity alive, and the framework hands back the same
        // SharedPreferences object for the same name within a process.
        mInstance.mSharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return mInstance;
    }

    private String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    private void putString(String key, String value) {
        // apply updates the in-memory map at once, so a getString right after the put already
        // returns the new value.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public String getUserid() {
        return getString(KEY_USERID, "");
    }

    public void setUserid(String userid) {
        putString(KEY_USERID, userid);
    }

    public String getToken() {
        return getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public boolean getIsVip() {
        return getBoolean(KEY_IS_VIP);
    }

    public void setIsVip(boolean isVip) {
        putBoolean(KEY_IS_VIP, isVip);
    }

    public boolean getIsWxLogin() {
        return getBoolean(KEY_IS_WX_LOGIN);
    }

    public void setIsWxLogin(boolean isWxLogin) {
        putBoolean(KEY_IS_WX_LOGIN, isWxLogin);
    }

    public boolean getJiHuoStatus() {
        return getBoolean(KEY_JIHUO_STATUS);
    }

    public void setJiHuoStatus(boolean jiHuoStatus) {
        putBoolean(KEY_JIHUO_STATUS, jiHuoStatus);
    }

    /**
     * Whether the user has agreed to the privacy policy.
     */
    public boolean getHasShowysxy() {
        return getBoolean(KEY_HAS_SHOW_YSXY);
    }

    public void setHasShowysxy(boolean hasShowysxy) {
        putBoolean(KEY_HAS_SHOW_YSXY, hasShowysxy);
    }

    public String getFirstInTime() {
        return getString(KEY_FIRST_IN_TIME, "");
    }

    public void setFirstInTime(String firstInTime) {
        putString(KEY_FIRST_IN_TIME, firstInTime);
    }

    /**
     * 0 until a count has been stored.
     */
    public int getLaunchTimes() {
        return mSharedPreferences.getInt(KEY_LAUNCH_TIMES, 0);
    }

    public void setLaunchTimes(int launchTimes) {
        mSharedPreferences.edit().putInt(KEY_LAUNCH_TIMES, launchTimes).apply();
    }

    /**
     * Empty until a version has been stored; versionCheck compares the server's version name with
     * this value so the dialog appears once per version.
     */
    public String getNewVerison() {
        return getString(KEY_NEW_VERSION, "");
    }

    public void setNewVerison(String newVersion) {
        putString(KEY_NEW_VERSION, newVersion);
    }

    public String getAnZhuoid() {
        return getString(KEY_ANZHUOID, "");
    }

    public void setAnZhuoid(String anZhuoid) {
        putString(KEY_ANZHUOID, anZhuoid);
    }

    public String getOaid() {
        return getString(KEY_OAID, "");
    }

    public void setOaid(String oaid) {
        putString(KEY_OAID, oaid);
    }

    public String getAppCompany() {
        // The fallback name is returned when no company has been stored.
        return getString(KEY_APP_COMPANY, "速算练习工作室");
    }

    /**
     * The page the print sheets' QR code points to; empty means no QR code.
     */
    public String getShareUrl() {
        return getString(KEY_SHARE_URL, "");
    }

    public void setShareUrl(String shareUrl) {
        putString(KEY_SHARE_URL, shareUrl);
    }
}
