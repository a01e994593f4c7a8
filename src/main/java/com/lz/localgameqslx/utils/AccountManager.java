/*
 * Singleton that reads the user id and VIP flag through SharedPreferencesUtil and keeps its own
 * private preferences file for int settings. Each getInstance call replaces the stored context, so
 * it must be called before any other method.
 */
package com.lz.localgameqslx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;

/**
 * The current user's account state (user id, VIP) and small app settings.
 */
public class AccountManager {

    /**
     * Name of the private preferences file that getInt and putInt read and write.
     */
    private static final String FILE_NAME = "localgameqslx_account";

    private static AccountManager mInstance;

    private volatile Context mContext;

    private AccountManager() {
    }

    public static AccountManager getInstance(Context context) {
        if (null == mInstance) {
            synchronized (AccountManager.class) {
                if (null == mInstance) {
                    mInstance = new AccountManager();
                }
            }
        }
        // Stores the application context rather than the caller's, so the singleton keeps no
        // activity alive; this reset runs on every call, outside the lock.
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    /**
     * VIP as last reported by the server and stored by SharedPreferencesUtil.setIsVip.
     */
    public boolean canUseVip() {
        return SharedPreferencesUtil.getInstance(mContext).getIsVip();
    }

    public String getUserid() {
        return SharedPreferencesUtil.getInstance(mContext).getUserid();
    }

    public int getInt(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but a getInt right after it already returns the
        // new value.
        getSharedPreferences().edit().putInt(key, value).apply();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
