package com.lz.localgameqslx.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a float view as the only child of its container, and clears it again.
 */
public class FloatShowUtil {

    /**
     * A null container (a float opened before its page was found) shows nothing.
     */
    public static void ShowFC(ViewGroup container, View child) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
    }

    public static void HideFC(ViewGroup container) {
        container.setVisibility(View.GONE);
        container.removeAllViews();
    }
}
