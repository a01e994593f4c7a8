/*
 * Result panel for a finished practice round, inflated from view_finish_round and filled by
 * setData with the percentage correct, an animated ring, the elapsed time and the right and wrong
 * counts. setData also decides which buttons appear, depending on whether the round came from the
 * wrong-question book. All four buttons share one listener that drops a click when the AntiShake
 * check returns true. The back buttons finish the hosting activity, the again button calls the
 * delegate set by the owner, and the wrong-book button opens CtbActivity, first showing a VIP
 * unlock float when the account cannot use VIP. The view's context must be an Activity.
 */
package com.lz.localgameqslx.activity.LianXi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.Index.UnlockFloatView;
import com.lz.localgameqslx.activity.LianXi.Ctb.CtbActivity;
import com.lz.localgameqslx.interfac.IOnSuccess;
import com.lz.localgameqslx.utils.AccountManager;
import com.lz.localgameqslx.utils.FloatShowUtil;
import com.lz.localgameqslx.utils.ShakeUtils.AntiShake;
import com.lz.localgameqslx.utils.TimeFormatUtil;
import com.lz.localgameqslx.view.CircleProgressbar;

public class LianXiFinishView extends LinearLayout {
    private ILianXiFinishViewDelegate delegate;
    public void setDelegate(ILianXiFinishViewDelegate delegate) {
        this.delegate = delegate;
    }

    public LianXiFinishView(Context context) {
        this(context, null);
    }

    public LianXiFinishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LianXiFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View layout = inflate(context, R.layout.view_finish_round, null);
        // The layout is inflated without a root, so it is added here with explicit MATCH_PARENT
        // params.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // mClickListener is a field initializer, so it is already assigned when the constructor
        // body runs after super.
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.btn_ctb).setOnClickListener(mClickListener);
        findViewById(R.id.btn_again).setOnClickListener(mClickListener);
        findViewById(R.id.btn_back_ctb).setOnClickListener(mClickListener);
    }

    public void setData(boolean isFromCtb,int time, int right, int wrong) {
        // The percentage is truncated. For example, right 2 and wrong 1 gives 66.66, which shows
        // as 66, and right 7 and wrong 3 gives 70. With no answers at all, 0/0 is NaN as a double
        // and the int cast yields 0.
        int rate = (int) (100 * (double) right / (right + wrong));
        TextView tvRate = findViewById(R.id.tv_rate);
        tvRate.setText("" + rate);
        // 100 is the only three-digit value, so it gets a fixed smaller text size of 32dp.
        if(rate==100){
            tvRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP,32);
        }

        CircleProgressbar progressbar = findViewById(R.id.progressbar);
        progressbar.setRingBgColor(Color.parseColor("#7677cf"));
        progressbar.setRingColor(Color.parseColor("#c0e769"));
        progressbar.setRingWidth(10.0f);
        // Animates the ring from 0 up to the same rate shown in the text.
        progressbar.setAnimation(0, rate, 500);

        TextView tv_time = findViewById(R.id.tv_time);
        TextView tv_right_cnt = findViewById(R.id.tv_right_cnt);
        TextView tv_wrong_cnt = findViewById(R.id.tv_wrong_cnt);
        tv_time.setText(TimeFormatUtil.second2TimeSecond(time));
        tv_right_cnt.setText("" + right);
        tv_wrong_cnt.setText("" + wrong);

        // A round started from the wrong-question book shows only the back button, so neither
        // again() nor the CtbActivity button can be reached.
        if (isFromCtb) {
            findViewById(R.id.btn_ctb).setVisibility(GONE);
            findViewById(R.id.btn_again).setVisibility(GONE);
            findViewById(R.id.btn_back_ctb).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.btn_ctb).setVisibility(VISIBLE);
            findViewById(R.id.btn_again).setVisibility(VISIBLE);
            findViewById(R.id.btn_back_ctb).setVisibility(GONE);
        }
    }


    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v))
            return;
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.btn_back_ctb: {
                // The cast throws if the context is not an Activity; the null check only covers a
                // missing context.
                Activity activity = (Activity) getContext();
                if (activity == null)
                    return;
                activity.finish();
            }
            break;
            case R.id.btn_again: {
                // Copied into a local so the null check and the call use the same reference; with
                // no delegate set, the tap does nothing.
                ILianXiFinishViewDelegate delegate = this.delegate;
                if (delegate != null)
                    delegate.again();
            }
            break;
            case R.id.btn_ctb: {
                Activity activity = (Activity) getContext();
                if (activity == null)
                    return;

                // Without VIP, the unlock float is shown in the activity's fl_float2 container,
                // and CtbActivity opens only from its success callback; the return skips the
                // direct launch below.
                if(!AccountManager.getInstance(getContext()).canUseVip()) {
                    UnlockFloatView unlockView = new UnlockFloatView(getContext(), UnlockFloatView.UnlockFloatType.VIP);
                    unlockView.setUnlockSuccess(new IOnSuccess() {
                        @Override
                        public void success() {
                            Intent intent = new Intent(getContext(), CtbActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    FloatShowUtil.ShowFC(activity.findViewById(R.id.fl_float2), unlockView);
                    return;
                }

                Intent intent = new Intent(getContext(), CtbActivity.class);
                activity.startActivity(intent);
            }
            break;
        }
    }

    /**
     * Implemented by the owner of this view to start another round when the again button is
     * tapped.
     */
    public interface ILianXiFinishViewDelegate {
        void again();
    }

    /**
     * Checked first in onPageViewClick, and when check returns true for the tapped view, the click
     * is ignored.
     */
    public AntiShake mAntiShake = new AntiShake();
}
