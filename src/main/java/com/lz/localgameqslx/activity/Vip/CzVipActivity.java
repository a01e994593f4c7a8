/*
 * Screen that buys VIP: the buy button may first ask for confirmation, then posts a createVipOrder
 * request and reads its reply. Status 0 with paystatus "1" stores the VIP flag, runs the
 * pay-success callback and finishes. Every other outcome keeps the page open with a "not
 * completed" notice. A paying flag together with the disabled buy button stops a second order
 * while one request is pending. The callback is fetched from CzVipManager once, when the page is
 * created.
 */
package com.lz.localgameqslx.activity.Vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.BaseActivity;
import com.lz.localgameqslx.activity.Index.IndexActivity;
import com.lz.localgameqslx.interfac.IOnPaySuccess;
import com.lz.localgameqslx.utils.AppManager;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.utils.CzVipManager;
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
 * VIP page: shows what VIP gives and buys it through a VIP order. Only a paid answer
 * ("paystatus":"1") makes the user VIP; then the callback kept by CzVipManager runs once and a
 * caller that asked for a result gets RESULT_OK with "paysuccess" true.
 */
public class CzVipActivity extends BaseActivity {

    /**
     * Notice line: hidden when an order starts and shown again by payNotComplete.
     */
    private TextView mTextPayStatus;
    private TextView mTextBuy;
    /**
     * Set to null in paySuccess before it is invoked, so it runs at most once even if paySuccess
     * were reached again.
     */
    private IOnPaySuccess mIOnPaySuccess;
    /**
     * True from the moment an order is posted until either callback answers.
     */
    private boolean mBooleanIsPaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czvip);
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this, true);
        // May be null; paySuccess then skips the callback and only sets the result.
        mIOnPaySuccess = CzVipManager.getInstance().takePaySuccess();
        mTextPayStatus = findViewById(R.id.tv_pay_status);
        mTextBuy = findViewById(R.id.btn_buy);
        findViewById(R.id.btn_back).setOnClickListener(mClickListener);
        mTextBuy.setOnClickListener(mClickListener);
    }

    @Override
    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_buy) {
            // The config's show_pay_confirm "1" asks for a confirmation before paying.
            Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
            // With no running IndexActivity, or any value other than "1" (null included), no
            // dialog appears and the order starts at once.
            if (indexActivity != null && "1".equals(((IndexActivity) indexActivity).getmStringShow_pay_confirm())) {
                new AlertDialog.Builder(this)
                        .setTitle("确认支付")
                        .setMessage("确认开通VIP会员吗？")
                        .setPositiveButton("确认支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The paying guard in createVipOrder still applies, so a confirm
                                // after an earlier order started does nothing.
                                createVipOrder();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                createVipOrder();
            }
        }
    }

    private void createVipOrder() {
        // A second call while a request is pending returns without posting.
        if (mBooleanIsPaying) return;
        mBooleanIsPaying = true;
        // Disabling the button gives visible feedback and blocks taps until a callback re-enables
        // it.
        mTextBuy.setEnabled(false);
        mTextPayStatus.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "createVipOrder");
        HttpUtil.getInstance().postFormRequest(this, HttpUtil.BASE_URL + "miniapp/com/vip/vip.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                // Flag and button are reset before parsing, so a reply that throws while parsing
                // still leaves the button usable.
                mBooleanIsPaying = false;
                mTextBuy.setEnabled(true);
                // An empty body counts as an unfinished payment and shows the toast.
                if (TextUtils.isEmpty(data)) {
                    payNotComplete(true);
                    return;
                }
                JSONObject jsonObject = new JSONObject(data);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                // A non-zero or missing status goes to RequestFailStausUtil, and payNotComplete
                // then runs with showToast false, so no second toast comes from this page.
                if (status != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, data);
                    payNotComplete(false);
                    return;
                }
                // A missing paystatus defaults to "0", so only an explicit "1" counts as paid;
                // e.g. status 0 with paystatus "2" ends in payNotComplete(true).
                if ("1".equals(JsonUtil.getStringInJson(jsonObject, "paystatus", "0"))) {
                    paySuccess();
                } else {
                    payNotComplete(true);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsPaying = false;
                mTextBuy.setEnabled(true);
                payNotComplete(true);
            }
        });
    }

    /**
     * Shows the persistent notice line and, when showToast is true, a short toast as well.
     */
    private void payNotComplete(boolean showToast) {
        if (showToast) {
            ToastUtils.showShortToast(this, "支付未完成");
        }
        mTextPayStatus.setText("支付未完成，未开通VIP会员");
        mTextPayStatus.setVisibility(View.VISIBLE);
    }

    private void paySuccess() {
        // The VIP flag is stored before the callback runs and before the page finishes.
        SharedPreferencesUtil.getInstance(this).setIsVip(true);
        // Copied to a local and the field cleared first, so the callback cannot be run twice from
        // this page.
        IOnPaySuccess iOnPaySuccess = mIOnPaySuccess;
        mIOnPaySuccess = null;
        if (iOnPaySuccess != null) {
            iOnPaySuccess.onSuccess();
        }
        Intent intent = new Intent();
        intent.putExtra("paysuccess", true);
        // A caller started for a result reads "paysuccess" from this intent.
        setResult(RESULT_OK, intent);
        finish();
    }
}
