package com.lz.localgameqslx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view, e.g. the fraction bar between the two answer boxes. Its look comes from the layout.
 */
public class FitSizeView extends View {

    public FitSizeView(Context context) {
        this(context, null);
    }

    public FitSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
