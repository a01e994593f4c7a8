package com.lz.localgameqslx.utils.HTTPUtils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lz.localgameqslx.AppDriver;
import com.lz.localgameqslx.AppTestCase;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest extends AppTestCase {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Posts through HttpUtil and returns the reply (or "failure") delivered on the main thread. */
    private JSONObject post(String url, HashMap<String, String> params) throws Exception {
        String[] reply = {null};
        HttpUtil.getInstance().postFormRequest(app, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                reply[0] = result;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                reply[0] = "{\"status\":-1}";
            }
        });
        AppDriver.waitUntil("the reply", () -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    @Test
    public void serverUrlReplacesSchemeAndHostOnlyWhenSet() throws Exception {
        assertEquals(0, post("https://app.service.example//webservice/base/UserReg.ashx", null).getInt("status"));
        assertEquals("placeholder host reached the stand-in", 1, server.getUserCount());

        System.clearProperty("server.url");
        assertEquals(0, post(server.getUrl() + "//webservice/base/UserReg.ashx", null).getInt("status"));
        assertEquals("unset: the URL is used as written", 2, server.getUserCount());
    }

    @Test
    public void storedUseridAndTokenJoinEveryFormUnlessGiven() throws Exception {
        JSONObject reg = post(HttpUtil.BASE_URL + "webservice/base/UserReg.ashx", null);
        SharedPreferencesUtil.getInstance(app).setUserid(reg.getString("userid"));
        SharedPreferencesUtil.getInstance(app).setToken(reg.getString("token"));

        assertEquals(0, post(HttpUtil.BASE_URL + "webservice/base/AutoLogin.ashx", null).getInt("status"));
        HashMap<String, String> own = new HashMap<>();
        own.put("action", "getUserVipInfo");
        assertEquals("0", post(HttpUtil.BASE_URL + "miniapp/com/vip/vip.ashx", own).getString("isvip"));
        own.put("token", "other");
        assertEquals("the caller's own token is kept", 3, post(HttpUtil.BASE_URL + "miniapp/com/vip/vip.ashx", own).getInt("status"));
    }
}
