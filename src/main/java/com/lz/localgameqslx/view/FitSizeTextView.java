package com.lz.localgameqslx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose background colour, border and corners live in one GradientDrawable, so setting
 * one of them keeps the other two. Text may be drawn thicker with setTextStrokeWidth.
 */
public class FitSizeTextView extends TextView {

    private GradientDrawable mDrawable;
    private float mTextStrokeWidth;

    public FitSizeTextView(Context context) {
        this(context, null);
    }

    public FitSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDrawable = new GradientDrawable();
    }

    @Override
    public void setBackgroundColor(int color) {
        mDrawable.setColor(color);
        setBackground(mDrawable);
    }

    /**
     * Border of width px pixels; 0 draws none.
     */
    public void setStroke(int px, int color) {
        mDrawable.setStroke(px, color);
        setBackground(mDrawable);
    }

    /**
     * Corner radius in pixels.
     */
    public void setCornerRadius(float radius) {
        mDrawable.setCornerRadius(radius);
        setBackground(mDrawable);
    }

    /**
     * Outline width of the text in dp, drawn in the text colour; 0 draws plain text.
     */
    public void setTextStrokeWidth(float width) {
        mTextStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTextStrokeWidth > 0) {
            // Stroke pass first, then the normal fill pass on top of it.
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mTextStrokeWidth);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }
}
