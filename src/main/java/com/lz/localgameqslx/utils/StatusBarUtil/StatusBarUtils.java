/*
 * Sets how the status bar looks for one activity: a solid colour, dark or light icons, or a
 * transparent bar with the page drawn beneath it, plus the bar's pixel height so pages can pad for
 * it. The two methods that change system UI flags keep the flags already set, so
 * setTranslucentStatusBar and setStatusBarFontColor can be called in either order without undoing
 * each other.
 */
package com.lz.localgameqslx.utils.StatusBarUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Colours the status bar with a colour drawable (the callers pass colour resources).
     */
    public static void setStatusBarBg(Activity activity, Drawable drawable) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while the translucent flag is set, and the window only
        // paints the bar colour with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Any other drawable leaves the bar colour as it was, though the window flags above are
        // still changed.
        if (drawable instanceof ColorDrawable) {
            window.setStatusBarColor(((ColorDrawable) drawable).getColor());
        }
    }

    /**
     * dark = true: dark icons and text on a light status bar.
     */
    public static void setStatusBarFontColor(Activity activity, boolean dark) {
        // The light-status-bar flag only exists from Android M, so older versions keep their
        // default icon colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags so only the one bit changes, which keeps any layout flags
        // set by setTranslucentStatusBar.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Transparent status bar with the page drawn under it; the page leaves getStatusBarHeight at
     * its top where it needs to.
     */
    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension by name; an id of 0 means it was not found, and
        // the height is then reported as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
