package com.lz.localgameqslx.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Sets width, height and (when given) margins {left, top, right, bottom} of a view inside a
 * FrameLayout or a LinearLayout. The view's other layout settings (gravity, weight) are kept.
 * A null margins array keeps the current margins.
 */
public class LayoutParamsUtil {

    public static void setFrameLayoutParams(View view, int width, int height, int[] margins) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        FrameLayout.LayoutParams params = old instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) old : new FrameLayout.LayoutParams(width, height);
        params.width = width;
        params.height = height;
        if (margins != null) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        view.setLayoutParams(params);
    }

    public static void setLinearLayoutParams(View view, int width, int height, int[] margins) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        LinearLayout.LayoutParams params = old instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) old : new LinearLayout.LayoutParams(width, height);
        params.width = width;
        params.height = height;
        if (margins != null) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        view.setLayoutParams(params);
    }
}
