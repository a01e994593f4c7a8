/*
 * A popup offering to unlock a scene, either by watching a reward ad or by buying VIP; the
 * UnlockFloatType passed at construction fixes which panel appears. Callers set unlockScene and an
 * IOnSuccess listener. On ad or VIP success, the popup triggers its own close button and then
 * calls success. Closing hides and empties the parent container.
 */
package com.lz.localgameqslx.activity.Index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.interfac.CustClickListener;
import com.lz.localgameqslx.interfac.IOnPaySuccess;
import com.lz.localgameqslx.interfac.IOnSuccess;
import com.lz.localgameqslx.utils.AdManager;
import com.lz.localgameqslx.utils.CzVipManager;
import com.lz.localgameqslx.utils.ShakeUtils.AntiShake;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * 免费使用，查看广告，或者开通VIP
 */
public class UnlockFloatView extends FrameLayout {
    private ImageView ivClose;
    /**
     * Builds the ad scene key "unlock_" + unlockScene. If it is never set, string concatenation
     * gives "unlock_null".
     */
    private String unlockScene;
    private IOnSuccess unlockSuccess;
    /**
     * AD_VIP shows the ad-or-VIP panel and VIP shows only the VIP panel. The choice is applied
     * once, in the constructor.
     */
    private UnlockFloatType unlockFloatType;

    public void setUnlockScene(String unlockScene){
        this.unlockScene = unlockScene;
    }

    public void setUnlockSuccess(IOnSuccess unlockSuccess){
        this.unlockSuccess = unlockSuccess;
    }

    public enum UnlockFloatType{
        AD_VIP, VIP
    }

    public UnlockFloatView(Context context,UnlockFloatType unlockFloatType) {
        this(context, null,0,unlockFloatType);
    }

    public UnlockFloatView(Context context, AttributeSet attrs, int defStyleAttr,UnlockFloatType unlockFloatType) {
        super(context, attrs, defStyleAttr);

        this.unlockFloatType = unlockFloatType;

        //下面写自己的逻辑 布局加载等
        View view = View.inflate(context, R.layout.view_unlock_float,null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(view,layoutParams);

        mAntiShake = new AntiShake();
        FrameLayout ll_ad_vip = view.findViewById(R.id.ll_ad_vip);
        FrameLayout ll_vip = view.findViewById(R.id.ll_vip);
        if (unlockFloatType == UnlockFloatType.VIP){
            ll_ad_vip.setVisibility(GONE);
            ll_vip.setVisibility(VISIBLE);
        }else {
            ll_ad_vip.setVisibility(VISIBLE);
            ll_vip.setVisibility(GONE);
        }
        ivClose = view.findViewById(R.id.iv_close);
        // ivClose is kept as a field because both success paths click it programmatically to reuse
        // the close branch.
        ivClose.setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_unlock_ad).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_unlock_vip).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_close2).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_unlock_vip2).setOnClickListener(mClickListener);
    }

    public AntiShake mAntiShake;
    /**
     * Field initialisers run before the constructor body, so this listener exists when the
     * constructor attaches it, even though it is declared below.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view){
        if (mAntiShake.check(view)) return;
        int id = view.getId();
        if (id == R.id.iv_close || id == R.id.iv_close2){
            //点击了关闭按钮
            ViewGroup viewGroup = (ViewGroup) this.getParent();
            if (viewGroup != null){
                viewGroup.setVisibility(GONE);
                viewGroup.removeAllViews();
            }

        }else if (id == R.id.tv_unlock_ad){
            AdManager.getInstance().playJlAd(getContext(), "unlock_" + unlockScene, new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    // Triggers the close button's listener before notifying, so unlockSuccess runs
                    // after the close click. The failure and show callbacks are empty and leave
                    // the popup open.
                    ivClose.performClick();
                    if (unlockSuccess != null) unlockSuccess.success();
                }

                @Override
                public void playFailed(AdErrorBean adErrorBean) {

                }

                @Override
                public void playShow(AdShowBean adShowBean) {

                }
            });
        }else if (id == R.id.tv_unlock_vip || id == R.id.ll_unlock_vip2){
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                @Override
                public void onSuccess() {
                    // Same order as the ad path: trigger the close click, then report success.
                    ivClose.performClick();
                    if (unlockSuccess != null) unlockSuccess.success();
                }
            });
        }
    }
}
