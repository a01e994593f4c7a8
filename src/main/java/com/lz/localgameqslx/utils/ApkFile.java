package com.lz.localgameqslx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkFile {

    /**
     * Whether the package is installed. From Android 11 the manifest must name the package in
     * &lt;queries&gt; for it to be visible.
     */
    public static boolean isAPKinstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Authority of the app's FileProvider, as declared in the manifest.
     */
    public static String getProviderAuthor(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
