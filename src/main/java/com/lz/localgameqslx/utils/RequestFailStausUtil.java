package com.lz.localgameqslx.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.Index.IndexActivity;
import com.lz.localgameqslx.activity.Mine.LoginView;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Handles a server reply with a non-zero status: shows its URL-decoded msg. Status 3 (the login
 * is no longer valid) also asks for a WeChat login: the main page shows its login page, other
 * pages the login panel in their float container.
 */
public class RequestFailStausUtil {

    private static final int STATUS_NEED_LOGIN = 3;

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
            if (JsonUtil.getIntInJson(jsonObject, "status", 0) == STATUS_NEED_LOGIN) {
                ViewGroup flFloat = activity.findViewById(R.id.fl_float);
                if (activity instanceof IndexActivity || null == flFloat) {
                    Intent intent = new Intent(activity, IndexActivity.class);
                    intent.putExtra("type", "login");
                    activity.startActivity(intent);
                } else {
                    FloatShowUtil.ShowFC(flFloat, new LoginView(activity, null));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
