/*
 * Finishes WeChat's callbacks to the app. Each response or request that WeChat routes here ends
 * with finish(), so the page never stays open. A granted login code goes to the server in a form
 * post, and only a status-0 answer is stored and passed on. Failed requests and non-zero statuses
 * are reported and end the page the same way.
 */
package com.lz.localgameqslx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.localgameqslx.activity.Index.IndexActivity;
import com.lz.localgameqslx.bean.UserAccountBean;
import com.lz.localgameqslx.interfac.IOnWxLoginOrBind;
import com.lz.localgameqslx.utils.AppManager;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.HTTPUtils.HttpUtil;
import com.lz.localgameqslx.utils.RequestFailStausUtil;
import com.lz.localgameqslx.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Receives WeChat's responses. A granted login (SendAuth) sends its code to the server, stores the
 * returned account, marks the WeChat login and calls the callback kept on IndexActivity; any other
 * response only closes this page.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created in onCreate and reused by onNewIntent, so onCreate must run first.
     */
    private IWXAPI mWxApi;
    private Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // An intent that is no WeChat response gets no callback, so nothing would close the page.
        if (!mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent() returns this new response rather than the
        // one that created the page.
        setIntent(intent);
        if (!mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that WeChat starts are not handled; the page only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an authorisation response with ERR_OK carries a usable code.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            wxLogin(((SendAuth.Resp) baseResp).code);
        } else {// 取消、拒绝授权或其他回应
            finish();
        }
    }

    private void wxLogin(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "wxLogin");
        map.put("code", code);
        HttpUtil.getInstance().postFormRequest(this, HttpUtil.BASE_URL + "webservice/account/WxLogin.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                // An empty body has no account to store, so the page simply closes.
                if (TextUtils.isEmpty(data)) {
                    finish();
                    return;
                }
                UserAccountBean userAccountBean = mGson.fromJson(data, UserAccountBean.class);
                // Status 0 is the success case. Other statuses go to RequestFailStausUtil together
                // with the raw body.
                if (userAccountBean.getStatus() == 0) {
                    // A blank userid keeps any stored one, but the token is always overwritten.
                    if (!TextUtils.isEmpty(userAccountBean.getUserid())) {
                        SharedPreferencesUtil.getInstance(WXEntryActivity.this).setUserid(userAccountBean.getUserid());
                    }
                    SharedPreferencesUtil.getInstance(WXEntryActivity.this).setToken(userAccountBean.getToken());
                    // Set here for every login path: the main page's own callback does not set it.
                    SharedPreferencesUtil.getInstance(WXEntryActivity.this).setIsWxLogin(true);
                    // The callback runs only if IndexActivity is still alive in AppManager and has
                    // set one; otherwise the login is only stored.
                    Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
                    if (indexActivity != null) {
                        IOnWxLoginOrBind iOnWxLoginOrBind = ((IndexActivity) indexActivity).getiOnWxLoginOrBind();
                        if (iOnWxLoginOrBind != null) {
                            iOnWxLoginOrBind.onBindOrLoginResult(userAccountBean);
                        }
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this, data);
                }
                finish();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failures show a toast and close the page without touching the stored
                // account.
                ToastUtils.showShortToast(WXEntryActivity.this, "请检查当前网络!");
                finish();
            }
        });
    }
}
