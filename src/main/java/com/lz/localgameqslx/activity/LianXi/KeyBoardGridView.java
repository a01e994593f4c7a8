/*
 * Builds one key of an on-screen number pad by inflating a key layout and reading a num attribute
 * that sets the key's role. That role code decides once, in the constructor, which child views
 * show: a delete icon, a submit icon, a dot label, or a digit label over a background. Callers
 * later switch the key between Off and On with setStatus, and only the delete and submit keys
 * change their image in response.
 */
package com.lz.localgameqslx.activity.LianXi;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;

public class KeyBoardGridView extends FrameLayout {
    public enum KeyBoardGridStatus {
        Off, On;
    }

    /**
     * Role code from the num attribute: -1 delete, -2 submit, -3 dot, and any other value is shown
     * as a digit.
     */
    private int num = 0;

    public int getNum() {
        return num;
    }

    /**
     * Stays null until setStatus is first called.
     */
    private KeyBoardGridStatus status;

    public KeyBoardGridView(Context context) {
        this(context, null);
    }

    private ImageView iv_delete;// 删除
    private ImageView iv_submit;// 提交

    public KeyBoardGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyBoardGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addView(View.inflate(context, R.layout.view_keyboard_grid, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.KeyBoardGridView);
        // If the attribute is missing the key gets 0 and becomes the digit key "0".
        num = mTypedArray.getInt(R.styleable.KeyBoardGridView_num, 0);
        mTypedArray.recycle();

        ImageView iv_bg = findViewById(R.id.iv_bg);
        TextView tv_number = findViewById(R.id.tv_number);
        iv_delete = findViewById(R.id.iv_delete);
        iv_submit = findViewById(R.id.iv_submit);

        if (num == -1) {
            iv_bg.setVisibility(GONE);
            tv_number.setVisibility(GONE);
            iv_delete.setVisibility(VISIBLE);
            iv_submit.setVisibility(GONE);
        } else if (num == -2) {
            iv_bg.setVisibility(GONE);
            tv_number.setVisibility(GONE);
            iv_delete.setVisibility(GONE);
            iv_submit.setVisibility(VISIBLE);
        } else if (num == -3) {
            iv_bg.setVisibility(VISIBLE);
            tv_number.setVisibility(VISIBLE);
            tv_number.setText("\u00b7");
            iv_delete.setVisibility(GONE);
            iv_submit.setVisibility(GONE);
        } else {
            iv_bg.setVisibility(VISIBLE);
            tv_number.setVisibility(VISIBLE);
            // The digit label is the plain decimal form of num: 7 shows "7", and an unlisted
            // negative such as -4 would show "-4".
            tv_number.setText(num + "");
            iv_delete.setVisibility(GONE);
            iv_submit.setVisibility(GONE);
        }
    }

    public KeyBoardGridStatus getStatus() {
        return status;
    }

    /**
     * Only the delete and submit keys swap icons: On picks the "2" image and Off the "1" image.
     * Other keys just store the status.
     */
    public void setStatus(KeyBoardGridStatus status) {
        this.status = status;
        if (num == -1) {
            iv_delete.setImageResource(status == KeyBoardGridStatus.On ? R.mipmap.play_btn_deleate2 : R.mipmap.play_btn_deleate1);
        } else if (num == -2) {
            iv_submit.setImageResource(status == KeyBoardGridStatus.On ? R.mipmap.play_btn_get2 : R.mipmap.play_btn_get1);
        }
    }
}
