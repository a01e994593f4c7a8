/*
 * Stand-in for the maker's ad library (com.lz.lzadutis), which cannot be had: plays splash (kp)
 * and reward (jl) ads. No ad network is reached. An ad plays only where the stored plan
 * (AdShowConfig, a list of AdPlayDetailBean) has an entry of its type, else playFailed; the code
 * id comes from the stored ad ids (AdShowIds, Adids JSON) for the entry's platform. The splash ad
 * is a plain placeholder block with the word "广告" put into the given container. Callbacks come
 * on the main thread, never from inside the play call.
 */
package com.lz.lzadutis.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdPlayDetailBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.bean.Adids;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;

import java.util.List;

public class AdPlayUtil {
    private static AdPlayUtil mInstance;
    private Context mContext;
    private Gson mGson = new Gson();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private AdPlayUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AdPlayUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdPlayUtil(context);
        }
        return mInstance;
    }

    /**
     * Splash ad: shows the placeholder in container (w x h px), reports playShow, and after about
     * one second playSuccess.
     */
    public void playKpAd(Activity activity, FrameLayout container, int w, int h, final AdPlayStatus adPlayStatus) {
        AdPlayDetailBean plan = getPlan("kp");
        if (plan == null) {
            postFailed("kp", adPlayStatus);
            return;
        }
        final String codeid = getCodeid(plan);
        TextView adView = new TextView(activity);
        adView.setText("广告");
        adView.setTextSize(40);
        adView.setTextColor(Color.parseColor("#3e2723"));
        adView.setBackgroundColor(Color.parseColor("#ffcc80"));
        adView.setGravity(Gravity.CENTER);
        container.removeAllViews();
        container.addView(adView, new FrameLayout.LayoutParams(w, h));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adPlayStatus.playShow(new AdShowBean("kp", codeid));
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adPlayStatus.playSuccess(new AdSuccessBean(codeid, "kp", 0));
            }
        }, 1000);
    }

    /**
     * Reward ad: reports playShow, then playSuccess (the reward is granted).
     */
    public void playJlAd(Activity activity, final AdPlayStatus adPlayStatus) {
        AdPlayDetailBean plan = getPlan("jl");
        if (plan == null) {
            postFailed("jl", adPlayStatus);
            return;
        }
        final String codeid = getCodeid(plan);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adPlayStatus.playShow(new AdShowBean("jl", codeid));
                adPlayStatus.playSuccess(new AdSuccessBean(codeid, "jl", 0));
            }
        });
    }

    private void postFailed(final String type, final AdPlayStatus adPlayStatus) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adPlayStatus.playFailed(new AdErrorBean(type, "广告计划中没有该类型的广告"));
            }
        });
    }

    // The first plan entry of this type, or null.
    private AdPlayDetailBean getPlan(String type) {
        String adShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(mContext).getAdShowConfig();
        if (TextUtils.isEmpty(adShowConfig)) return null;
        List<AdPlayDetailBean> list = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
        }.getType());
        if (list == null) return null;
        for (AdPlayDetailBean bean : list) {
            if (bean != null && type.equals(bean.getType())) {
                return bean;
            }
        }
        return null;
    }

    private String getCodeid(AdPlayDetailBean plan) {
        String adShowIds = LzAdAndOcpcSharedPreferencesUtil.getInstance(mContext).getAdShowIds();
        Adids adids = null;
        try {
            adids = mGson.fromJson(adShowIds, Adids.class);
        } catch (Exception e) {
            // the stored value is not the ids' JSON
        }
        if (adids == null) return "";
        boolean gdt = "plat_gdt".equals(plan.getPlat());
        String codeid;
        if ("kp".equals(plan.getType())) {
            codeid = gdt ? adids.getGdt_kp_codeid() : adids.getCsj_kp_codeid();
        } else {
            codeid = gdt ? adids.getGdt_aw_codeid() : adids.getCsj_aw_codeid();
        }
        return codeid == null ? "" : codeid;
    }

    public interface AdPlayStatus {
        void playSuccess(AdSuccessBean adSuccessBean);

        void playFailed(AdErrorBean adErrorBean);

        void playShow(AdShowBean adShowBean);
    }
}
