/*
 * Provides a numeric keypad that builds a string value one key at a time and reports it to a
 * delegate. Two key grids, one for whole numbers and one with a decimal point, are inflated
 * together. setKeyBoardMode shows one grid and points key_delete and key_submit at that grid's
 * keys. The On/Off status of those two keys gates the delete and submit clicks. onPageViewClick
 * edits value and calls valueChanged or submit. reset and setValue change value without any
 * callback.
 */
package com.lz.localgameqslx.activity.LianXi;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.view.FitSizeFrameLayout;
import com.lz.localgameqslx.view.GridsLayout;

public class KeyBoardView extends FitSizeFrameLayout {
    public void setDelegate(IOnKeyBoardGridViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only the visible grid and the current key pair change here, and value stays as it was. If
     * the user typed in one mode and then switched, the new grid's keys can still be Off while
     * value is non-empty, so delete and submit are ignored until another key is typed.
     */
    public void setKeyBoardMode(KeyBoardMode keyBoardMode) {
        this.keyBoardMode = keyBoardMode;
        if (this.keyBoardMode == KeyBoardMode.XiaoShu) {
            gridsV.setVisibility(View.GONE);
            gridsV_xs.setVisibility(View.VISIBLE);
            key_delete = key_delete_xs;
            key_submit = key_submit_xs;
        } else {
            gridsV.setVisibility(View.VISIBLE);
            gridsV_xs.setVisibility(View.GONE);
            key_delete = key_delete_zs;
            key_submit = key_submit_zs;
        }
    }

    public enum KeyBoardMode {
        ZhengShu,
        XiaoShu,
    }

    private KeyBoardMode keyBoardMode;

    private String value = "";
    private boolean enabled = true;
    /**
     * The limit counts every character, including the decimal point.
     */
    private int maxLength = 5;
    // 整数
    private GridsLayout gridsV;
    private KeyBoardGridView key_delete_zs;// 删除
    private KeyBoardGridView key_submit_zs;// 提交
    // 小数
    private GridsLayout gridsV_xs;
    private KeyBoardGridView key_delete_xs;// 删除
    private KeyBoardGridView key_submit_xs;// 提交
    // keys of the currently visible keyboard
    private KeyBoardGridView key_delete;// 删除
    private KeyBoardGridView key_submit;// 提交
    private IOnKeyBoardGridViewDelegate delegate;

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addView(View.inflate(context, R.layout.view_keyboard, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 整数
        gridsV = findViewById(R.id.gridsV);
        // Each child key gets the click listener inherited from the parent class.
        for (View childV : gridsV.getChilds()) {
            childV.setOnClickListener(mClickListener);
        }

        key_delete_zs = findViewById(R.id.key_delete);
        key_submit_zs = findViewById(R.id.key_submit);

        key_delete_zs.setStatus(KeyBoardGridView.KeyBoardGridStatus.Off);
        key_submit_zs.setStatus(KeyBoardGridView.KeyBoardGridStatus.Off);
        // 小数
        gridsV_xs = findViewById(R.id.gridsV_xs);
        for (View childV : gridsV_xs.getChilds()) {
            childV.setOnClickListener(mClickListener);
        }

        key_delete_xs = findViewById(R.id.key_delete_xs);
        key_submit_xs = findViewById(R.id.key_submit_xs);

        key_delete_xs.setStatus(KeyBoardGridView.KeyBoardGridStatus.Off);
        key_submit_xs.setStatus(KeyBoardGridView.KeyBoardGridStatus.Off);

        // This must run last, because it assigns key_delete and key_submit. Without it those stay
        // null, and reset, setValue and clicks would fail.
        setKeyBoardMode(KeyBoardMode.ZhengShu);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void reset() {
        value = "";
        key_delete.setStatus(KeyBoardGridView.KeyBoardGridStatus.Off);
        key_submit.setStatus(KeyBoardGridView.KeyBoardGridStatus.Off);
    }

    public String getValue() {
        return value;
    }

    /**
     * An empty or null value leaves the key statuses as they were. No valueChanged is sent, and
     * the length is not checked against maxLength.
     */
    public void setValue(String v) {
        value = v;

        if (!TextUtils.isEmpty(v)) {
            key_delete.setStatus(KeyBoardGridView.KeyBoardGridStatus.On);
            key_submit.setStatus(KeyBoardGridView.KeyBoardGridStatus.On);
        }
    }

    @Override
    protected void onPageViewClick(View v) {
        if (!enabled) return;
        // This is an exact class match, so a subclass of KeyBoardGridView would be ignored.
        if (v.getClass() == KeyBoardGridView.class) {
            KeyBoardGridView key = (KeyBoardGridView) v;

            if (key.getNum() == -2) // 提交
            {
                // The check uses the current submit key's status, not that of the clicked view.
                if (key_submit.getStatus() == KeyBoardGridView.KeyBoardGridStatus.Off) return;

                if (null != delegate) {
                    delegate.submit(value);
                }

                return;
            } else if (key.getNum() == -1) // 删除
            {
                if (key_delete.getStatus() == KeyBoardGridView.KeyBoardGridStatus.Off) return;

                // After deleting, control falls through to the length check and then to
                // valueChanged. When the last character goes, both keys are turned Off.
                if (value.length() > 0) {
                    value = value.substring(0, value.length() - 1);
                }

                if (value.length() == 0) {
                    key_delete.setStatus(KeyBoardGridView.KeyBoardGridStatus.Off);
                    key_submit.setStatus(KeyBoardGridView.KeyBoardGridStatus.Off);
                }
            }

            // With maxLength 5, "1234" plus 5 becomes "12345", and any later digit or dot returns
            // here without a callback.
            if (value.length() >= maxLength) return;

            if (key.getNum() >= 0) {
                value += key.getNum();

                key_delete.setStatus(KeyBoardGridView.KeyBoardGridStatus.On);
                key_submit.setStatus(KeyBoardGridView.KeyBoardGridStatus.On);
            }

            if (key.getNum() == -3) // .
            {
                // A dot is never first and never repeated. For example, "3" becomes "3.", while a
                // dot on "" or "3.1" returns with no callback.
                if (value.length() == 0) return;
                if (value.contains(".")) return;

                value += ".";

                key_delete.setStatus(KeyBoardGridView.KeyBoardGridStatus.On);
                key_submit.setStatus(KeyBoardGridView.KeyBoardGridStatus.On);
            }

            // This is reached after a digit, an accepted dot or a delete. Submit has already
            // returned above.
            if (null != delegate) {
                delegate.valueChanged(value);
            }
        }
    }

    public interface IOnKeyBoardGridViewDelegate {
        void submit(String value);

        void valueChanged(String value);
    }
}
