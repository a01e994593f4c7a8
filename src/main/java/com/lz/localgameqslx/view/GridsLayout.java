/*
 * Wrapping row layout for child views. onMeasure and onLayout walk the children in the same order
 * with the same wrap test, so the rows that are measured are the rows that get placed. onMeasure
 * adds up the row heights plus spacing to find the height it needs; onLayout collects each row and
 * hands it to layoutLine, which centres it horizontally.
 */
package com.lz.localgameqslx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child does not
 * fit. Children are GRID_SPACE dp apart in both directions, each row is centred, and the height
 * wraps the rows. A MATCH_PARENT child takes a whole row. Gone children take no place.
 */
public class GridsLayout extends ViewGroup {

    private static final float GRID_SPACE = 10f;

    private int mSpace;

    public GridsLayout(Context context) {
        this(context, null);
    }

    public GridsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 10 dp turned into pixels and rounded: at density 3 this is 30 px.
        mSpace = (int) (GRID_SPACE * getResources().getDisplayMetrics().density + 0.5f);
    }

    public List<View> getChilds() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            list.add(getChildAt(i));
        }
        return list;
    }

    /**
     * Places the children again, e.g. after they were added in code.
     */
    public void layoutChilds() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit every child goes into a single row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        // Children get the parent's own width spec; measureChild takes off this view's padding and
        // applies the child's layout width, which is how a MATCH_PARENT child fills the row.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize), widthMode);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // An empty row never wraps, so a child wider than the row still starts a row of its
            // own. Example: with a 300 px row, 30 px spacing and 120 px children, widths go 120,
            // then 270, then 420 > 300, which opens row two.
            if (lineWidth > 0 && lineWidth + mSpace + w > maxLineWidth) {
                // Starts a new row.
                contentWidth = Math.max(contentWidth, lineWidth);
                contentHeight += lineHeight + mSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing goes only between children, never before the first child of a row.
            lineWidth += (lineWidth > 0 ? mSpace : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        contentWidth = Math.max(contentWidth, lineWidth);
        contentHeight += lineHeight;

        // resolveSize keeps to an EXACTLY or AT_MOST limit and otherwise uses the content size.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows wrap against the width actually given minus padding.
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + mSpace + w > maxLineWidth) {
                layoutLine(line, lineWidth, maxLineWidth, top);
                top += lineHeight + mSpace;
                line.clear();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += (lineWidth > 0 ? mSpace : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row is never closed inside the loop, so it is placed here; with no visible
        // children the list is empty and nothing is placed.
        layoutLine(line, lineWidth, maxLineWidth, top);
    }

    private void layoutLine(List<View> line, int lineWidth, int maxLineWidth, int top) {
        // Centres the row: a 270 px row in 300 px starts 15 px after the left padding, and a row
        // that is too wide starts at the padding.
        int left = getPaddingLeft() + Math.max(0, (maxLineWidth - lineWidth) / 2);
        for (View child : line) {
            int w = child.getMeasuredWidth();
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            left += w + mSpace;
        }
    }
}
