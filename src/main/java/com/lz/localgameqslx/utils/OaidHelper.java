package com.lz.localgameqslx.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the device id (OAID) service, which is not part of this build: with a certificate
 * it reports an id derived from the device's ANDROID_ID through the callback; without one it
 * reports nothing (the caller's timeout goes on without it).
 */
public class OaidHelper {

    private AppIdsUpdater mAppIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        mAppIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context, String cert) {
        if (TextUtils.isEmpty(cert)) {
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = "";
        if (!TextUtils.isEmpty(androidId)) {
            oaid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        }
        mAppIdsUpdater.OnIdsAvalid(oaid);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
