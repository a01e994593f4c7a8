/*
 * Stand-in for the maker's ad library (com.lz.lzadutis), which cannot be had: the library's own
 * stored values (ad plan, last applied platform configs, code ids), kept in SharedPreferences.
 */
package com.lz.lzadutis.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

public class LzAdAndOcpcSharedPreferencesUtil {
    private static LzAdAndOcpcSharedPreferencesUtil mInstance;
    private SharedPreferences mSharedPreferences;

    private LzAdAndOcpcSharedPreferencesUtil(Context context) {
        mSharedPreferences = context.getApplicationContext().getSharedPreferences("lz_ad_ocpc", Context.MODE_PRIVATE);
    }

    public static synchronized LzAdAndOcpcSharedPreferencesUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LzAdAndOcpcSharedPreferencesUtil(context);
        }
        return mInstance;
    }

    private String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    private void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getAdShowConfig() {
        return getString("AdShowConfig");
    }

    public void setAdShowConfig(String adShowConfig) {
        putString("AdShowConfig", adShowConfig);
    }

    public String getAdShowJlConfigRelease() {
        return getString("AdShowJlConfigRelease");
    }

    public void setAdShowJlConfigRelease(String config) {
        putString("AdShowJlConfigRelease", config);
    }

    public String getAdShowKpConfigRelease() {
        return getString("AdShowKpConfigRelease");
    }

    public void setAdShowKpConfigRelease(String config) {
        putString("AdShowKpConfigRelease", config);
    }

    public String getAdShowQpConfigRelease() {
        return getString("AdShowQpConfigRelease");
    }

    public void setAdShowQpConfigRelease(String config) {
        putString("AdShowQpConfigRelease", config);
    }

    public String getAdShowCpConfigRelease() {
        return getString("AdShowCpConfigRelease");
    }

    public void setAdShowCpConfigRelease(String config) {
        putString("AdShowCpConfigRelease", config);
    }

    public String getAdShowIds() {
        return getString("AdShowIds");
    }

    public void setAdShowIds(String adShowIds) {
        putString("AdShowIds", adShowIds);
    }

    public void setCsjXxlId(String csjXxlId) {
        putString("CsjXxlId", csjXxlId);
    }
}
