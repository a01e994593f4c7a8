package com.lz.localgameqslx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Tab bar of the main page, built from a menu config. The app has no menu config, so
 * IndexActivity removes this view and shows fragment_index instead.
 */
public class MainTabbarView extends FrameLayout {

    public MainTabbarView(Context context) {
        this(context, null);
    }

    public MainTabbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hasMenuCfg() {
        return false;
    }

    /**
     * Without a menu config there are no tabs to show.
     */
    public void startMainPage(Activity activity) {
    }

    /**
     * Without a menu config there is no tab to switch to.
     */
    public void toMenuPage(String tabId, String tagId) {
    }
}
