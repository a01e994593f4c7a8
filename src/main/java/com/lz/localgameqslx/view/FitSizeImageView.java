/*
 * Gives an image view a plain or rounded colour background, read from layout attributes when the
 * view is created.
 */
package com.lz.localgameqslx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lz.localgameqslx.R;

/**
 * ImageView whose background is built from the bg_params attributes (corner_radius,
 * background_color, transparent by default). It replaces any android:background.
 */
public class FitSizeImageView extends ImageView {

    /**
     * Protected, so subclasses can reach and change the same background drawable.
     */
    protected Drawable drawable;

    public FitSizeImageView(Context context) {
        this(context, null);
    }

    public FitSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view built in code passes null attrs, so the defaults apply: radius 0 and a
        // transparent colour.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        float radiu = a.getDimension(R.styleable.bg_params_corner_radius, 0f);
        int background_color = a.getColor(R.styleable.bg_params_background_color, getResources().getColor(android.R.color.transparent));
        // The values are already read into locals, so the array can be released here.
        a.recycle();

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(background_color);
        // A radius of 0 or less leaves square corners.
        if (radiu > 0) {
            gradientDrawable.setCornerRadius(radiu);
        }
        drawable = gradientDrawable;
        setBackground(drawable);
    }
}
