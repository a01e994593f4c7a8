/*
 * Screen with a back button and a cancel-account button; the second posts a "zhuxiao" action and
 * reads the JSON status of the reply. Status 0 clears the local WeChat-login and VIP flags and
 * finishes with a result for the caller. Any other status goes to RequestFailStausUtil and a
 * network error shows a toast; in both cases the page stays open so the user can retry.
 */
package com.lz.localgameqslx.activity.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.HTTPUtils.HttpUtil;
import com.lz.localgameqslx.utils.JsonUtil;
import com.lz.localgameqslx.utils.RequestFailStausUtil;
import com.lz.localgameqslx.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameqslx.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Account cancellation: explains what it does; confirming asks the server to remove the WeChat
 * binding, then clears the local login and returns RESULT_OK with zhuxiao_status true.
 */
public class ZhuXiaoActivity extends BaseActivity {

    /**
     * True while a cancellation request is in flight, so a second tap cannot post a duplicate;
     * both callbacks set it back to false.
     */
    private boolean mBooleanIsZhuxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuxiao);
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.btn_back).setOnClickListener(mClickListener);
        findViewById(R.id.btn_zhuxiao).setOnClickListener(mClickListener);
    }

    @Override
    protected void onPageViewClick(View v) {
        // Fast repeated taps are dropped here before any action runs.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_zhuxiao) {
            zhuxiao();
        }
    }

    private void zhuxiao() {
        // Returns silently while an earlier request is still pending.
        if (mBooleanIsZhuxiao) return;
        mBooleanIsZhuxiao = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "zhuxiao");
        HttpUtil.getInstance().postFormRequest(this, HttpUtil.BASE_URL + "webservice/account/ZhuXiao.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                // Reset before parsing, so a malformed reply that throws still leaves the button
                // usable; an empty body changes nothing else.
                mBooleanIsZhuxiao = false;
                if (TextUtils.isEmpty(data)) return;
                JSONObject jsonObject = new JSONObject(data);
                // A missing status reads as -1 and is handled as a failure.
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    // Only these two local flags are changed here; other stored account data is
                    // not touched by this method.
                    SharedPreferencesUtil.getInstance(ZhuXiaoActivity.this).setIsWxLogin(false);
                    SharedPreferencesUtil.getInstance(ZhuXiaoActivity.this).setIsVip(false);
                    Intent intent = new Intent();
                    intent.putExtra("zhuxiao_status", true);
                    // The caller reads zhuxiao_status from this intent in its activity result.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ZhuXiaoActivity.this, data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Reset so the user can tap again after the network error.
                mBooleanIsZhuxiao = false;
                ToastUtils.showShortToast(ZhuXiaoActivity.this, "请检查当前网络!");
            }
        });
    }
}
