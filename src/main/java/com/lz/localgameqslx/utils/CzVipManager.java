package com.lz.localgameqslx.utils;

import android.app.Activity;
import android.content.Intent;

import com.lz.localgameqslx.activity.Index.IndexActivity;
import com.lz.localgameqslx.activity.LianXi.Print.PrintActivity;
import com.lz.localgameqslx.activity.Vip.CzVipActivity;
import com.lz.localgameqslx.interfac.IOnPaySuccess;

/**
 * Opens the VIP page and keeps what to do after a successful payment. The page takes the kept
 * callback when it opens and runs it once on a paid answer.
 */
public class CzVipManager {

    private static CzVipManager mInstance;

    // Kept here only while IndexActivity is not alive.
    private IOnPaySuccess mIOnPaySuccess;

    public static synchronized CzVipManager getInstance() {
        if (mInstance == null) {
            mInstance = new CzVipManager();
        }
        return mInstance;
    }

    public void openCzVipPage(final IOnPaySuccess iOnPaySuccess) {
        Activity topActivity = AppManager.getInstance().getTopActivity();
        if (topActivity instanceof PrintActivity) {
            // PrintActivity opens the page for result 1 and runs the action itself from
            // onActivityResult ("paysuccess"), after it has reset its cost icons.
            ((PrintActivity) topActivity).setmRunnableAfterBuyVip(new Runnable() {
                @Override
                public void run() {
                    iOnPaySuccess.onSuccess();
                }
            });
            keepPaySuccess(null);
            topActivity.startActivityForResult(new Intent(topActivity, CzVipActivity.class), 1);
        } else {
            keepPaySuccess(iOnPaySuccess);
            topActivity.startActivity(new Intent(topActivity, CzVipActivity.class));
        }
    }

    private void keepPaySuccess(IOnPaySuccess iOnPaySuccess) {
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (indexActivity != null) {
            ((IndexActivity) indexActivity).setiOnPaySuccess(iOnPaySuccess);
            mIOnPaySuccess = null;
        } else {
            mIOnPaySuccess = iOnPaySuccess;
        }
    }

    /**
     * The kept callback, or null; it is handed out once.
     */
    public IOnPaySuccess takePaySuccess() {
        IOnPaySuccess iOnPaySuccess = mIOnPaySuccess;
        mIOnPaySuccess = null;
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (indexActivity != null && ((IndexActivity) indexActivity).getiOnPaySuccess() != null) {
            iOnPaySuccess = ((IndexActivity) indexActivity).getiOnPaySuccess();
            ((IndexActivity) indexActivity).setiOnPaySuccess(null);
        }
        return iOnPaySuccess;
    }
}
