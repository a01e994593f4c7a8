package com.lz.localgameqslx.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ScreenUtils {

    /**
     * Width of the design the layouts' sizes were taken from, in dp.
     */
    private static final float DESIGN_WIDTH_DP = 375f;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A size from the 375 dp wide design, in pixels scaled to this screen's width: 60 on a
     * 1080 px wide screen gives 173 px.
     */
    public static int getFitScreenSizeDp2Px(Context context, float size) {
        return (int) (size * getScreenWidth(context) / DESIGN_WIDTH_DP + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Hides the navigation bar (it comes back with a swipe) and lays the page out behind it.
     */
    public static void hideSystemUI(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
