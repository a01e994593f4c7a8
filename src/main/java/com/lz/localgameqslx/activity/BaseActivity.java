package com.lz.localgameqslx.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.lz.localgameqslx.bean.VersionCheckBean;
import com.lz.localgameqslx.utils.AppManager;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.DialogUtil;
import com.lz.localgameqslx.utils.HTTPUtils.HttpUtil;
import com.lz.localgameqslx.utils.ShakeUtils.AntiShake;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Base of every screen: clicks go through mClickListener to onPageViewClick, and the activity is
 * kept in AppManager's stack while it is alive.
 */
public abstract class BaseActivity extends Activity {

    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    protected AntiShake mAntiShake = new AntiShake();

    protected Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void onPageViewClick(View v) {
    }

    /**
     * Asks the server for the latest version. When its name differs from the installed one, the
     * update dialog is shown. The notified name is stored (IndexActivity clears it at start-up),
     * so one run shows the dialog for a version once, however often the page resumes.
     */
    protected void versionCheck() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "versionCheck");
        HttpUtil.getInstance().postFormRequest(this, HttpUtil.BASE_URL + "webservice/base/VersionCheck.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                if (TextUtils.isEmpty(data)) return;
                VersionCheckBean versionCheckBean = mGson.fromJson(data, VersionCheckBean.class);
                if (versionCheckBean == null || versionCheckBean.getStatus() != 0) return;
                String versionName = versionCheckBean.getVersionname();
                if (TextUtils.isEmpty(versionName)) return;
                String curVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                if (versionName.equals(curVersionName)) return;
                SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(BaseActivity.this);
                if (versionName.equals(sp.getNewVerison())) return;
                sp.setNewVerison(versionName);
                DialogUtil.getInstance().showUpdataVersionDialog(BaseActivity.this, "1", versionName,
                        versionCheckBean.getNote(), versionCheckBean.getUrl(), versionCheckBean.getDloadtype());
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
}
