package com.lz.localgameqslx.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.utils.ScreenUtils;
import com.lz.localgameqslx.utils.StatusBarUtil.StatusBarUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * Splash ad shown when the app comes back from the background (IndexActivity's onAppForeground).
 * It closes itself when the ad ends or fails.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        FrameLayout splash_container = findViewById(R.id.splash_container);
        // As on the start-up splash, the ad covers the screen and the translucent status bar.
        int adHeight = ScreenUtils.getScreenHeight(this) + StatusBarUtils.getStatusBarHeight(this);
        AdPlayUtil.getInstance(this).playKpAd(this, splash_container, ScreenUtils.getScreenWidth(this), adHeight, new AdPlayUtil.AdPlayStatus() {
            @Override
            public void playSuccess(AdSuccessBean adSuccessBean) {
                finish();
            }

            @Override
            public void playFailed(AdErrorBean adErrorBean) {
                finish();
            }

            @Override
            public void playShow(AdShowBean adShowBean) {
            }
        });
    }
}
