/*
 * Runs the personal page. It shows either a logged-out layout or the user's avatar, nickname and
 * VIP state, and it routes taps to login, logout, AccountActivity, CzVipActivity, CtbActivity,
 * AboutUsActivity and the agreement pages. Login state comes from a persisted WeChat login flag.
 * onResume calls checkUserInfo, which either resets the widgets to their defaults or sends two
 * independent form requests whose success callbacks fill in VIP and profile data. Login sends a
 * WeChat authorization after registering a callback on IndexActivity that sets the flag and
 * refreshes the page. Logout calls the server and clears the flag only when the server reports
 * status 0. mAntiShake, mClickListener and mGson are not declared here, so they come from a
 * superclass.
 */
package com.lz.localgameqslx.activity.Mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.activity.Index.IndexActivity;
import com.lz.localgameqslx.activity.Index.UnlockFloatView;
import com.lz.localgameqslx.activity.LianXi.Ctb.CtbActivity;
import com.lz.localgameqslx.activity.Vip.CzVipActivity;
import com.lz.localgameqslx.bean.ClickBean;
import com.lz.localgameqslx.bean.UserAccountBean;
import com.lz.localgameqslx.bean.UserInfoBean;
import com.lz.localgameqslx.bean.VipInfoBean;
import com.lz.localgameqslx.interfac.IOnSuccess;
import com.lz.localgameqslx.interfac.IOnWxLoginOrBind;
import com.lz.localgameqslx.utils.AccountManager;
import com.lz.localgameqslx.utils.AppManager;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.ClickUtil;
import com.lz.localgameqslx.utils.FloatShowUtil;
import com.lz.localgameqslx.utils.GlideUtils.GlideUtil;
import com.lz.localgameqslx.utils.HTTPUtils.HttpUtil;
import com.lz.localgameqslx.utils.JsonUtil;
import com.lz.localgameqslx.utils.RequestFailStausUtil;
import com.lz.localgameqslx.utils.ScreenUtils;
import com.lz.localgameqslx.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameqslx.utils.ToastUtils;
import com.lz.localgameqslx.utils.UnicodeUtil;
import com.lz.localgameqslx.view.BounceScrollView;
import com.lz.localgameqslx.view.CheckBoxView;
import com.lz.localgameqslx.wxapi.WXEntryActivity;
import com.lz.localgameqslx.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MineActivity extends BaseActivity {

    /**
     * Set while a logout request is in flight, so repeated taps do not send a second one. Both
     * response callbacks clear it once they have handled the answer.
     */
    private boolean mBooleanIsLogout;

    private ImageView mImageUserHead;
    private TextView mTextNickName;
    private ImageView iv_vip_status;
    private ImageView mIvVipTitle;
    private TextView mTextVipInfo;
    private TextView mTextVipBtn;

    private LinearLayout ll_unlogin;
    private LinearLayout ll_user_info;
    private LinearLayout ll_grzl;
    private TextView btn_login;
    private TextView btn_logout;
    private FrameLayout fl_user_head_border;
    private TextView tvLoginDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Looks up every widget that checkUserInfo and the network callbacks rewrite, then
        // attaches the one inherited click listener to each tappable control. btn_login and
        // btn_logout keep their fields for visibility changes and performClick.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        fl_user_head_border = findViewById(R.id.fl_user_head_border);
        mImageUserHead = findViewById(R.id.iv_user_head);
        mTextNickName = findViewById(R.id.tv_user_nick);
        tvLoginDes = findViewById(R.id.tv_login_des);
        iv_vip_status = findViewById(R.id.iv_vip_status);
        mIvVipTitle = findViewById(R.id.iv_vip_title);
        mTextVipInfo = findViewById(R.id.tv_vip_info);
        mTextVipBtn = findViewById(R.id.tv_vip_btn);
        ll_unlogin = findViewById(R.id.ll_unlogin);
        ll_user_info = findViewById(R.id.ll_user_info);
        ll_grzl = findViewById(R.id.ll_grzl);
        btn_login = findViewById(R.id.btn_login);
        btn_logout = findViewById(R.id.btn_logout);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.btn_share).setOnClickListener(mClickListener);
        findViewById(R.id.fl_vip).setOnClickListener(mClickListener);
        findViewById(R.id.iv_user_head).setOnClickListener(mClickListener);
        findViewById(R.id.ll_user_info).setOnClickListener(mClickListener);

        findViewById(R.id.btn_login).setOnClickListener(mClickListener);
        findViewById(R.id.btn_logout).setOnClickListener(mClickListener);
        findViewById(R.id.tv_yonghuxieyi).setOnClickListener(mClickListener);
        findViewById(R.id.tv_yinsizhengce).setOnClickListener(mClickListener);
        findViewById(R.id.ll_yhxy).setOnClickListener(mClickListener);
        findViewById(R.id.ll_yszc).setOnClickListener(mClickListener);
        findViewById(R.id.ll_yjfk).setOnClickListener(mClickListener);
        findViewById(R.id.ll_gywm).setOnClickListener(mClickListener);
        findViewById(R.id.fl_ctb).setOnClickListener(mClickListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here also covers returning from the account, VIP and unlock screens, since
        // each of them resumes this activity.
        checkUserInfo();
    }

    /**
     * Called on every resume, after login, after logout and when the account screen reports a
     * change. In the logged-in branch the visibility switches take effect at once, while the two
     * requests fill the header later. Until they answer, the header keeps whatever it showed
     * before.
     */
    public void checkUserInfo() {
        boolean isWxLogin = SharedPreferencesUtil.getInstance(this).getIsWxLogin();
        if (isWxLogin) {
            //获取vip信息
            getUserVipData();
            //获取用户信息
            getUserData();

            ll_unlogin.setVisibility(View.GONE);
            ll_grzl.setVisibility(View.VISIBLE);
            btn_logout.setVisibility(View.VISIBLE);
        } else {
            //未登录
            mImageUserHead.setImageResource(R.mipmap.mine_tx_mr);
            mTextNickName.setText("未登录");
            tvLoginDes.setText("轻松提升计算思维能力");
            iv_vip_status.setImageResource(R.mipmap.mine_vip_g);
            mIvVipTitle.setImageResource(R.mipmap.mine_vip_bt1);
            mTextVipInfo.setText("尚未开通VIP");
            mTextVipBtn.setText("升级");
            ll_unlogin.setVisibility(View.VISIBLE);
            ll_grzl.setVisibility(View.GONE);
            btn_logout.setVisibility(View.GONE);
            // The head border is shown with the default avatar. getUserData hides it only when a
            // remote avatar is loaded.
            fl_user_head_border.setVisibility(View.VISIBLE);
        }
    }

    //获取vip信息
    private void getUserVipData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserVipInfo");
        // An empty body is ignored and a transport failure does nothing, so in those cases the VIP
        // widgets keep their previous state.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/com/vip/vip.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                int status = vipInfoBean.getStatus();
                if (status == 0) {
                    String isvip = vipInfoBean.getIsvip();
                    // The VIP flag is persisted on every status-0 answer. An isvip of "1" means
                    // VIP, and any other value, including null, means not VIP.
                    SharedPreferencesUtil.getInstance(MineActivity.this).setIsVip("1".equals(isvip));
                    if ("1".equals(isvip)) {
                        iv_vip_status.setImageResource(R.mipmap.mine_vip_l);
                        String expire_date = vipInfoBean.getExpire_date();

                        mIvVipTitle.setImageResource(R.mipmap.mine_vip_bt2);
                        // The expiry date is shown exactly as the server sent it, with no parsing
                        // or reformatting.
                        mTextVipInfo.setText("有效期：" + expire_date);
                        mTextVipBtn.setText("查看");
                    } else {
                        iv_vip_status.setImageResource(R.mipmap.mine_vip_g);
                        mIvVipTitle.setImageResource(R.mipmap.mine_vip_bt1);
                        mTextVipInfo.setText("尚未开通VIP");
                        mTextVipBtn.setText("升级");
                    }
                } else {
                    // Any non-zero status is handed to RequestFailStausUtil together with the raw
                    // body.
                    RequestFailStausUtil.handlerRequestErrorStatus(MineActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    //获取用户信息
    public void getUserData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserInfo");
        // Same request pattern as getUserVipData: an empty body is ignored, a failure does
        // nothing, and a non-zero status goes to RequestFailStausUtil.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                int status = userInfoBean.getStatus();
                if (status == 0) {
                    String headurl = userInfoBean.getHeadurl();
                    if (!TextUtils.isEmpty(headurl)) {
                        // The avatar url arrives URL-encoded. URLDecoder.decode uses the platform
                        // default charset and turns '+' into a space before GlideUtil loads the
                        // image. A loaded remote avatar hides the border frame.
                        GlideUtil.loadBitmap(MineActivity.this, mImageUserHead, URLDecoder.decode(headurl));
                        fl_user_head_border.setVisibility(View.GONE);
                    } else {
                        mImageUserHead.setImageResource(R.mipmap.mine_tx_mr);
                        fl_user_head_border.setVisibility(View.VISIBLE);
                    }
                    String nickname = userInfoBean.getNickname();
                    // An empty nickname leaves the text view unchanged, so it can still show text
                    // set earlier. A non-empty one is URL-decoded first and then passed through
                    // UnicodeUtil.unicodeToString; for example, a+b%21 becomes a b! before that
                    // second step.
                    if (!TextUtils.isEmpty(nickname)) {
                        nickname = URLDecoder.decode(nickname);
                        nickname = UnicodeUtil.unicodeToString(nickname);
                        mTextNickName.setText(nickname);
                    }
                    tvLoginDes.setText("轻松提升计算思维能力");
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(MineActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    //登出
    private void logout(final IOnSuccess onSuccess) {
        // Returns at once while a previous logout is still pending, so its onSuccess is never
        // called for the dropped tap.
        if (mBooleanIsLogout) {
            return;
        }
        mBooleanIsLogout = true;

        // Sends no form parameters. The login state itself is changed only by the onSuccess passed
        // in.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/LoginOut.ashx", null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                JSONObject jsonResult = new JSONObject(result);
                // JsonUtil falls back to -1 when it cannot read status, and -1 is treated as an
                // error.
                int status = JsonUtil.getIntInJson(jsonResult, "status", -1);
                if (status == 0) {
                    if (onSuccess != null) {
                        onSuccess.success();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(MineActivity.this, result);
                }

                mBooleanIsLogout = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络!");
                mBooleanIsLogout = false;
            }
        });
    }

    @Override
    protected void onPageViewClick(View v) {
        // Clicks that mAntiShake rejects are dropped before any branch runs.
        if (mAntiShake.check(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_share) {
            // Both the share panel and the unlock panel are attached to the fl_float container
            // through FloatShowUtil.ShowFC.
            ShareFloatView shareFloatView = new ShareFloatView(this);
            ViewGroup root = findViewById(R.id.fl_float);
            FloatShowUtil.ShowFC(root, shareFloatView);
        } else if (id == R.id.iv_user_head) {
            //查看用户信息
            boolean isWxLogin = SharedPreferencesUtil.getInstance(this).getIsWxLogin();
            if (isWxLogin) {
                // Request code 0 is the one onActivityResult checks for the account screen's
                // answer. A tap on the avatar while logged out does nothing.
                startActivityForResult(new Intent(this, AccountActivity.class), 0);
            }
        } else if (id == R.id.ll_user_info) {
            //查看用户信息
            boolean isWxLogin = SharedPreferencesUtil.getInstance(this).getIsWxLogin();
            if (isWxLogin) {
                startActivityForResult(new Intent(this, AccountActivity.class), 0);
            } else {
                //引导登录！
                btn_login.performClick();
            }
        } else if (id == R.id.fl_vip) {
            //升级vip
            startActivity(new Intent(this, CzVipActivity.class));
        } else if (id == R.id.fl_ctb) {
            // Without VIP access an unlock panel is shown, and CtbActivity opens only from that
            // panel's success callback. With access, CtbActivity opens directly.
            if (!AccountManager.getInstance(this).canUseVip()) {
                UnlockFloatView unLockFloatView = new UnlockFloatView(this, UnlockFloatView.UnlockFloatType.VIP);
                unLockFloatView.setUnlockSuccess(new IOnSuccess() {
                    @Override
                    public void success() {
                        Intent ctbIntent = new Intent(MineActivity.this, CtbActivity.class);
                        startActivity(ctbIntent);
                    }
                });
                ViewGroup root = findViewById(R.id.fl_float);
                FloatShowUtil.ShowFC(root, unLockFloatView);
            } else {
                Intent ctbIntent = new Intent(MineActivity.this, CtbActivity.class);
                startActivity(ctbIntent);
            }
        } else if (id == R.id.btn_login) {
            //登录
            CheckBoxView cb_xieyi = findViewById(R.id.cb_xieyi);
            // Consent is required before anything else, and no callback is registered without it.
            if (!cb_xieyi.isChecked()) {//必选是否同意用户协议和隐私政策!
                ToastUtils.showShortToast(this, "请先勾选同意用户协议与隐私政策");
                BounceScrollView mScrollView = findViewById(R.id.mScrollView);
                // Posting the scroll defers it to a later pass of the UI message queue. scrollview
                // is the inner scrolling view that BounceScrollView exposes, and FOCUS_DOWN
                // scrolls it to the bottom.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollview.fullScroll(View.FOCUS_DOWN);
                    }
                });
                return;
            }
            if (!ApkFile.isAPKinstall(this, "com.tencent.mm")) {
                ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
                return;
            }
            // If AppManager tracks no IndexActivity, the authorization is still sent, but no
            // callback here updates the flag or the page.
            Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
            if (activity != null) {
                ((IndexActivity) activity).setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean accountBean) {
                        SharedPreferencesUtil.getInstance(MineActivity.this).setIsWxLogin(true);
                        checkUserInfo();
                        // Unticking the agreement box means the next login attempt needs fresh
                        // consent. cb_xieyi is the local captured by this callback.
                        cb_xieyi.setChecked(false);
                    }
                });
            }
            //发起微信授权
            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, false);
            wxapi.registerApp(WXEntryActivity.APP_ID);//注册app到微信
            // A second check through the WeChat SDK, after the package-manager check above.
            if (!wxapi.isWXAppInstalled()) {
                ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
                return;
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                // Same fixed scope and state as in LoginView. The SDK returns the state with the
                // authorization response.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_login";
                wxapi.sendReq(req);
            }
        } else if (id == R.id.btn_logout) {
            logout(new IOnSuccess() {
                @Override
                public void success() {
                    // The flag is cleared only after the server confirms with status 0.
                    // checkUserInfo then resets the header and VIP area to the logged-out
                    // defaults.
                    SharedPreferencesUtil.getInstance(MineActivity.this).setIsWxLogin(false);
                    checkUserInfo();
                }
            });
        } else if (id == R.id.tv_yonghuxieyi) {
            // The tv_ links and the ll_ rows for the user agreement and privacy policy all build
            // the same kind of ClickBean: method WebViewWithoutParams and a JSON config holding
            // only the asset url. JSONObject.put declares JSONException, hence each catch.
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject config = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                String url = "file:///android_asset/yonghuxieyi.html";
                config.put("url", url);
                clickBean.setConfig(config.toString());
                ClickUtil.click(this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_yinsizhengce) {
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject config = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                String url = "file:///android_asset/yinsizhengce.html";
                config.put("url", url);
                clickBean.setConfig(config.toString());
                ClickUtil.click(this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ll_yhxy) {
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject config = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                String url = "file:///android_asset/yonghuxieyi.html";
                config.put("url", url);
                clickBean.setConfig(config.toString());
                ClickUtil.click(this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ll_yszc) {
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject config = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                String url = "file:///android_asset/yinsizhengce.html";
                config.put("url", url);
                clickBean.setConfig(config.toString());
                ClickUtil.click(this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ll_gywm) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (id == R.id.ll_yjfk) {
            // Dispatches the OpenFanKui method with no config, unlike the web view entries.
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenFanKui");
            ClickUtil.click(MineActivity.this, clickBean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent is ignored, even when resultCode is RESULT_OK.
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Only an explicit true zhuxiao_status extra, sent with RESULT_OK for request code
                // 0, triggers a refresh. A missing extra defaults to false.
                boolean zhuxiao_status = data.getBooleanExtra("zhuxiao_status", false);
                if (zhuxiao_status){
                    checkUserInfo();
                }
            }
        }
    }
}
