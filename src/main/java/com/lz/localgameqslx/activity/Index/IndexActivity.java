/*
 * Runs the app's launch sequence and then its home screen. A splash layer covers the page first.
 * The privacy dialogs then gate startup, and the remote config request runs next. Its reply is
 * used to rebuild the stored ad play plan for each ad kind, to decide whether a launch ad plays,
 * and to trigger registration or auto-login. After login, the home is either a menu tabbar or an
 * inflated grade-picker page with lesson grids, print and wrong-answer entries. Shared flags order
 * these steps: mBooleanAdComplete makes the splash hide happen once, canVercheck allows version
 * checks only after that, and mBoolenLoadSuccess marks that the home exists so resumes refresh it.
 * Once config loads, the activity also watches the whole process's start and stop to reopen the
 * splash after a long stay in the background.
 */
package com.lz.localgameqslx.activity.Index;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.activity.LianXi.Ctb.CtbActivity;
import com.lz.localgameqslx.activity.LianXi.Print.PrintActivity;
import com.lz.localgameqslx.activity.Mine.MineActivity;
import com.lz.localgameqslx.activity.SplashActivity;
import com.lz.localgameqslx.activity.Vip.CzVipActivity;
import com.lz.localgameqslx.bean.ClickBean;
import com.lz.localgameqslx.bean.LockPointBean;
import com.lz.localgameqslx.bean.StartAppConfigBean;
import com.lz.localgameqslx.bean.TiliBean;
import com.lz.localgameqslx.bean.TjPointBean;
import com.lz.localgameqslx.bean.UserAccountBean;
import com.lz.localgameqslx.bean.UserInfoBean;
import com.lz.localgameqslx.bean.VipInfoBean;
import com.lz.localgameqslx.interfac.IOnBtnClick;
import com.lz.localgameqslx.interfac.IOnPaySuccess;
import com.lz.localgameqslx.interfac.IOnSuccess;
import com.lz.localgameqslx.interfac.IOnWxLoginOrBind;
import com.lz.localgameqslx.utils.AccountManager;
import com.lz.localgameqslx.utils.ApkFile;
import com.lz.localgameqslx.utils.AppManager;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.ClickUtil;
import com.lz.localgameqslx.utils.DialogUtil;
import com.lz.localgameqslx.utils.FloatShowUtil;
import com.lz.localgameqslx.utils.GlideUtils.GlideUtil;
import com.lz.localgameqslx.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgameqslx.utils.HTTPUtils.HttpUtil;
import com.lz.localgameqslx.utils.JsonUtil;
import com.lz.localgameqslx.utils.LayoutParamsUtil;
import com.lz.localgameqslx.utils.LockPointsManager;
import com.lz.localgameqslx.utils.OaidHelper;
import com.lz.localgameqslx.utils.RequestFailStausUtil;
import com.lz.localgameqslx.utils.ScreenUtils;
import com.lz.localgameqslx.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgameqslx.utils.TiliManager;
import com.lz.localgameqslx.utils.ToastUtils;
import com.lz.localgameqslx.view.FitSizeTextView;
import com.lz.localgameqslx.view.GridsLayout;
import com.lz.localgameqslx.view.MainTabbarView;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdPlayDetailBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.bean.Adids;
import com.lz.lzadutis.utils.AdAndOcpcInitUtil;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LifecycleObserver so that, after getAppConfig adds it to ProcessLifecycleOwner,
 * onAppBackground and onAppForeground fire when the whole app leaves or returns to the foreground,
 * not when this single activity does.
 */
public class IndexActivity extends BaseActivity implements LifecycleObserver {

    /**
     * Frame inside the inflated splash layout where the launch ad is drawn; emptied only when the
     * fade-out animation ends.
     */
    private FrameLayout mFrameLayoutSplashAdContainer;
    /**
     * Host of the inflated splash layout; it stays visible over the home content until
     * hideSpalshAd fades it and sets it GONE.
     */
    private LinearLayout mLinearSplash;
    /**
     * Launch ad height is the screen height plus the status bar height so the ad also covers the
     * status bar strip, for example 1920 + 72 = 1992 pixels.
     */
    private int mIntKpAdHeight;
    /**
     * Set only after a login or register reply with status 0, right before startMainPage; onResume
     * and the WeChat login callback use it to tell whether the home page exists yet.
     */
    private boolean mBoolenLoadSuccess;     // 登录或注册成功
    private FitSizeTextView tv_cur_nj;
    private FitSizeTextView btn_select_nj_cur;
    private FitSizeTextView btn_select_dnj, btn_select_znj, btn_select_gnj;
    private LinearLayout ll_list_dnj, ll_list_znj, ll_list_gnj;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;
    /**
     * Holds the config's force_active value; startMainPage shows the activation overlay only when
     * this is "1" and the manifest channel id is 1.
     */
    private String force_active;
    private int mIntScreenHeight, mIntScreenWidth;
    /**
     * Guard that stops a second VIP info request while one is in flight; both the success and
     * failure callbacks clear it.
     */
    private boolean mBooleanIsLoadVipInfo;
    /**
     * Makes hideSpalshAd do its work once, since it can be reached from the delayed runnable,
     * launch ad success, launch ad failure, a config error and a network failure.
     */
    private boolean mBooleanAdComplete;
    /**
     * Stays false until the splash has been hidden, so onResume never starts a version check while
     * the splash or launch ad is still on screen.
     */
    private boolean canVercheck;


    /**
     * Read by other screens to know whether the splash phase is over.
     */
    public boolean isCanVercheck() {
        return canVercheck;
    }


    /**
     * Both come from the app config reply and stay null until a config request with status 0
     * arrives.
     */
    private String mStringShow_pay_confirm, mStringShareInfo;

    public String getmStringShareInfo() {
        return mStringShareInfo;
    }

    public String getmStringShow_pay_confirm() {
        return mStringShow_pay_confirm;
    }

    /**
     * Tracking points from the config, searched by getTjPointBnea; null until config succeeds.
     */
    private List<TjPointBean> mListTjBeans;
    /**
     * Seconds the app must stay in the background before returning reopens SplashActivity; 0 or
     * less turns the check off.
     */
    private long mLongSplashCdSec;

    /**
     * Epoch seconds of the last process-wide stop; 0 means there is no pending foreground check.
     */
    private long mLongAppBackgroundTime;
    /**
     * Bound to the main looper so the delayed splash hide and the OAID timeout both run on the UI
     * thread, where they touch views and call loadUser.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the OAID timeout fires, so a late OAID reply only stores the id and does not start
     * a second login.
     */
    private boolean mBooleanIsGetOaidTimeOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        // All startup work starts here; nothing else runs until the privacy step in initView lets
        // it through.
        initView();
    }

    /**
     * Null after initView when the tabbar had no menu config; later code uses null to pick the
     * single-page home path.
     */
    private MainTabbarView main_tabbar;

    @Override
    protected void onDestroy() {
        // The process-wide lifecycle would otherwise keep this page and call it on each return.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the full-screen mode and status bar style hold after
        // returning from other screens.
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        // Only the single-page home (no tabbar) checks the version on resume, and only once the
        // splash has been hidden.
        if (main_tabbar == null) {// 没有main_tabbar时,检查版本
            if (canVercheck) {
                versionCheck();
            }
        }
        // Refreshes head image, VIP card and lock states whenever the user comes back after the
        // home has been built.
        if (mBoolenLoadSuccess) {// 如果已经加载到主页,切换回来刷新下数据
            refreshIndexData();
        }
    }


    private void initView() {
        mIntScreenHeight = ScreenUtils.getScreenHeight(this);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        // Same height sum as described on the field; computed once because screen size is read
        // here only.
        mIntKpAdHeight = ScreenUtils.getScreenHeight(this) + StatusBarUtils.getStatusBarHeight(this);

        // Clears the stored new-version string on every creation of this activity.
        SharedPreferencesUtil.getInstance(this).setNewVerison("");
        String firstTime = SharedPreferencesUtil.getInstance(this).getFirstInTime();
        // The first-use time is written once, as milliseconds in a string; later launches find it
        // set and keep it.
        if (TextUtils.isEmpty(firstTime)) {// 记录首次使用时间
            SharedPreferencesUtil.getInstance(this).setFirstInTime(System.currentTimeMillis() + "");
        }
        // Launch counter grows by one per creation, for example a stored 4 becomes 5.
        int launchTimes = SharedPreferencesUtil.getInstance(this).getLaunchTimes();
        launchTimes++;
        SharedPreferencesUtil.getInstance(this).setLaunchTimes(launchTimes);
        mLinearSplash = findViewById(R.id.ll_splashad);
        mLinearSplash.setVisibility(View.VISIBLE);
        // The splash layout is added under ll_splashad so it covers whatever home view is built
        // later until hideSpalshAd runs.
        View v = View.inflate(this, R.layout.activity_splash, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearSplash.addView(v, params);
        mFrameLayoutSplashAdContainer = v.findViewById(R.id.splash_container);
        main_tabbar = findViewById(R.id.main_tabbar);

        // Without menu config the tabbar is taken out of flIndexContainer and fragment_index is
        // inflated in its place; main_tabbar is nulled so startMainPage, onResume and onNewIntent
        // take the single-page path.
        if (!main_tabbar.hasMenuCfg()) {
            ViewGroup flIndexContainer = findViewById(R.id.flIndexContainer);
            flIndexContainer.removeView(main_tabbar);
            main_tabbar = null;
            View indexView = View.inflate(this, R.layout.fragment_index, null);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flIndexContainer.addView(indexView, params1);
        }


        // In the privacy dialogs, params[0] == 0 means agree and 1 means refuse. A refusal leads
        // to a second dialog, then a third. The third handles only agreement here; refusing there
        // closes the app (DialogUtil finishes the activity).
        boolean hasShowysxy = SharedPreferencesUtil.getInstance(this).getHasShowysxy();
        // When consent was already recorded, startup goes straight on; otherwise nothing runs
        // until a dialog reports agreement, and doAfterYinsi is the only way from here to the
        // config request.
        if (!hasShowysxy) {
            DialogUtil.getInstance().showYinSiXieYiDialog(this, new IOnBtnClick() {
                @Override
                public void onClick(Object... params) {
                    // A value of 0 in the first callback argument means agree, 1 means refuse.
                    if (((int) params[0]) == 0) {// 同意了
                        doAfterYinsi();
                    } else if (1 == (int) params[0]) {// 拒绝
                        DialogUtil.getInstance().showDisagreeYinsiXieYiDialog(IndexActivity.this, new IOnBtnClick() {
                            @Override
                            public void onClick(Object... params) {
                                if (((int) params[0]) == 0) {// 同意了
                                    doAfterYinsi();
                                } else if (1 == (int) params[0]) {// 拒绝
                                    DialogUtil.getInstance().showDisagreeYinsiXieYiDialogAgain(IndexActivity.this, new IOnBtnClick() {
                                        @Override
                                        public void onClick(Object... params) {
                                            if (((int) params[0]) == 0) {// 同意了
                                                doAfterYinsi();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        } else {
            doAfterYinsi();
        }
    }

    private void doAfterYinsi() {
        // 记录一次安卓id
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ANDROID_ID is read and stored only after consent.
        SharedPreferencesUtil.getInstance(this).setAnZhuoid(android_id);

        // Ad SDKs are initialised before the config request, whose callback may already ask
        // AdPlayUtil for a launch ad.
        AdAndOcpcInitUtil.initAdSdks(this);
        getAppConfig();
    }

    /**
     * Returns the first tracking point whose URL-decoded tjpath equals path, or null when the list
     * is empty, path is empty, there is no top activity, or nothing matches. Entries with an empty
     * tjid or tjpath are skipped. The top activity's simple name is only checked to be present and
     * takes no part in the match. Example: tjpath "a%2Fb" decodes to "a/b" and matches path "a/b".
     */
    public TjPointBean getTjPointBnea(String path) {
        if (null != mListTjBeans && mListTjBeans.size() > 0 && !TextUtils.isEmpty(path)) {
            Activity topActivity = AppManager.getInstance().getTopActivity();
            if (null == topActivity) return null;
            String className = topActivity.getClass().getSimpleName();
            if (TextUtils.isEmpty(className)) return null;
            for (int i = 0; i < mListTjBeans.size(); i++) {
                TjPointBean tjPointBean = mListTjBeans.get(i);
                String tjId = tjPointBean.getTjid();
                String tjpath = tjPointBean.getTjpath();
                if (TextUtils.isEmpty(tjId) || TextUtils.isEmpty(tjpath)) continue;
                // The stored path is URL-encoded, so it is decoded with the one-argument
                // URLDecoder.decode, which uses the platform default charset, before comparing.
                if (path.equals(URLDecoder.decode(tjpath))) {
                    return tjPointBean;
                }
            }
        }
        return null;
    }

    /**
     * Runs only after a successful login. It loads the scene list into TiliManager when status is
     * 0 and the items array is non-empty; an empty or missing array leaves TiliManager's list as
     * it was. A non-zero status goes to RequestFailStausUtil, and network failures are ignored.
     */
    private void getAllSceneConfig() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "queryScenesConfig");
        HttpUtil.getInstance().postFormRequest(this, "https://api.appserver.example//webservice/config/sceneConfig.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                if (TextUtils.isEmpty(data)) return;
                JSONObject jsonObject = new JSONObject(data);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    JSONArray items = JsonUtil.getJSONArrayInJson(jsonObject, "items");
                    if (items != null && items.length() > 0) {
                        // The JSON array is turned back into text so Gson can map it to a typed
                        // List of TiliBean through the TypeToken.
                        List<TiliBean> listItems = mGson.fromJson(items.toString(), new TypeToken<List<TiliBean>>() {
                        }.getType());
                        TiliManager.getInstance(IndexActivity.this).setmListTiliBeans(listItems);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this,data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Every outcome ends in loadUser. An empty body, an unparsable bean, a non-zero status or a
     * network failure hide the splash and log in at once. A status of 0 first applies the config:
     * it stores share data and lock points, rebuilds the ad plan for the jl, kp, qp and cp kinds,
     * starts or skips the launch ad, and fetches the OAID when a certificate is given.
     */
    private void getAppConfig() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getAppConfig");
        HttpUtil.getInstance().postFormRequest(this, "https://api.appserver.example//webservice/config/appConfig.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                // With no body there is no ad config, so the splash goes away right away and login
                // proceeds.
                if (TextUtils.isEmpty(data)) {
                    hideSpalshAd();
                    loadUser();
                    return;
                }
                StartAppConfigBean startAppConfigBean = mGson.fromJson(data, StartAppConfigBean.class);
                if (null == startAppConfigBean) {
                    hideSpalshAd();
                    loadUser();
                    return;
                }
                if (startAppConfigBean.getStatus() == 0) {
                    String aw_plat_cfg = startAppConfigBean.getAw_plat_cfg();
                    String kp_plat_cfg = startAppConfigBean.getKp_plat_cfg();
                    String qp_plat_cfg = startAppConfigBean.getQp_plat_cfg();
                    String cp_plat_cfg = startAppConfigBean.getCp_plat_cfg();
                    String csj_aw_codeid = startAppConfigBean.getCsj_aw_codeid();
                    String csj_kp_codeid = startAppConfigBean.getCsj_kp_codeid();
                    String csj_qp_codeid = startAppConfigBean.getCsj_qp_codeid();
                    String csj_cp_codeid = startAppConfigBean.getCsj_cp_codeid();
                    String gdt_aw_codeid = startAppConfigBean.getGdt_aw_codeid();
                    String gdt_kp_codeid = startAppConfigBean.getGdt_kp_codeid();
                    String gdt_qp_codeid = startAppConfigBean.getGdt_qp_codeid();
                    String gdt_cp_codeid = startAppConfigBean.getGdt_cp_codeid();
                    String xxlId = startAppConfigBean.getCsj_xxl_codeid();

                    force_active = startAppConfigBean.getForce_active();// 特殊渠道强制激活标志 1:执行,其他:否
                    // Kept on the activity so other screens can look up tracking points through
                    // getTjPointBnea.
                    mListTjBeans = startAppConfigBean.getTj_points();
                    List<LockPointBean> listLockPoints = startAppConfigBean.getLocked_points();
                    // Lock points are handed to LockPointsManager before the home grids exist, so
                    // the later refreshLockStatus calls have them.
                    LockPointsManager.getInstance(IndexActivity.this).setmListLockBeans(listLockPoints);
                    mStringShow_pay_confirm = startAppConfigBean.getShow_pay_confirm();
                    mStringShareInfo = startAppConfigBean.getShare_text();// 文字分享内容
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setShareUrl(startAppConfigBean.getShare_url());// 打印页二维码链接
                    // A missing stream-ad id is stored as an empty string rather than null.
                    if (TextUtils.isEmpty(xxlId)) {
                        xxlId = "";
                    }
                    LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setCsjXxlId(xxlId);
                    // Also governs onAppForeground, which starts receiving events on the next
                    // line.
                    mLongSplashCdSec = startAppConfigBean.getKp_cd_sec();
                    // Process lifecycle events are observed only after a config with status 0;
                    // onDestroy removes the observer.
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(IndexActivity.this);

                    if (!TextUtils.isEmpty(aw_plat_cfg)) {
                        // The platform config arrives URL-encoded. It is decoded, parsed as a JSON
                        // array, and filtered to csj, gdt and lz entries. The filtered text is
                        // what is compared with the stored copy. Example:
                        // [{"plat":"csj","cnt":2},{"plat":"x","cnt":1}] filters to
                        // [{"plat":"csj","cnt":2}].
                        String aw_plat_cfgdecode = URLDecoder.decode(aw_plat_cfg);
                        JSONArray aw_plat_cfgarr0 = new JSONArray(aw_plat_cfgdecode);
                        // 只保留csj、gdt、lz平台的配置
                        JSONArray aw_plat_cfgarr = new JSONArray();
                        for (int z = 0; z < aw_plat_cfgarr0.length(); z++) {
                            JSONObject jsonObject = aw_plat_cfgarr0.getJSONObject(z);
                            String plat = "";
                            if (jsonObject.has("plat")) {
                                plat = jsonObject.getString("plat");
                            }
                            if ("csj".equals(plat) || "gdt".equals(plat) ||
                                    "lz".equals(plat)) {
                                aw_plat_cfgarr.put(jsonObject);
                            }
                        }
                        String aw_plat_cfgNew = aw_plat_cfgarr.toString();
                        String adShowJlConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowJlConfigRelease();
                        // The reward plan is rebuilt only when the filtered config differs from
                        // the stored copy. An unchanged config leaves the stored plan, including
                        // any counts kept in it, untouched.
                        if (TextUtils.isEmpty(adShowJlConfigRelease) || !adShowJlConfigRelease.equals(aw_plat_cfgNew)) {
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowJlConfigRelease(aw_plat_cfgNew);
                            // The plan for every ad kind lives in one shared JSON list. Each block
                            // reads it fresh from storage and writes it back, so the later kp, qp
                            // and cp blocks see this block's result.
                            String adShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            List<AdPlayDetailBean> listDetailPlays = null;
                            if (!TextUtils.isEmpty(adShowConfig)) {
                                listDetailPlays = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                                }.getType());
                            } else {
                                listDetailPlays = new ArrayList<>();
                            }
                            if (null != listDetailPlays && listDetailPlays.size() > 0) {
                                // Removes old jl entries in place; x-- steps back so the element
                                // shifted into slot x is still checked. Example: types [jl, jl,
                                // kp] lose both jl entries and keep kp.
                                for (int x = 0; x < listDetailPlays.size(); x++) {
                                    AdPlayDetailBean adPlayDetailBean = listDetailPlays.get(x);
                                    if (adPlayDetailBean != null) {
                                        if ("jl".equals(adPlayDetailBean.getType())) {
                                            listDetailPlays.remove(x);
                                            x--;
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(aw_plat_cfg)) {
                                String decode = URLDecoder.decode(aw_plat_cfg);
                                // 激励
                                JSONArray jsonArray = new JSONArray(decode);
                                // Adds one jl entry per config element, in config order. Each
                                // entry gets a target count from cnt (0 when absent), a played
                                // count of 0, and orientation 1. The plat is mapped to plat_csj,
                                // plat_gdt or plat_lz, and other plats are skipped. Example:
                                // {"plat":"gdt","cnt":3} gives a plat_gdt entry with target 3.
                                for (int y = 0; y < jsonArray.length(); y++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(y);
                                    if (null == jsonObject) {
                                        continue;
                                    }
                                    String plat = "";
                                    if (jsonObject.has("plat")) {
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")) {
                                        cnt = jsonObject.getInt("cnt");
                                    }
                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("jl");
                                    adPlayDetailBean.setOritation(1);
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    } else if ("lz".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_lz");
                                    } else {// 其他平台的广告,不处理
                                        continue;
                                    }
                                    listDetailPlays.add(adPlayDetailBean);
                                }
                            }
                            // The rebuilt list replaces the stored plan as one JSON string.
                            adShowConfig = mGson.toJson(listDetailPlays);
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(adShowConfig);
                        }
                    }
                    // 开屏
                    JSONArray kp_plat_cfgArr = null;
                    // kp_plat_cfgArr keeps the decoded, unfiltered array after this block because
                    // the launch-ad decision below reads it.
                    if (!TextUtils.isEmpty(kp_plat_cfg)) {
                        kp_plat_cfgArr = new JSONArray(URLDecoder.decode(kp_plat_cfg));
                        JSONArray kp_plat_cfgarr = new JSONArray();
                        for (int z = 0; z < kp_plat_cfgArr.length(); z++) {
                            JSONObject jsonObject = kp_plat_cfgArr.getJSONObject(z);
                            String plat = "";
                            if (jsonObject.has("plat")) {
                                plat = jsonObject.getString("plat");
                            }
                            if ("csj".equals(plat) || "gdt".equals(plat) ||
                                    "lz".equals(plat)) {// 只保留csj、gdt、lz平台的配置
                                kp_plat_cfgarr.put(jsonObject);
                            }
                        }
                        String kp_plat_cfgNew = kp_plat_cfgarr.toString();
                        String adShowKpConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowKpConfigRelease();
                        // Same change test as for rewards, against the stored launch-ad copy.
                        if (TextUtils.isEmpty(adShowKpConfigRelease) || !adShowKpConfigRelease.equals(kp_plat_cfgNew)) {
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowKpConfigRelease(kp_plat_cfgNew);
                            String adShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            List<AdPlayDetailBean> listDetailPlays = null;
                            if (!TextUtils.isEmpty(adShowConfig)) {
                                listDetailPlays = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                                }.getType());
                            } else {
                                listDetailPlays = new ArrayList<>();
                            }
                            if (null != listDetailPlays && listDetailPlays.size() > 0) {
                                // Drops old kp entries in place, stepping x back after each
                                // removal.
                                for (int x = 0; x < listDetailPlays.size(); x++) {
                                    AdPlayDetailBean adPlayDetailBean = listDetailPlays.get(x);
                                    if (adPlayDetailBean != null) {
                                        if ("kp".equals(adPlayDetailBean.getType())) {
                                            listDetailPlays.remove(x);
                                            x--;
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(kp_plat_cfg)) {
                                String decode = URLDecoder.decode(kp_plat_cfg);
                                JSONArray jsonArray = new JSONArray(decode);
                                // Adds kp entries with the same field rules and plat mapping as
                                // the reward block.
                                for (int y = 0; y < jsonArray.length(); y++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(y);
                                    if (null == jsonObject) {
                                        continue;
                                    }
                                    String plat = "";
                                    if (jsonObject.has("plat")) {
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")) {
                                        cnt = jsonObject.getInt("cnt");
                                    }
                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("kp");
                                    adPlayDetailBean.setOritation(1);
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    } else if ("lz".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_lz");
                                    } else {// 其他平台的广告,不处理
                                        continue;
                                    }
                                    listDetailPlays.add(adPlayDetailBean);
                                }
                            }
                            adShowConfig = mGson.toJson(listDetailPlays);
                            // Written back so the qp and cp blocks build on the updated list.
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(adShowConfig);
                        }
                    }
                    // 全屏
                    if (!TextUtils.isEmpty(qp_plat_cfg)) {
                        // Fullscreen ads follow the same decode, filter, compare and rebuild
                        // steps, using type qp.
                        String qp_plat_cfgdecode = URLDecoder.decode(qp_plat_cfg);
                        JSONArray qp_plat_cfgarr0 = new JSONArray(qp_plat_cfgdecode);
                        JSONArray qp_plat_cfgarr = new JSONArray();
                        for (int z = 0; z < qp_plat_cfgarr0.length(); z++) {
                            JSONObject jsonObject = qp_plat_cfgarr0.getJSONObject(z);
                            String plat = "";
                            if (jsonObject.has("plat")) {
                                plat = jsonObject.getString("plat");
                            }
                            if ("csj".equals(plat) || "gdt".equals(plat) ||
                                    "lz".equals(plat)) {// 只保留csj、gdt、lz平台的配置
                                qp_plat_cfgarr.put(jsonObject);
                            }
                        }
                        String qp_plat_cfgNew = qp_plat_cfgarr.toString();
                        String adShowQpConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowQpConfigRelease();
                        if (TextUtils.isEmpty(adShowQpConfigRelease) || !adShowQpConfigRelease.equals(qp_plat_cfgNew)) {
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowQpConfigRelease(qp_plat_cfgNew);
                            String adShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                            List<AdPlayDetailBean> listDetailPlays = null;
                            if (!TextUtils.isEmpty(adShowConfig)) {
                                listDetailPlays = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                                }.getType());
                            } else {
                                listDetailPlays = new ArrayList<>();
                            }
                            if (null != listDetailPlays && listDetailPlays.size() > 0) {
                                // Drops old qp entries in place, stepping x back after each
                                // removal.
                                for (int x = 0; x < listDetailPlays.size(); x++) {
                                    AdPlayDetailBean adPlayDetailBean = listDetailPlays.get(x);
                                    if (adPlayDetailBean != null) {
                                        if ("qp".equals(adPlayDetailBean.getType())) {
                                            listDetailPlays.remove(x);
                                            x--;
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(qp_plat_cfg)) {
                                String decode = URLDecoder.decode(qp_plat_cfg);
                                JSONArray jsonArray = new JSONArray(decode);
                                // Adds qp entries with the same field rules and plat mapping as
                                // the reward block.
                                for (int y = 0; y < jsonArray.length(); y++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(y);
                                    if (null == jsonObject) {
                                        continue;
                                    }
                                    String plat = "";
                                    if (jsonObject.has("plat")) {
                                        plat = jsonObject.getString("plat");
                                    }
                                    int cnt = 0;
                                    if (jsonObject.has("cnt")) {
                                        cnt = jsonObject.getInt("cnt");
                                    }
                                    AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                    adPlayDetailBean.setTargetPlayCount(cnt);
                                    adPlayDetailBean.setHasPlayCount(0);
                                    adPlayDetailBean.setType("qp");
                                    adPlayDetailBean.setOritation(1);
                                    if ("csj".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_csj");
                                    } else if ("gdt".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_gdt");
                                    } else if ("lz".equals(plat)) {
                                        adPlayDetailBean.setPlat("plat_lz");
                                    } else {// 其他平台的广告,不处理
                                        continue;
                                    }
                                    listDetailPlays.add(adPlayDetailBean);
                                }
                            }
                            adShowConfig = mGson.toJson(listDetailPlays);
                            LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(adShowConfig);
                        }
                    }
                    // 插屏
                    String adShowCpConfigRelease = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowCpConfigRelease();
                    // Unlike the other kinds, the raw cp text is compared with no decode or filter
                    // and no emptiness check. When cp_plat_cfg is empty but differs from the
                    // stored copy, old cp entries are removed and none are added.
                    if (TextUtils.isEmpty(adShowCpConfigRelease) || !adShowCpConfigRelease.equals(cp_plat_cfg)) {
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowCpConfigRelease(cp_plat_cfg);
                        String adShowConfig = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowConfig();
                        List<AdPlayDetailBean> listDetailPlays = null;
                        if (!TextUtils.isEmpty(adShowConfig)) {
                            listDetailPlays = mGson.fromJson(adShowConfig, new TypeToken<List<AdPlayDetailBean>>() {
                            }.getType());
                        } else {
                            listDetailPlays = new ArrayList<>();
                        }
                        if (null != listDetailPlays && listDetailPlays.size() > 0) {
                            // Drops old cp entries in place, stepping x back after each removal.
                            for (int x = 0; x < listDetailPlays.size(); x++) {
                                AdPlayDetailBean adPlayDetailBean = listDetailPlays.get(x);
                                if (adPlayDetailBean != null) {
                                    if ("cp".equals(adPlayDetailBean.getType())) {
                                        listDetailPlays.remove(x);
                                        x--;
                                    }
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(cp_plat_cfg)) {
                            String decode = URLDecoder.decode(cp_plat_cfg);
                            JSONArray jsonArray = new JSONArray(decode);
                            // Adds cp entries with the same field rules and plat mapping as the
                            // reward block.
                            for (int y = 0; y < jsonArray.length(); y++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(y);
                                if (null == jsonObject) {
                                    continue;
                                }
                                String plat = "";
                                if (jsonObject.has("plat")) {
                                    plat = jsonObject.getString("plat");
                                }
                                int cnt = 0;
                                if (jsonObject.has("cnt")) {
                                    cnt = jsonObject.getInt("cnt");
                                }
                                AdPlayDetailBean adPlayDetailBean = new AdPlayDetailBean();
                                adPlayDetailBean.setTargetPlayCount(cnt);
                                adPlayDetailBean.setHasPlayCount(0);
                                adPlayDetailBean.setType("cp");
                                adPlayDetailBean.setOritation(1);
                                if ("csj".equals(plat)) {
                                    adPlayDetailBean.setPlat("plat_csj");
                                } else if ("gdt".equals(plat)) {
                                    adPlayDetailBean.setPlat("plat_gdt");
                                } else if ("lz".equals(plat)) {
                                    adPlayDetailBean.setPlat("plat_lz");
                                } else {// 其他平台的广告,不处理
                                    continue;
                                }
                                listDetailPlays.add(adPlayDetailBean);
                            }
                        }
                        adShowConfig = mGson.toJson(listDetailPlays);
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowConfig(adShowConfig);
                    }

                    // The eight code ids are joined into one string for the change check. When it
                    // differs from the stored value, the ids are packed into an Adids object and
                    // stored as JSON.
                    String adShowIds = LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).getAdShowIds();
                    String codeIds = csj_aw_codeid + csj_kp_codeid + gdt_aw_codeid
                            + gdt_kp_codeid + csj_qp_codeid + csj_cp_codeid
                            + gdt_qp_codeid + gdt_cp_codeid;
                    if (TextUtils.isEmpty(adShowIds) || !adShowIds.equals(codeIds)) {
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowIds(codeIds);
                        Adids adids = new Adids();
                        adids.setCsj_aw_codeid(csj_aw_codeid);
                        adids.setCsj_kp_codeid(csj_kp_codeid);
                        adids.setGdt_aw_codeid(gdt_aw_codeid);
                        adids.setGdt_kp_codeid(gdt_kp_codeid);
                        adids.setCsj_qp_codeid(csj_qp_codeid);
                        adids.setCsj_cp_codeid(csj_cp_codeid);
                        adids.setGdt_qp_codeid(gdt_qp_codeid);
                        adids.setGdt_cp_codeid(gdt_cp_codeid);
                        LzAdAndOcpcSharedPreferencesUtil.getInstance(IndexActivity.this).setAdShowIds(mGson.toJson(adids));
                    }
                    // The launch ad is skipped when the user can use VIP or the kp config is
                    // absent or has no entries. The count is taken before the plat filter. When
                    // skipped, the splash still stays for 1000 ms before fading.
                    if (AccountManager.getInstance(IndexActivity.this).canUseVip() || null == kp_plat_cfgArr || kp_plat_cfgArr.length() == 0) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSpalshAd();
                            }
                        }, 1000);
                    } else {
                        // Plays the launch ad into the splash frame at screen width by
                        // mIntKpAdHeight. Both success and failure hide the splash, so it never
                        // waits forever on the ad. Success also reports the play under the tag kp1
                        // with the click count; playShow does nothing.
                        AdPlayUtil.getInstance(IndexActivity.this).playKpAd(IndexActivity.this, mFrameLayoutSplashAdContainer, mIntScreenWidth, mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
                            @Override
                            public void playSuccess(AdSuccessBean adSuccessBean) {
                                hideSpalshAd();
                                if (null != adSuccessBean) {
                                    String codeid = adSuccessBean.getCodeid();
                                    String type = adSuccessBean.getType();
                                    int clickCnt = adSuccessBean.getClickCnt();
                                    // 上传广告播放数据
                                    GameActionUpLoadUtil.submitAdAction(IndexActivity.this, "kp1", type, codeid, clickCnt);
                                }
                            }

                            @Override
                            public void playFailed(AdErrorBean adErrorBean) {
                                hideSpalshAd();
                            }

                            @Override
                            public void playShow(AdShowBean adShowBean) {
                            }
                        });
                    }

                    // 有oaid证书时先获取oaid,超过1秒则直接加载用户
                    String oaid_cert = startAppConfigBean.getOaid_cert();
                    // Login waits for the OAID only when the config carries a certificate, which
                    // is passed URL-decoded to OaidHelper.
                    if (!TextUtils.isEmpty(oaid_cert)) {
                        // Timeout path: after 1000 ms it marks the OAID as late and logs in
                        // without it.
                        Runnable loadUserRunnable =new Runnable() {
                            @Override
                            public void run() {
                                mBooleanIsGetOaidTimeOut = true;
                                loadUser();
                            }
                        };
                        mHandler.postDelayed(loadUserRunnable, 1000);
                        try {
                            new OaidHelper(new OaidHelper.AppIdsUpdater() {
                                @Override
                                public void OnIdsAvalid(String oaid) {
                                    // Whichever comes first wins. An OAID at 400 ms cancels the
                                    // timeout and logs in; one at 1500 ms arrives after the
                                    // timeout already logged in, so it is only stored. A non-empty
                                    // OAID is saved in both cases.
                                    mHandler.removeCallbacks(loadUserRunnable);
                                    if (!TextUtils.isEmpty(oaid)) {
                                        SharedPreferencesUtil.getInstance(IndexActivity.this).setOaid(oaid);
                                    }
                                    if (!mBooleanIsGetOaidTimeOut){
                                        loadUser();
                                    }
                                }
                            }).getDeviceIds(IndexActivity.this, URLDecoder.decode(oaid_cert));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This call replaces the pending timeout's.
                            mHandler.removeCallbacks(loadUserRunnable);
                            loadUser();
                        }
                    }else {
                        // Without a certificate, login starts at once and runs alongside the
                        // launch ad.
                        loadUser();
                    }
                } else {
                    // A non-zero status means no ad setup at all: the splash goes and login
                    // proceeds.
                    hideSpalshAd();
                    loadUser();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failure follows the same path as an error status, so the app still
                // reaches login.
                hideSpalshAd();
                loadUser();
            }
        });
    }

    // 主页显示数据
    public void getUserData() {
        // Loads the user's head image for the home page; refreshIndexData calls it only when a
        // WeChat login is recorded. The head URL arrives encoded and is decoded before Glide loads
        // it; an empty URL shows the default image. Network failures are ignored.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://api.appserver.example//webservice/account/UserInfo.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                if (TextUtils.isEmpty(data)) return;
                UserInfoBean userInfoBean = mGson.fromJson(data, UserInfoBean.class);
                if (userInfoBean.getStatus() == 0) {// 拿到首页用户数据
                    ImageView iv_user_head = findViewById(R.id.iv_user_head);
                    String headurl = userInfoBean.getHeadurl();
                    if (!TextUtils.isEmpty(headurl)) {
                        GlideUtil.loadBitmap(IndexActivity.this, iv_user_head, URLDecoder.decode(headurl));
                    } else {
                        iv_user_head.setImageResource(R.mipmap.index_mr);
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this,data);

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    // 主页显示vip状态
    public void getUserVipData() {
        // Reads VIP state from the server, stores it, and swaps the home VIP card. A call made
        // while one is in flight returns at once.
        if (mBooleanIsLoadVipInfo) return;
        mBooleanIsLoadVipInfo = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://api.appserver.example//miniapp/com/vip/vip.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                mBooleanIsLoadVipInfo = false;
                if (TextUtils.isEmpty(data)) return;
                VipInfoBean vipInfoBean = mGson.fromJson(data, VipInfoBean.class);
                if (vipInfoBean.getStatus() == 0) {// vip数据查询成功
                    String isvip = vipInfoBean.getIsvip();
                    // The server's isvip is a string, and only "1" counts as VIP, both in storage
                    // and for the card image.
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setIsVip("1".equals(isvip));
                    ImageView iv_vip = findViewById(R.id.iv_vip);
                    if ("1".equals(isvip)) {
                        iv_vip.setImageResource(R.mipmap.index_vip_card2);
                    } else {
                        iv_vip.setImageResource(R.mipmap.index_vip_card);
                    }
                    // The grids are refreshed again once the new VIP flag is stored, after the
                    // refresh refreshIndexData already ran.
                    refreshLockStatus();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this,data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Clearing the guard on failure lets the next resume try again.
                mBooleanIsLoadVipInfo = false;
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        Log.e("test", "LifecycleChecker onAppBackground ON_STOP");
        // ON_STOP from ProcessLifecycleOwner comes when no activity of the app is visible; the
        // time is kept in whole seconds.
        mLongAppBackgroundTime = System.currentTimeMillis() / 1000;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        // VIP users never get the splash on return. For others, with a background time of 1000 s
        // and a cooldown of 30 s, a return at 1031 s opens SplashActivity and a return at 1020 s
        // does not.
        if (AccountManager.getInstance(this).canUseVip()) return;
        Log.e("test", "LifecycleChecker onAppForeground ON_START");
        long currentTimeSec = System.currentTimeMillis() / 1000;
        if (mLongAppBackgroundTime > 0 && mLongSplashCdSec > 0) {
            if (currentTimeSec >= mLongAppBackgroundTime + mLongSplashCdSec) {
                startActivity(new Intent(this, SplashActivity.class));
            }
            // Cleared after any check so each return is judged once; a later return without a new
            // ON_STOP is ignored.
            mLongAppBackgroundTime = 0;
        }
    }

    private void hideSpalshAd() {
        // Only the first caller fades the splash and starts the version check; later calls return
        // at once.
        if (mBooleanAdComplete) return;
        mBooleanAdComplete = true;
        //开始动画渲染
        Animation animation = AnimationUtils.loadAnimation(IndexActivity.this, R.anim.splash_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束后,隐藏我们自己引导页的View
                mLinearSplash.setVisibility(View.GONE);
                mFrameLayoutSplashAdContainer.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLinearSplash.startAnimation(animation);
        // The splash hide is what enables version checks, so one runs now and the single-page home
        // may run more on later resumes.
        canVercheck = true;
        versionCheck();
    }


    /**
     * Uses the register endpoint unless both a stored userid and token exist, in which case it
     * uses auto-login; the request carries no form fields. On status 0 it stores the account,
     * marks login as done, builds the home, then loads scene config. An empty body or null bean
     * ends silently with no retry, and network failure shows a toast.
     */
    private void loadUser() {
        String userid = SharedPreferencesUtil.getInstance(this).getUserid();
        String token = SharedPreferencesUtil.getInstance(this).getToken();
        String url = "https://api.appserver.example//webservice/base/UserReg.ashx";
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(token)) {
            url = "https://api.appserver.example//webservice/base/AutoLogin.ashx";
        }
        HttpUtil.getInstance().postFormRequest(this, url, null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                if (TextUtils.isEmpty(data)) return;
                UserAccountBean userAccountBean = mGson.fromJson(data, UserAccountBean.class);
                if (null == userAccountBean) return;
                if (userAccountBean.getStatus() == 0) {
                    String userid = userAccountBean.getUserid();
                    String token = userAccountBean.getToken();
                    // A reply without userid keeps the stored one, while the token is always
                    // overwritten with the reply's value.
                    if (!TextUtils.isEmpty(userid)) {
                        SharedPreferencesUtil.getInstance(IndexActivity.this).setUserid(userid);
                    }
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setToken(token);
                    mBoolenLoadSuccess = true;
                    // The home is built before the scene config request, so it does not wait on
                    // that call.
                    startMainPage();
                    getAllSceneConfig();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(IndexActivity.this,data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }


    // 加载游客成功/绑定账户成功后// 进入首页
    private void startMainPage() {
        // With a tabbar, the tabbar builds the home itself and none of the single-page setup below
        // runs.
        if (null != main_tabbar) {
            main_tabbar.startMainPage(this);
            return;
        }
        // The channel id comes from the manifest meta-data LZ_CHANNEL_ID. Any exception while
        // reading it, such as missing meta-data, is caught and leaves the flag false.
        boolean lizhitequdaoidchangtong = false;
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
            int channelId = applicationInfo.metaData.getInt("LZ_CHANNEL_ID");
            if (channelId == 1) {// 特殊渠道
                if ("1".equals(force_active)) {// 需要启动时就激活
                    lizhitequdaoidchangtong = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FrameLayout fl_jihuo = findViewById(R.id.fl_jihuo);
        ImageView iv_jihuo = findViewById(R.id.iv_jihuo);
        // The activation image keeps a 750 by 446 ratio at full width, for example 1080 * 446 /
        // 750 = 642 pixels after integer division.
        LayoutParamsUtil.setFrameLayoutParams(iv_jihuo, mIntScreenWidth,
                mIntScreenWidth * 446 / 750, null);
        boolean jiHuoStatus = SharedPreferencesUtil.getInstance(this).getJiHuoStatus();
        // The overlay shows until the stored status is set. One tap hides it, stores the status,
        // and plays a reward ad whose success is reported under the tag jh.
        if (!jiHuoStatus && lizhitequdaoidchangtong) {
            fl_jihuo.setVisibility(View.VISIBLE);
            iv_jihuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fl_jihuo.setVisibility(View.GONE);
                    SharedPreferencesUtil.getInstance(IndexActivity.this).setJiHuoStatus(true);
                    AdPlayUtil.getInstance(IndexActivity.this).playJlAd(IndexActivity.this, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playSuccess(AdSuccessBean adSuccessBean) {
                            if (null != adSuccessBean) {
                                String codeid = adSuccessBean.getCodeid();
                                String type = adSuccessBean.getType();
                                int clickCnt = adSuccessBean.getClickCnt();
                                // 上传广告播放数据
                                GameActionUpLoadUtil.submitAdAction(IndexActivity.this, "jh", type, codeid, clickCnt);
                            }
                        }

                        @Override
                        public void playFailed(AdErrorBean adErrorBean) {

                        }

                        @Override
                        public void playShow(AdShowBean adShowBean) {

                        }
                    });
                }
            });
        } else {
            fl_jihuo.setVisibility(View.GONE);
        }
        // These buttons share mClickListener; onPageViewClick below branches on these same ids.
        findViewById(R.id.iv_user_head).setOnClickListener(mClickListener);
        findViewById(R.id.iv_vip).setOnClickListener(mClickListener);
        findViewById(R.id.btn_select_nj).setOnClickListener(mClickListener);
        findViewById(R.id.ll_select_nj).setOnClickListener(mClickListener);
        findViewById(R.id.btn_select_dnj).setOnClickListener(mClickListener);
        findViewById(R.id.btn_select_znj).setOnClickListener(mClickListener);
        findViewById(R.id.btn_select_gnj).setOnClickListener(mClickListener);
        findViewById(R.id.btn_print).setOnClickListener(mClickListener);
        findViewById(R.id.btn_ctb).setOnClickListener(mClickListener);
        // The last chosen grade is restored, 0 by default. Since curNjType starts at -1, this
        // first selectNj call always applies.
        int njType = AccountManager.getInstance(this).getInt("LastSelectedNj", 0);
        selectNj(njType);
        refreshIndexData();
    }

    // 刷新主页用户数据
    private void refreshIndexData() {
        // 获取用户信息
        boolean isWxLogin = SharedPreferencesUtil.getInstance(IndexActivity.this).getIsWxLogin();
        // Only a recorded WeChat login fetches head and VIP data; otherwise the default images are
        // set with no requests.
        if (isWxLogin) {// 微信登录过,需要显示用户数据
            getUserData();
            getUserVipData();
        } else {
            ImageView iv_user_head = findViewById(R.id.iv_user_head);
            iv_user_head.setImageResource(R.mipmap.index_mr);
            ImageView iv_vip = findViewById(R.id.iv_vip);
            iv_vip.setImageResource(R.mipmap.index_vip_card);
        }
        // Runs in both branches, so lock states update even for users who never logged in with
        // WeChat.
        refreshLockStatus();
    }

    /**
     * Walks the six grade grids and sets each tile's grade type before refreshing it: 0 for the
     * dnj grid, 1 for the two znj grids and 2 for the three gnj grids. Each child is cast to
     * IndexFlView, so every child of these grids must be one.
     */
    private void refreshLockStatus() {
        GridsLayout gridsView_dnj_jjf = findViewById(R.id.gridsView_dnj_jjf);
        List<View> childs = gridsView_dnj_jjf.getChilds();
        for (View childView : childs) {
            IndexFlView flView = (IndexFlView) childView;
            flView.setGradeType(0);
            flView.refreshLockStatus();
        }
        GridsLayout gridsView_znj_jjf = findViewById(R.id.gridsView_znj_jjf);
        childs = gridsView_znj_jjf.getChilds();
        for (View childView : childs) {
            IndexFlView flView = (IndexFlView) childView;
            flView.setGradeType(1);
            flView.refreshLockStatus();
        }
        GridsLayout gridsView_znj_ccf = findViewById(R.id.gridsView_znj_ccf);
        childs = gridsView_znj_ccf.getChilds();
        for (View childView : childs) {
            IndexFlView flView = (IndexFlView) childView;
            flView.setGradeType(1);
            flView.refreshLockStatus();
        }
        GridsLayout gridsView_gnj_fenshu = findViewById(R.id.gridsView_gnj_fenshu);
        childs = gridsView_gnj_fenshu.getChilds();
        for (View childView : childs) {
            IndexFlView flView = (IndexFlView) childView;
            flView.setGradeType(2);
            flView.refreshLockStatus();
        }
        GridsLayout gridsView_gnj_xiaoshu = findViewById(R.id.gridsView_gnj_xiaoshu);
        childs = gridsView_gnj_xiaoshu.getChilds();
        for (View childView : childs) {
            IndexFlView flView = (IndexFlView) childView;
            flView.setGradeType(2);
            flView.refreshLockStatus();
        }
        GridsLayout gridsView_gnj_zhengshu = findViewById(R.id.gridsView_gnj_zhengshu);
        childs = gridsView_gnj_zhengshu.getChilds();
        for (View childView : childs) {
            IndexFlView flView = (IndexFlView) childView;
            flView.setGradeType(2);
            flView.refreshLockStatus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close the page. From exitTime 10000, a press at 11500
        // finishes, while a press at 12500 shows the toast again and resets exitTime. Returning
        // true consumes the key so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShortToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * -1 means no grade chosen yet; 0, 1 and 2 match the dnj, znj and gnj buttons and lists.
     */
    private int curNjType = -1;

    @Override
    protected void onPageViewClick(View v) {
        // When mAntiShake.check returns true the click is dropped.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_user_head) {
            startActivity(new Intent(this, MineActivity.class));
        } else if (id == R.id.iv_vip) {
            startActivity(new Intent(this, CzVipActivity.class));
        } else if (id == R.id.btn_select_nj) {
            // btn_select_nj opens the grade picker overlay, and a tap on the overlay closes it.
            findViewById(R.id.ll_select_nj).setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_select_nj) {
            findViewById(R.id.ll_select_nj).setVisibility(View.GONE);
        } else if (id == R.id.btn_select_dnj) {
            selectNj(0);
        } else if (id == R.id.btn_select_znj) {
            selectNj(1);
        } else if (id == R.id.btn_select_gnj) {
            selectNj(2);
        } else if (id == R.id.btn_print) {// 打印
            Intent intent = new Intent(IndexActivity.this, PrintActivity.class);
            // The print mode follows the current grade; with curNjType still -1 no mtype extra is
            // sent.
            if (curNjType == 0) {
                intent.putExtra("mtype", "jfjhl");
            } else if (curNjType == 1) {
                intent.putExtra("mtype", "xchj");
            } else if (curNjType == 2) {
                intent.putExtra("mtype", "lxxxf");
            }
            startActivity(intent);
        } else if (id == R.id.btn_ctb) {
            // A user who cannot use VIP gets a VIP unlock float inside fl_float, which opens the
            // wrong-answer page only after its success callback.
            if (!AccountManager.getInstance(IndexActivity.this).canUseVip()) {
                UnlockFloatView vipFloatView = new UnlockFloatView(this,
                        UnlockFloatView.UnlockFloatType.VIP);
                vipFloatView.setUnlockSuccess(new IOnSuccess() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(IndexActivity.this, CtbActivity.class);
                        startActivity(intent);
                    }
                });
                FloatShowUtil.ShowFC(findViewById(R.id.fl_float), vipFloatView);
            } else {
                startActivity(new Intent(this, CtbActivity.class));
            }
        }
    }

    // 切换当前选中的类型,并显示对应列表
    private void selectNj(int type) {
        // Picking the current grade again only closes the picker.
        if (type == curNjType) {
            findViewById(R.id.ll_select_nj).setVisibility(View.GONE);
            return;
        }
        // Views are looked up once, on the first call that changes the grade, and reused
        // afterwards.
        if (null == tv_cur_nj) {
            tv_cur_nj = findViewById(R.id.tv_cur_nj);
            btn_select_dnj = findViewById(R.id.btn_select_dnj);
            btn_select_znj = findViewById(R.id.btn_select_znj);
            btn_select_gnj = findViewById(R.id.btn_select_gnj);
            ll_list_dnj = findViewById(R.id.ll_list_dnj);
            ll_list_znj = findViewById(R.id.ll_list_znj);
            ll_list_gnj = findViewById(R.id.ll_list_gnj);
        }
        // The old button's highlight is cleared before the new one is set, so only one button
        // looks selected.
        if (null != btn_select_nj_cur) {
            btn_select_nj_cur.setBackgroundColor(Color.TRANSPARENT);
            btn_select_nj_cur.setStroke(1, Color.TRANSPARENT);
        }
        ll_list_dnj.setVisibility(View.GONE);
        ll_list_znj.setVisibility(View.GONE);
        ll_list_gnj.setVisibility(View.GONE);
        // Only 0, 1 and 2 select a button and list; all three lists are hidden first, so exactly
        // one shows for these values.
        if (type == 0) {
            btn_select_nj_cur = btn_select_dnj;
            ll_list_dnj.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            btn_select_nj_cur = btn_select_znj;
            ll_list_znj.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            btn_select_nj_cur = btn_select_gnj;
            ll_list_gnj.setVisibility(View.VISIBLE);
        }
        btn_select_nj_cur.setBackgroundColor(Color.parseColor("#e4f4c0"));
        btn_select_nj_cur.setStroke(1, Color.parseColor("#9ccf1f"));
        // Stored so the next startMainPage reopens the same grade.
        AccountManager.getInstance(this).putInt("LastSelectedNj", type);
        findViewById(R.id.ll_select_nj).setVisibility(View.GONE);
        // The header label copies the chosen button's text rather than keeping its own mapping.
        tv_cur_nj.setText(btn_select_nj_cur.getText());
        curNjType = type;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The type extra picks the action: "login" opens the WeChat login overlay, and "menu"
        // switches the tabbar to the given tabid and tagid. The menu action is ignored on the
        // single-page home.
        if (null == intent) return;
        String type = intent.getStringExtra("type");
        if ("login".equals(type)) {// 选择登录
            showLogin();
        } else if ("menu".equals(type)) {
            String tabId = intent.getStringExtra("tabid");
            String tagId = intent.getStringExtra("tagid");
            if (null != main_tabbar) {// 跳转到指定的首页菜单tab
                main_tabbar.toMenuPage(tabId, tagId);
            }
        }
    }

    private void showLogin() {
        FrameLayout flLoginPage = findViewById(R.id.fl_wx_login_page);
        // Returns early while the overlay is open, so listeners and checkbox state are not reset
        // during an attempt.
        if (flLoginPage.getVisibility() == View.VISIBLE) {
            return;
        }
        flLoginPage.setVisibility(View.VISIBLE);
        ImageView iv_check_box_login = findViewById(R.id.iv_check_box_login);
        iv_check_box_login.setImageResource(R.mipmap.mine_wxz);
        // The agreement state is kept twice, in the listener's check field and in the view tag
        // that the login button reads. Both start unchecked each time the overlay opens.
        iv_check_box_login.setTag(false);
        iv_check_box_login.setOnClickListener(new View.OnClickListener() {
            boolean check;

            @Override
            public void onClick(View v) {
                if (check) {
                    iv_check_box_login.setImageResource(R.mipmap.mine_wxz);
                } else {
                    iv_check_box_login.setImageResource(R.mipmap.mine_xz);
                }
                check = !check;
                iv_check_box_login.setTag(check);
            }
        });
        TextView tv_yinsi_login = findViewById(R.id.tv_yinsi_login);
        tv_yinsi_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    // Opens the bundled privacy page through ClickUtil with the
                    // WebViewWithoutParams method and the asset URL in the config JSON.
                    jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(IndexActivity.this, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tv_xieyi_login = findViewById(R.id.tv_xieyi_login);
        tv_xieyi_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    // Same route as the privacy link, for the bundled user agreement page.
                    jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                    clickBean.setConfig(jsonObject.toString());
                    ClickUtil.click(IndexActivity.this, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tv_login_index = findViewById(R.id.tv_login_index);
        tv_login_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login needs the box ticked first, then the WeChat package installed.
                if (!((boolean) iv_check_box_login.getTag())) {
                    ToastUtils.showShortToast(IndexActivity.this, "请先勾选同意用户协议与隐私政策");
                    return;
                }
                if (!ApkFile.isAPKinstall(IndexActivity.this, "com.tencent.mm")) {// 没有安装微信
                    ToastUtils.showShortToast(IndexActivity.this, "您的设备未安装微信客户端");
                    return;
                }
                // The callback is stored before the auth request is sent, so whichever code
                // receives the WeChat result can fetch it with getiOnWxLoginOrBind. It closes the
                // overlay, then reloads the account if the home is not built yet, or reruns
                // onResume to refresh the shown data.
                setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                        flLoginPage.setVisibility(View.GONE);
                        if (!mBoolenLoadSuccess) {// 登录较慢,此时主页还没有出来,刷新首页
                            loadUser();
                        } else {// 主页已经显示,刷新当前显示数据
                            onResume();
                        }
                    }
                });
                // The API is created and registered with the app id before sending, and the SDK's
                // own install check runs as a second guard.
                IWXAPI mWxApi = WXAPIFactory.createWXAPI(IndexActivity.this, "YOUR_WX_APP_ID", false);
                mWxApi.registerApp("YOUR_WX_APP_ID");
                if (!mWxApi.isWXAppInstalled()) {
                    ToastUtils.showShortToast(IndexActivity.this, "您的设备未安装微信客户端");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks for the user's profile; the state string is returned
                // unchanged with the auth reply.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_login";
                mWxApi.sendReq(req);
            }
        });
    }

    /**
     * Lets other code check whether the WeChat login overlay is on screen.
     */
    public boolean isShowLogin() {
        FrameLayout flLoginPage = findViewById(R.id.fl_wx_login_page);
        return flLoginPage.getVisibility() == View.VISIBLE;
    }

    /**
     * Single slot for the WeChat login result handler; each set replaces the previous one.
     */
    private IOnWxLoginOrBind iOnWxLoginOrBind;

    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }

    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    /**
     * Single slot for a payment success handler, kept here for other screens to set and read; each
     * set replaces the previous one.
     */
    private IOnPaySuccess iOnPaySuccess;

    public IOnPaySuccess getiOnPaySuccess() {
        return iOnPaySuccess;
    }

    public void setiOnPaySuccess(IOnPaySuccess iOnPaySuccess) {
        this.iOnPaySuccess = iOnPaySuccess;
    }

}
