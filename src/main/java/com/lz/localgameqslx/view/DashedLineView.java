/*
 * Draws one dashed line through the middle of the view along its longer side, using dash length,
 * gap length and color from XML attributes (defaults 1 pixel, 1 pixel and black). A square view is
 * drawn as horizontal.
 */
package com.lz.localgameqslx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lz.localgameqslx.R;

public class DashedLineView extends View {

    private Paint paint;
    private Path path;
    private DashPathEffect effect;

    public DashedLineView(Context context) {
        this(context, null);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DashedLineView);
        int color = a.getColor(R.styleable.DashedLineView_dashed_line_color, getResources().getColor(android.R.color.black));
        // getDimension returns pixels, and the default 1 is taken as 1 pixel.
        float dashed_line_width = a.getDimension(R.styleable.DashedLineView_dashed_line_width, 1);
        float dashed_line_gap = a.getDimension(R.styleable.DashedLineView_dashed_line_gap, 1);
        a.recycle();

        paint = new Paint();

        paint.setColor(color);

        //线的风格
        paint.setStyle(Paint.Style.STROKE);

        //绘制虚线所需要的path
        path = new Path();

        //第一个参数 偶数位表示下笔的长度 奇数位表示抬笔的长度，在整个数组中无限循环
        //第二个参数 是笔从哪一个位置开始

        // The array is {on, off}: dashed_line_width is the drawn length, dashed_line_gap the blank.
        float[] lineStyle = new float[]{dashed_line_width, dashed_line_gap};
        // Phase 0 starts the path with a full dash.
        effect = new DashPathEffect(lineStyle, 0);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cleared on each draw so that segments don't pile up across redraws.
        path.reset();

        //设置线条的宽度
        // The line runs along the middle, so the stroke fills the view's whole thickness.
        if (getWidth() >= getHeight()) { //水平方向
            // Example: a 200x4 view gets a stroke 4 pixels thick from (0, 2) to (200, 2).
            paint.setStrokeWidth(getHeight());
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(getWidth(), getHeight() / 2f);
        } else { //竖直方向
            paint.setStrokeWidth(getWidth());
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth() / 2f, getHeight());
        }

        // The same effect object, built once in the constructor, is reused on every draw.
        paint.setPathEffect(effect);

        canvas.drawPath(path, paint);


    }
}
