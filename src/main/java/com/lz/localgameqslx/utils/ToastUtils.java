package com.lz.localgameqslx.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, safe to call from any thread: off the main thread they are posted to it.
 */
public class ToastUtils {

    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Uses the application context, taken from the top live activity.
     */
    public static void showShortToast(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = AppManager.getInstance().getTopActivity();
                if (topActivity == null) {
                    return;
                }
                Toast.makeText(topActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showShortToast(final Context context, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
