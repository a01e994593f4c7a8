package com.lz.localgameqslx.utils.ShakeUtils;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a repeat click: check returns true when the same view was accepted less than 500 ms ago.
 */
public class AntiShake {

    private static final long INTERVAL = 500;

    private View mLastView;
    private long mLastTime;

    public boolean check(View v) {
        long now = SystemClock.elapsedRealtime();
        if (v == mLastView && now - mLastTime < INTERVAL) {
            return true;
        }
        mLastView = v;
        mLastTime = now;
        return false;
    }
}
