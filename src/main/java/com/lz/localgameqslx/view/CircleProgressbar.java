/*
 * Draws a full ring in ringBgColor and, over it, an arc in ringColor that starts at the top and
 * sweeps counter-clockwise by mCurrentAngle degrees. setAnimation turns start and end percentages
 * into angles. It then either jumps to the end angle or runs a linear ValueAnimator from 0 to 100,
 * whose updates interpolate mCurrentAngle and redraw. Colors and width come only from the setters
 * and default to 0, so they should be set before the first layout and draw, since the oval is
 * computed in onLayout from ringWidth.
 */
package com.lz.localgameqslx.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lz.localgameqslx.utils.ScreenUtils;

public class CircleProgressbar extends View {

    private ValueAnimator valueAnimator;

    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * view的宽度
     */
    private int mWidth;
    /**
     * view的高度
     */
    private int mHeight;
    /**
     * 圆环的颜色
     */
    private int ringColor;
    /**
     * 圆环背景的颜色
     */
    private int ringBgColor;
    /**
     * 圆环的宽度
     */
    private float ringWidth;

    /**
     * 画圆所在的距形区域
     */
    private RectF mRectF;

    /**
     * 起始的度数
     */
    private float mStartAngle;

    /**
     * 结束的度数
     */

    private float mEndAngle;

    private long mAnimationTime;

    private int mIntStartProgress = 0; // 起始进度
    private int mIntEndProgress = 100; // 结束进度
    private float mCurrentAngle; // 当前度数
    private OnAnimationListener mListener;

    /**
     * 用来监听动画完成的方法
     */
    public interface OnAnimationListener {
        void animationFinished();
    }

    public CircleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // The oval is inset by half the stroke so the ring stays inside the view; for example, a
        // 100x100 view with width 10 gives (5, 5, 95, 95). A width set after layout takes effect
        // only at the next layout.
        mRectF = new RectF(0 + ringWidth / 2, 0 + ringWidth / 2, mWidth - ringWidth / 2, mHeight - ringWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆环
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(ringBgColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
        canvas.drawArc(mRectF, -90, -360, false, mPaint);


        mPaint.setColor(ringColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
        // Angle 270 is the top, and a negative sweep runs counter-clockwise; for example,
        // mCurrentAngle 90 draws a quarter ring from the top to 9 o'clock.
        canvas.drawArc(mRectF, 270, -mCurrentAngle, false, mPaint);
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public void setRingBgColor(int ringBgColor) {
        this.ringBgColor = ringBgColor;
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ScreenUtils.getFitScreenSizeDp2Px(getContext(), ringWidth);
    }

    public void setAnimation(final int iStart, final int iEnd, long time) {
        mAnimationTime = time;
        mIntStartProgress = iStart;
        mIntEndProgress = iEnd;
        // Percent becomes degrees, truncated: 25 gives 90, and 33 gives 118 (from 118.8).
        mStartAngle = (int) (iStart / 100f * 360);
        mEndAngle = (int) (iEnd / 100f * 360);


        // A time of 0 or less jumps straight to the end angle and never calls the listener, which
        // fires only from animation updates.
        if (mAnimationTime > 0) {
            mCurrentAngle = mStartAngle;
            invalidate();
            startAnimate();
        } else {
            mCurrentAngle = mEndAngle;
            invalidate();
        }
    }

    public void startAnimate() {
        // A running animation would go on against the new angles.
        stopAnimation();
        valueAnimator = getValueAnimator(mAnimationTime);

        /**
         * 监听动画进度
         */
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = Float.valueOf(String.valueOf(animation.getAnimatedValue()));
                // f is the percentage of the animation done; for example, start 90, end 180 and f
                // 50 give 135.
                mCurrentAngle = (int) (mStartAngle + (mEndAngle - mStartAngle) * (f / 100));
                invalidate();
                // The linear animator ends at exactly 100.0, so this comparison fires once at the
                // end; stopAnimation cancels before that frame, and the callback is then skipped.
                if (f == 100
                        && mListener != null)
                    mListener.animationFinished();
            }
        });
        /**
         * 启动动画
         */

        valueAnimator.start();

        /**
         * 添加动画执行的监听
         */
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

    }

    /**
     * 进度动画
     */
    private ValueAnimator getValueAnimator(long animTime) {
        // The 0 to 100 range is independent of the angles and only measures progress through the
        // duration.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
        valueAnimator.setDuration(animTime);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(0);
        return valueAnimator;
    }

    public void stopAnimation() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    public void setAnimationListener(OnAnimationListener mListener) {
        this.mListener = mListener;
    }

}
