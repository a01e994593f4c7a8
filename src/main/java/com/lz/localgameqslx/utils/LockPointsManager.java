package com.lz.localgameqslx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lz.localgameqslx.activity.Index.IndexActivity;
import com.lz.localgameqslx.activity.Index.IndexFlView;
import com.lz.localgameqslx.activity.Index.UnlockFloatView;
import com.lz.localgameqslx.bean.LockPointBean;
import com.lz.localgameqslx.interfac.IOnSuccess;

import java.util.List;

/**
 * Lock points from the app config (keyed by the bare mtype). A scene unlocked by a reward ad is
 * stored, so it stays unlocked after a restart.
 */
public class LockPointsManager {

    private static final String FILE_NAME = "localgameqslx_lock_points";

    private static LockPointsManager mInstance;

    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private List<LockPointBean> mListLockBeans;

    private LockPointsManager(Context context) {
        mContext = context.getApplicationContext();
        mSharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LockPointsManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LockPointsManager(context);
        }
        return mInstance;
    }

    public void setmListLockBeans(List<LockPointBean> listLockBeans) {
        mListLockBeans = listLockBeans;
    }

    /**
     * The scene's lock point with its stored unlock state. A scene without one gets a bean with
     * locktype 0 (not locked).
     */
    public LockPointBean checkUnLockStatus(String scene) {
        LockPointBean lockPointBean = null;
        if (mListLockBeans != null) {
            for (LockPointBean bean : mListLockBeans) {
                if (bean != null && TextUtils.equals(scene, bean.getScene())) {
                    lockPointBean = bean;
                    break;
                }
            }
        }
        if (lockPointBean == null) {
            lockPointBean = new LockPointBean();
            lockPointBean.setScene(scene);
            lockPointBean.setLocktype(0);
        }
        lockPointBean.setUnlock(mSharedPreferences.getBoolean("unlock_" + scene, false));
        return lockPointBean;
    }

    /**
     * Not locked, already unlocked or VIP: iUnlockSuccess runs at once. Locktype 1 shows the
     * ad-or-VIP float, whose success stores the unlock; locktype 2 shows the VIP float.
     */
    public void unlockScene(final String unlockScene, String tiliScene, FrameLayout flFloat, final IUnlockSuccess iUnlockSuccess) {
        LockPointBean lockPointBean = checkUnLockStatus(unlockScene);
        final int locktype = lockPointBean.getLocktype();
        if (locktype == 0 || lockPointBean.isUnlock() || AccountManager.getInstance(mContext).canUseVip()) {
            iUnlockSuccess.onSuccess(locktype);
            return;
        }
        Context context = flFloat != null ? flFloat.getContext() : mContext;
        if (locktype == 1) {
            UnlockFloatView unlockFloatView = new UnlockFloatView(context, UnlockFloatView.UnlockFloatType.AD_VIP);
            unlockFloatView.setUnlockScene(unlockScene);
            unlockFloatView.setUnlockSuccess(new IOnSuccess() {
                @Override
                public void success() {
                    mSharedPreferences.edit().putBoolean("unlock_" + unlockScene, true).apply();
                    refreshIndexLockStatus();
                    iUnlockSuccess.onSuccess(locktype);
                }
            });
            FloatShowUtil.ShowFC(flFloat, unlockFloatView);
        } else if (locktype == 2) {
            UnlockFloatView unlockFloatView = new UnlockFloatView(context, UnlockFloatView.UnlockFloatType.VIP);
            unlockFloatView.setUnlockScene(unlockScene);
            unlockFloatView.setUnlockSuccess(new IOnSuccess() {
                @Override
                public void success() {
                    iUnlockSuccess.onSuccess(locktype);
                }
            });
            FloatShowUtil.ShowFC(flFloat, unlockFloatView);
        }
    }

    // The main page's tiles show the new state at once (IndexActivity refreshes them only on
    // resume).
    private void refreshIndexLockStatus() {
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (indexActivity != null) {
            refreshLockStatus(indexActivity.getWindow().getDecorView());
        }
    }

    private void refreshLockStatus(View view) {
        if (view instanceof IndexFlView) {
            ((IndexFlView) view).refreshLockStatus();
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                refreshLockStatus(viewGroup.getChildAt(i));
            }
        }
    }

    public interface IUnlockSuccess {
        void onSuccess(int type);
    }
}
