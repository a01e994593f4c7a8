/*
 * An image view that switches between two looks on click. When checked, it shows a background
 * filled with background_color_checked and rounded by corner_radius, plus the image set as the
 * view's drawable. When unchecked, it shows the inherited drawable field as background and no
 * image. After the first layout it widens its touch area by 100 pixels on every side through a
 * TouchDelegate on the parent. Clicks flip the state and then report it to the IOnCheckBoxChanged
 * listener; calling setChecked directly reports nothing.
 */
package com.lz.localgameqslx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.interfac.CustClickListener;

public class CheckBoxView extends FitSizeImageView {

    private GradientDrawable drawableChecked;
    private boolean checked; //是否勾选，如果是不勾选的图片放到background里面
    private int background_color_checked;
    /**
     * The cast needs the src drawable to be a BitmapDrawable or absent; any other drawable type
     * throws ClassCastException here.
     */
    private BitmapDrawable bitmap;

    public void setmOnCheckBoxChanged(IOnCheckBoxChanged mOnCheckBoxChanged) {
        this.mOnCheckBoxChanged = mOnCheckBoxChanged;
    }

    private IOnCheckBoxChanged mOnCheckBoxChanged;

    public CheckBoxView(Context context) {
        this(context, null);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        //获取设置的圆角的大小
        float radiu = a.getDimension(R.styleable.bg_params_corner_radius, 0f);
        a.recycle();

        a = getContext().obtainStyledAttributes(attrs, R.styleable.CheckBoxView);
        background_color_checked = a.getColor(R.styleable.CheckBoxView_background_color_checked, getResources().getColor(android.R.color.transparent));
        a.recycle();

        // 创建GradientDrawable对象
        drawableChecked = new GradientDrawable();

        //设置默认颜色
        drawableChecked.setColor(background_color_checked);
        //当半径大于0的时候 设置圆角
        if (radiu > 0) {
            // Eight values give an x and y radius for each corner, clockwise from top-left, so all
            // four corners get the same radius.
            drawableChecked.setCornerRadii(new float[]{radiu, radiu, radiu, radiu, radiu, radiu, radiu, radiu});
        }

        // Read before setChecked(false) clears the image; in the other order the checked image
        // would be lost.
        bitmap = (BitmapDrawable) getDrawable();

        setChecked(false);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 注销监听器，避免多次触发这个回调
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 将TouchDelegate设置给父View
                View parent = (View) getParent(); // 获取父View
                if (parent != null) {
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            Rect bounds = new Rect();
                            // Example: a 40x40 view at (10, 10) in its parent gets the touch area
                            // (-90, -90) to (150, 150).
                            getHitRect(bounds);
                            // 计算扩展后的触摸区域尺寸
                            int extraSpace = 100;
                            bounds.top -= extraSpace;
                            bounds.bottom += extraSpace;
                            bounds.left -= extraSpace;
                            bounds.right += extraSpace;
                            TouchDelegate delegate = new TouchDelegate(bounds, CheckBoxView.this);
                            // A parent holds only one TouchDelegate, so another child that sets
                            // one on the same parent replaces this one.
                            parent.setTouchDelegate(delegate);
                        }
                    });
                }
            }
        });

        setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The state changes before the listener runs, so onChanged receives the new value.
                setChecked(!checked);
                if (mOnCheckBoxChanged != null) {
                    mOnCheckBoxChanged.onChanged(checked);
                }
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setBackground(drawableChecked);
            setImageDrawable(bitmap);
        } else {
            setBackground(drawable);
            setImageDrawable(null);
        }

    }

    public interface IOnCheckBoxChanged {
        void onChanged(boolean state);
    }
}
