/*
 * Wraps the children declared in XML inside the bounce_scrollview layout. After inflation they are
 * moved, in order, into its ll_con container, which sits in a ScrollView given overscroll bounce
 * by OverScrollDecoratorHelper. The topholderv view is painted with top_holder_color, which is
 * transparent by default. scrollview is assigned only in onFinishInflate, so the scroll methods
 * rely on the view having been inflated from XML.
 */
package com.lz.localgameqslx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lz.localgameqslx.R;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class BounceScrollView extends FrameLayout {

    public ScrollView scrollview;
    private int top_holder_color;

    public BounceScrollView(Context context) {
        this(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BounceScrollView);
        top_holder_color = a.getColor(R.styleable.BounceScrollView_top_holder_color, getResources().getColor(android.R.color.transparent));
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are detached before being re-added, because a view can have only one parent.
        // Each removal moves the next child to index 0.
        List<View> list = new ArrayList<>();
        // The count is read once, before the loop, because each removal lowers getChildCount.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(0);
            list.add(childAt);
            removeView(childAt);
        }

        View view = View.inflate(getContext(), R.layout.bounce_scrollview, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        scrollview = view.findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(scrollview);
        LinearLayout ll_con = view.findViewById(R.id.ll_con);
        for (int i = 0; i < list.size(); i++) {
            View child = list.get(i);
            // Children are added back in their original XML order.
            ll_con.addView(child);
        }

        View topholderv = view.findViewById(R.id.topholderv);
        topholderv.setBackgroundColor(top_holder_color);

    }

    public void ScrollToTop(){
        // Posting runs the scroll on the UI thread after messages already queued, such as pending
        // layout, rather than immediately.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
    }

    public void ScrollToBottom(){
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                // fullScroll(FOCUS_DOWN) jumps to the end of the content and may also move focus
                // to the bottom-most focusable view.
                scrollview.fullScroll(FOCUS_DOWN);
            }
        });
    }
}
