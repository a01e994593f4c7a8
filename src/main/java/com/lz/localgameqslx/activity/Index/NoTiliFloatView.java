/*
 * A popup shown when a scene has no energy left. setTiliScene sets its two HTML titles and chooses
 * between an ad-or-VIP panel and a VIP-only panel. Its buttons dismiss it, play a reward ad that
 * updates energy records for the scene, or open the VIP page. On ad or VIP success, and on
 * dismissal, it empties its parent container and then reports through INoTiliFloatComplete.
 */
package com.lz.localgameqslx.activity.Index;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.interfac.IOnPaySuccess;
import com.lz.localgameqslx.utils.AdManager;
import com.lz.localgameqslx.utils.CzVipManager;
import com.lz.localgameqslx.utils.ShakeUtils.AntiShake;
import com.lz.localgameqslx.utils.TiliManager;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * 没有体力值了的提示
 */
public class NoTiliFloatView extends FrameLayout {
    private FrameLayout ll_ad_vip, ll_vip;
    private TextView tv_title_1, tv_title_2;
    public AntiShake mAntiShake;
    private String tiliScene;
    /**
     * Optional listener; every call site checks it for null, so a popup without one still closes
     * normally.
     */
    private INoTiliFloatComplete complete;

    public INoTiliFloatComplete getComplete() {
        return complete;
    }

    public void setComplete(INoTiliFloatComplete complete) {
        this.complete = complete;
    }
    /**
     * Field initialisers run before the constructor body, so this listener is already set when the
     * constructor attaches it to the buttons.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            onPageViewClick(view);
        }
    };

    public NoTiliFloatView(Context context) {
        this(context, null,0);
    }

    public NoTiliFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //下面写自己的逻辑 布局加载等
        View view = View.inflate(context, R.layout.view_no_tili_float,null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(view,layoutParams);

        mAntiShake = new AntiShake();
        ll_ad_vip = view.findViewById(R.id.ll_ad_vip);
        ll_vip = view.findViewById(R.id.ll_vip);
        tv_title_1 = view.findViewById(R.id.tv_title_1);
        tv_title_2 = view.findViewById(R.id.tv_title_2);
        // fl_root shares the close buttons' branch, so a tap on the backdrop dismisses the popup.
        view.findViewById(R.id.fl_root).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_close).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_ksp).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_getvip).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_close_2).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_getvip_2).setOnClickListener(mClickListener);
    }
    public void setTiliScene(String tiliScene,String title1,String title2,boolean isVip){
        this.tiliScene = tiliScene;
        tv_title_1.setText(Html.fromHtml(title1));
        tv_title_2.setText(Html.fromHtml(title2));
        // isVip true forces the VIP-only panel. Otherwise TiliManager's checkFloatType for the
        // scene decides, and any result other than VIP shows the ad-or-VIP panel.
        if (isVip){
            ll_ad_vip.setVisibility(GONE);
            ll_vip.setVisibility(VISIBLE);
        }else {
            TiliManager.TiliFloatType floatType = TiliManager.getInstance(getContext()).checkFloatType(tiliScene);
            if (floatType == TiliManager.TiliFloatType.VIP){
                ll_ad_vip.setVisibility(GONE);
                ll_vip.setVisibility(VISIBLE);
            }else {
                ll_ad_vip.setVisibility(VISIBLE);
                ll_vip.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides and clears the whole parent rather than detaching only this view, so any sibling in
     * the same container goes too. With no parent it does nothing.
     */
    private void Close(){
        ViewGroup viewGroup = (ViewGroup) this.getParent();
        if (viewGroup != null){
            viewGroup.setVisibility(GONE);
            viewGroup.removeAllViews();
        }
    }

    private void onPageViewClick(View view){
        // When the AntiShake check returns true, the click is dropped.
        if (mAntiShake.check(view)) return;
        int id = view.getId();
        if (id == R.id.fl_root || id == R.id.btn_close || id == R.id.btn_close_2){
            //点击了关闭按钮
            Close();
            if (complete != null) complete.close();
        }else if (id == R.id.btn_ksp){
            // The ad plays under the energy scene key. The failure and show callbacks are empty,
            // so the popup stays open after a failed ad.
            AdManager.getInstance().playJlAd(getContext(), tiliScene, new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    // Both TiliManager calls run before the popup closes and success fires, so a
                    // caller that re-checks energy in success, as IndexFlView does, runs after
                    // these updates.
                    TiliManager.getInstance(getContext()).clearTili(tiliScene);
                    TiliManager.getInstance(getContext()).addAdTimes(tiliScene);
                    Close();
                    if (complete != null) complete.success();
                }

                @Override
                public void playFailed(AdErrorBean adErrorBean) {

                }

                @Override
                public void playShow(AdShowBean adShowBean) {

                }
            });
        }else if (id == R.id.btn_getvip || id == R.id.btn_getvip_2){
            // Only a VIP payment success closes this path's popup. TiliManager is not touched
            // here.
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                @Override
                public void onSuccess() {
                    Close();
                    if (complete != null) complete.success();
                }
            });
        }
    }

    /**
     * success follows a completed ad or VIP payment, and close follows any dismissal. Neither is
     * called when an ad fails.
     */
    public interface INoTiliFloatComplete{
        public void success();
        public void close();
    }
}
