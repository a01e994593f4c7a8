/*
 * Detaches a view from its parent group so it can be added elsewhere; a view with no parent is
 * left unchanged.
 */
package com.lz.localgameqslx.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {

    public static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
