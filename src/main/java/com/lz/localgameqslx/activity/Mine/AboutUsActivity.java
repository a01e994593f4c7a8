package com.lz.localgameqslx.activity.Mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.bean.ClickBean;
import com.lz.localgameqslx.bean.VersionCheckBean;
import com.lz.localgameqslx.utils.ApkFile;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.ClickUtil;
import com.lz.localgameqslx.utils.DialogUtil;
import com.lz.localgameqslx.utils.HTTPUtils.HttpUtil;
import com.lz.localgameqslx.utils.RequestFailStausUtil;
import com.lz.localgameqslx.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameqslx.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class AboutUsActivity extends BaseActivity {

    /**
     * Filled in initView; it stays null if the package lookup fails, and then any successful check
     * shows the update dialog.
     */
    private String mStringVersionName;

    /**
     * True while a version check request is in flight; cleared in both callbacks.
     */
    private boolean mBooleanIsVersionCheck;

    private static final String BeiAnString = "浙ICP备20005722号-56A";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    private void initView(){
        StatusBarUtils.setStatusBarBg(this,getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this,true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        TextView appVersion =  findViewById(R.id.tv_app_version);
        try {
            // A lookup failure is only logged, leaving the version label at its layout text.
            PackageInfo mInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mStringVersionName = mInfo.versionName;
            appVersion.setText("V"+mStringVersionName);
        }catch (Exception e){
            e.printStackTrace();
        }
        FrameLayout flCheckVersion = findViewById(R.id.fl_check_version);
        flCheckVersion.setOnClickListener(mClickListener);

        FrameLayout flKefu = findViewById(R.id.fl_kefu);
        flKefu.setOnClickListener(mClickListener);

        TextView tvBeian = findViewById(R.id.tv_beian);
        tvBeian.setText(SharedPreferencesUtil.getInstance(this).getAppCompany()+"（版权所有）"
                +"\nAPP备案号："+BeiAnString);
        tvBeian.setOnClickListener(mClickListener);
    }

    @Override
    protected void onPageViewClick(View v) {
        if(mAntiShake.check(v)){
            return;
        }
        int id = v.getId();
        if(id == R.id.iv_back){
            finish();
        }if(id == R.id.fl_check_version){
            versionCheckWxcs();
        }else if(id == R.id.fl_kefu){
            // Feedback opens WeChat, so the package check comes first and stops with a toast when
            // WeChat is not installed.
            boolean status = ApkFile.isAPKinstall(this,"com.tencent.mm");
            if(!status){
                ToastUtils.showShortToast(this,"您的设备未安装微信客户端");
                return;
            }

            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenWxfk");
            ClickUtil.click(this,clickBean);
        }else if(id == R.id.tv_beian){
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("Browser");
            clickBean.setUrl("https://beian.miit.gov.cn/");
            ClickUtil.click(this,clickBean);
        }
    }

    public void versionCheckWxcs() {
        if (mBooleanIsVersionCheck) { return;}
        mBooleanIsVersionCheck = true;
        HashMap<String, String> mHashMapParams = new HashMap<>();
        mHashMapParams.put("action", "versionCheck");
        HttpUtil.getInstance().postFormRequest(this, "https://app.service.example//webservice/base/VersionCheck.ashx", mHashMapParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                mBooleanIsVersionCheck = false;
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                VersionCheckBean versionCheckBean = mGson.fromJson(data, VersionCheckBean.class);
                if (versionCheckBean == null) {
                    return;
                }
                // Status 0 means the server answered normally; any other status is passed to the
                // shared error handler with the raw response.
                if (versionCheckBean.getStatus() == 0) {
                    String versionName = versionCheckBean.getVersionname();
                    String note = versionCheckBean.getNote();
                    String url = versionCheckBean.getUrl();
                    String dloadType = versionCheckBean.getDloadtype();
                    // Only an exact, non-empty match with the installed version counts as current;
                    // a different or missing name, e.g. 1.2.1 against an installed 1.2.0, opens
                    // the update dialog.
                    if (!TextUtils.isEmpty(versionName)
                            && versionName.equals(mStringVersionName)) {
                        ToastUtils.showShortToast(AboutUsActivity.this,"当前已是最新版本");
                    } else {
                        DialogUtil.getInstance().showUpdataVersionDialog(AboutUsActivity.this, "1",versionName,note,url,dloadType);
                    }

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(AboutUsActivity.this, data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsVersionCheck = false;
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }
}
