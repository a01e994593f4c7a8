/*
 * Shows one selectable option as a centered text label that fills its frame and switches between
 * two looks. The visible text and a separate value string are held independently, so callers read
 * getValue to learn which option an item stands for. setGridStatus both stores the state and
 * restyles the label. The constructor sets only the normal text size, color and gravity, not the
 * background, stroke or corner radius, so the normal look is complete only after setGridStatus is
 * called.
 */
package com.lz.localgameqslx.activity.LianXi.Print;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lz.localgameqslx.view.FitSizeFrameLayout;
import com.lz.localgameqslx.view.FitSizeTextView;

public class PrintSelectItemView extends FitSizeFrameLayout {

    public enum PrintSelectItemViewStatus {
        Normal,
        Selected
    }

    private FitSizeTextView textView;
    /**
     * text mirrors what was last passed to setText; value is independent data that setText never
     * touches.
     */
    private String value,text;
    private PrintSelectItemViewStatus gridStatus;


    public PrintSelectItemView(Context context) {
        this(context, null);
    }

    public PrintSelectItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintSelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new FitSizeTextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView(textView, params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(Color.parseColor("#3a3a3a"));
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public PrintSelectItemViewStatus getGridStatus() {
        return gridStatus;
    }

    public void setGridStatus(PrintSelectItemViewStatus gridStatus) {
        this.gridStatus = gridStatus;
        // Any status other than Selected, null included, takes the normal style.
        if (gridStatus == PrintSelectItemViewStatus.Selected) {
            textView.setTextColor(Color.parseColor("#0c4339"));
            textView.setBackgroundColor(Color.parseColor("#ebf4d6"));
            textView.setStroke(1, Color.parseColor("#5dbe22"));
            textView.setTextStrokeWidth(0.7f);
        } else {
            textView.setTextColor(Color.parseColor("#3a3a3a"));
            textView.setBackgroundColor(Color.parseColor("#ffffff"));
            textView.setStroke(1, Color.parseColor("#eeeeee"));
            textView.setTextStrokeWidth(0f);
        }
        // The corner radius is reapplied on every status change.
        textView.setCornerRadius(17f);

    }
}
