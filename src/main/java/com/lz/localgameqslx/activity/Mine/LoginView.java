/*
 * Shows a floating login panel. It will not start a WeChat authorization request until the
 * agreement checkbox is ticked, and its two links open the user agreement and privacy policy pages
 * from bundled HTML assets. Every click goes through one shared listener into onPageViewClick.
 * That method first drops any click that mAntiShake.check rejects, then branches on the view id.
 * Before the authorization request is sent, a callback is registered on the running IndexActivity.
 * When that callback fires, it sets the persisted WeChat login flag, closes the panel through its
 * close button and notifies the IOnSuccess passed at construction.
 */
package com.lz.localgameqslx.activity.Mine;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.Index.IndexActivity;
import com.lz.localgameqslx.bean.ClickBean;
import com.lz.localgameqslx.bean.UserAccountBean;
import com.lz.localgameqslx.interfac.CustClickListener;
import com.lz.localgameqslx.interfac.IOnSuccess;
import com.lz.localgameqslx.interfac.IOnWxLoginOrBind;
import com.lz.localgameqslx.utils.ApkFile;
import com.lz.localgameqslx.utils.AppManager;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.ClickUtil;
import com.lz.localgameqslx.utils.ScreenUtils;
import com.lz.localgameqslx.utils.ShakeUtils.AntiShake;
import com.lz.localgameqslx.utils.ToastUtils;
import com.lz.localgameqslx.view.CheckBoxView;
import com.lz.localgameqslx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginView extends FrameLayout {
    /**
     * The layout is inflated by the delegated constructor before loginSuccess is stored. It is
     * read only inside the login result callback, and a null value just skips the notification.
     */
    public LoginView(Context context, IOnSuccess loginSuccess) {
        this(context, null, 0);
        this.loginSuccess = loginSuccess;
    }

    private IOnSuccess loginSuccess;
    private CheckBoxView cb_xieyi;
    private ImageView ivClose;

    /**
     * Field initializers run before this body, so mClickListener already exists when it is
     * attached below. The inflated layout fills this frame, and only the close icon, the login
     * button and the two agreement links get listeners.
     */
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View childView = View.inflate(context, R.layout.view_login_float, null);
        addView(childView, params);

        mAntiShake = new AntiShake();

        ivClose = childView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(mClickListener);
        childView.findViewById(R.id.tv_login).setOnClickListener(mClickListener);
        cb_xieyi = childView.findViewById(R.id.cb_xieyi);
        TextView tv_yonghuxieyi = childView.findViewById(R.id.tv_yonghuxieyi);
        TextView tv_yinsizhengce = childView.findViewById(R.id.tv_yinsizhengce);
        tv_yonghuxieyi.setOnClickListener(mClickListener);
        tv_yinsizhengce.setOnClickListener(mClickListener);
    }


    public int scaleSize(float px) {
        return ScreenUtils.getFitScreenSizeDp2Px(getContext(), px);
    }

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }

        int id = v.getId();
        // Closing hides the parent and removes all of its children, which detaches this view as
        // well. Without a parent nothing happens.
        if (id == R.id.iv_close) {
            ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        } else if (id == R.id.tv_login) {
            // The checkbox test comes first, so without consent neither the client check nor the
            // callback registration runs.
            if (!cb_xieyi.isChecked()) {//必选是否同意用户协议和隐私政策!
                ToastUtils.showShortToast(getContext(), "请先勾选同意用户协议与隐私政策");
                return;
            }
            // The package is checked before any callback is registered, so nothing is registered
            // when the client is missing.
            if (!ApkFile.isAPKinstall(getContext(), "com.tencent.mm")) {
                ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
                return;
            }
            // If AppManager tracks no IndexActivity, the authorization is still sent, but no
            // callback here sets the login flag or closes the panel.
            Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
            if (activity != null) {
                ((IndexActivity) activity).setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean accountBean) {
                        SharedPreferencesUtil.getInstance(getContext()).setIsWxLogin(true);
                        // Reuses the close branch through the click listener to hide and detach
                        // the panel before success is reported.
                        ivClose.performClick();
                        if (loginSuccess!=null){
                            loginSuccess.success();
                        }
                    }
                });
            }
            //发起微信授权
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.APP_ID, false);
            wxapi.registerApp(WXEntryActivity.APP_ID);//注册app到微信
            // This is a second check through the WeChat SDK itself, after the package-manager
            // check above.
            if (!wxapi.isWXAppInstalled()) {
                ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                // Scope and state are fixed strings. The WeChat SDK carries the state value back
                // in its authorization response.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_login";
                wxapi.sendReq(req);
            }
        } else if (id == R.id.tv_yonghuxieyi) {
            // Both agreement links build a ClickBean that names the WebViewWithoutParams method
            // and holds a JSON config with only the asset url, such as {"url": <asset path>}, and
            // hand it to ClickUtil.click. JSONObject.put declares JSONException, hence the catch.
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject config = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                String url = "file:///android_asset/yonghuxieyi.html";
                config.put("url", url);
                clickBean.setConfig(config.toString());
                ClickUtil.click(getContext(), clickBean);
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
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public AntiShake mAntiShake;
    /**
     * Every registered control shares this one listener, so all dispatch happens in
     * onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };


}
