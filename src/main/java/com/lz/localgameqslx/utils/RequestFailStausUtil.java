package com.lz.localgameqslx.utils;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Handles a server reply with a non-zero status: shows its URL-decoded msg.
 */
public class RequestFailStausUtil {

    public static void handlerRequestErrorStatus(Activity activity, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String msg = JsonUtil.getStringInJson(jsonObject, "msg", "");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShortToast(activity, URLDecoder.decode(msg));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
