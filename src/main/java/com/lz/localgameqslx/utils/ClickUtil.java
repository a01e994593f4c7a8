package com.lz.localgameqslx.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lz.localgameqslx.activity.Mine.FanKuiActivity;
import com.lz.localgameqslx.activity.WebViewActivity;
import com.lz.localgameqslx.bean.ClickBean;
import com.lz.localgameqslx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a ClickBean's method:
 * "WebViewWithoutParams" opens the config's url ({"url": ...}) in WebViewActivity;
 * "OpenFanKui" opens the feedback page;
 * "OpenWxfk" opens the WeChat customer service chat (callers check that WeChat is installed);
 * "Browser" opens the bean's url with ACTION_VIEW.
 */
public class ClickUtil {

    /**
     * WeChat customer service account (WeCom corp id and the service's link): placeholders to be
     * set to the real account.
     */
    private static final String KF_CORP_ID = "YOUR_WECOM_CORP_ID";
    private static final String KF_URL = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";

    public static void click(Context context, ClickBean clickBean) {
        String method = clickBean.getMethod();
        if ("WebViewWithoutParams".equals(method)) {
            try {
                JSONObject config = new JSONObject(clickBean.getConfig());
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", config.getString("url"));
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("OpenFanKui".equals(method)) {
            context.startActivity(new Intent(context, FanKuiActivity.class));
        } else if ("OpenWxfk".equals(method)) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, WXEntryActivity.APP_ID, false);
            wxapi.registerApp(WXEntryActivity.APP_ID);
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = KF_CORP_ID;
            req.url = KF_URL;
            wxapi.sendReq(req);
        } else if ("Browser".equals(method)) {
            // No app that can open the url: nothing happens.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickBean.getUrl()));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
