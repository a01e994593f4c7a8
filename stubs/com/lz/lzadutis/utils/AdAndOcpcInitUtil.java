/*
 * Stand-in for the maker's ad library (com.lz.lzadutis), which cannot be had: set-up of the ad
 * and conversion-tracking SDKs. The stand-in has no SDKs, so there is nothing to set up; the ads
 * are played by AdUtils.AdPlayUtil from the stored plan alone.
 */
package com.lz.lzadutis.utils;

import android.content.Context;

public class AdAndOcpcInitUtil {

    public static void initAdSdks(Context context) {
    }
}
