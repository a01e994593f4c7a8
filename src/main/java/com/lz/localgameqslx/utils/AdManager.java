package com.lz.localgameqslx.utils;

import android.app.Activity;
import android.content.Context;

import com.lz.localgameqslx.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * Plays reward ads for a scene through the ad library and reports each finished play to the
 * server before passing the result on to the caller.
 */
public class AdManager {

    private static AdManager mInstance;

    public static synchronized AdManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    public void playJlAd(final Context context, final String scene, final AdPlayUtil.AdPlayStatus adPlayStatus) {
        // The ad needs an activity; a view's context is its activity, anything else plays on the
        // top activity.
        Activity activity = context instanceof Activity ? (Activity) context : AppManager.getInstance().getTopActivity();
        AdPlayUtil.getInstance(context).playJlAd(activity, new AdPlayUtil.AdPlayStatus() {
            @Override
            public void playSuccess(AdSuccessBean adSuccessBean) {
                if (null != adSuccessBean) {
                    // 上传广告播放数据
                    GameActionUpLoadUtil.submitAdAction(context, scene, adSuccessBean.getType(),
                            adSuccessBean.getCodeid(), adSuccessBean.getClickCnt());
                }
                adPlayStatus.playSuccess(adSuccessBean);
            }

            @Override
            public void playFailed(AdErrorBean adErrorBean) {
                adPlayStatus.playFailed(adErrorBean);
            }

            @Override
            public void playShow(AdShowBean adShowBean) {
                adPlayStatus.playShow(adShowBean);
            }
        });
    }
}
