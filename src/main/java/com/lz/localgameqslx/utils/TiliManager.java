package com.lz.localgameqslx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.localgameqslx.bean.TiliBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Practice energy per scene ("tl_<mtype>", "tl_free_print") and day: each scene's TiliBean gives
 * the free rounds (tili) and the reward ads that may refill them (adtimes). The rounds used and
 * the ads watched are counted per day; the scene config is kept so a restart has it before the
 * server answers.
 */
public class TiliManager {

    private static final String FILE_NAME = "localgameqslx_tili";
    private static final String KEY_TILI_BEANS = "tiliBeans";

    private static TiliManager mInstance;

    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private Gson mGson = new Gson();
    private List<TiliBean> mListTiliBeans;

    public enum TiliFloatType {
        VIP, AD_VIP
    }

    private TiliManager(Context context) {
        mContext = context.getApplicationContext();
        mSharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String json = mSharedPreferences.getString(KEY_TILI_BEANS, "");
        if (!TextUtils.isEmpty(json)) {
            mListTiliBeans = mGson.fromJson(json, new TypeToken<List<TiliBean>>() {
            }.getType());
        }
    }

    public static synchronized TiliManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TiliManager(context);
        }
        return mInstance;
    }

    public void setmListTiliBeans(List<TiliBean> listTiliBeans) {
        mListTiliBeans = listTiliBeans;
        mSharedPreferences.edit().putString(KEY_TILI_BEANS, mGson.toJson(listTiliBeans)).apply();
    }

    private TiliBean getTiliBean(String scene) {
        if (mListTiliBeans != null) {
            for (TiliBean tiliBean : mListTiliBeans) {
                if (tiliBean != null && TextUtils.equals(scene, tiliBean.getScene())) {
                    return tiliBean;
                }
            }
        }
        return null;
    }

    private String getUsedKey(String scene) {
        return "used_" + getToday() + "_" + scene;
    }

    private String getAdKey(String scene) {
        return "ad_" + getToday() + "_" + scene;
    }

    private String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * VIP users and scenes without energy config always have energy.
     */
    public boolean hasTili(String scene) {
        if (AccountManager.getInstance(mContext).canUseVip()) {
            return true;
        }
        TiliBean tiliBean = getTiliBean(scene);
        if (tiliBean == null) {
            return true;
        }
        return mSharedPreferences.getInt(getUsedKey(scene), 0) < tiliBean.getTili();
    }

    // 用掉一次
    public void cutTili(String scene) {
        String key = getUsedKey(scene);
        mSharedPreferences.edit().putInt(key, mSharedPreferences.getInt(key, 0) + 1).apply();
    }

    // 恢复体力(看完广告)
    public void clearTili(String scene) {
        mSharedPreferences.edit().putInt(getUsedKey(scene), 0).apply();
    }

    public void addAdTimes(String scene) {
        String key = getAdKey(scene);
        mSharedPreferences.edit().putInt(key, mSharedPreferences.getInt(key, 0) + 1).apply();
    }

    /**
     * Once the day's ads for the scene are used up only VIP is offered, before that ad or VIP.
     */
    public TiliFloatType checkFloatType(String scene) {
        TiliBean tiliBean = getTiliBean(scene);
        int adtimes = tiliBean == null ? 0 : tiliBean.getAdtimes();
        if (mSharedPreferences.getInt(getAdKey(scene), 0) >= adtimes) {
            return TiliFloatType.VIP;
        }
        return TiliFloatType.AD_VIP;
    }
}
