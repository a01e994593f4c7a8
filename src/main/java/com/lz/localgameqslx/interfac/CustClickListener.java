package com.lz.localgameqslx.interfac;

import android.view.View;

/**
 * Click listener for views that are not activities: every click is handed to onViewClick.
 */
public abstract class CustClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
