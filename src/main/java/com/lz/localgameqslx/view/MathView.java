/*
 * Lays out and draws a formula string as a custom view. setText parses the string once into source
 * lines of items, and onMeasure measures those items at a chosen size and breaks them into display
 * lines. onDraw then places the lines by gravity and draws each item at its offset. In auto-size
 * mode, onMeasure rebuilds the lines at smaller and smaller sizes until they fit, so onDraw always
 * draws whatever the last measure pass built.
 */
package com.lz.localgameqslx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lz.localgameqslx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a formula text. "{X/Y}" is drawn as a stacked fraction (split at the first '/'), "{X^Y}"
 * as X with the superscript Y, and "\n" breaks the line. Lines wrap at the container width; with
 * auto size on they do not wrap, the text shrinks until it fits instead.
 */
public class MathView extends View {

    /**
     * Item kinds: plain text, a stacked fraction (text over sub), and a base with a raised
     * exponent (text with sub).
     */
    private static final int ITEM_TEXT = 0;
    private static final int ITEM_FRACTION = 1;
    private static final int ITEM_POWER = 2;

    private static final float FRACTION_SCALE = 0.85f; // 分子分母相对字号
    private static final float POWER_SCALE = 0.6f; // 指数相对字号

    /**
     * Measuring and drawing share this paint, and every method sets its text size before use, so
     * no step relies on the size a previous step left behind.
     */
    private TextPaint mPaint;
    private String mText = "";
    private float mTextSize;
    private int mGravity = Gravity.LEFT | Gravity.TOP;
    /**
     * 0 means no container limit; only the parent's measure spec then bounds the width.
     */
    private int mContainerWidth;
    /**
     * Compared with TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM in onMeasure; any other value wraps
     * lines.
     */
    private int mAutoSizeTextType;

    /**
     * Built by setText. buildLines re-measures the same Item objects on every pass and overwrites
     * their width, ascent, descent and x.
     */
    private List<List<Item>> mSourceLines = new ArrayList<>();
    /**
     * Rebuilt on every measure pass; onDraw draws the lines from the latest pass.
     */
    private List<Line> mLines = new ArrayList<>();
    private float mContentHeight;

    public MathView(Context context) {
        this(context, null);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MathView);
        // An XML textSize arrives already in px; the default is 16dp converted to px.
        mTextSize = a.getDimension(R.styleable.MathView_android_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        mPaint.setColor(a.getColor(R.styleable.MathView_android_textColor, Color.BLACK));
        mGravity = a.getInt(R.styleable.MathView_android_gravity, mGravity);
        a.recycle();
    }

    public void setText(String text) {
        // Null is stored as the empty string, which buildLines measures as zero height.
        mText = text == null ? "" : text;
        mSourceLines = parse(mText);
        requestLayout();
        invalidate();
    }

    /**
     * Width in px at which lines wrap (or, with auto size, to which the text shrinks).
     */
    public void setContainerWidth(int width) {
        mContainerWidth = width;
        requestLayout();
        invalidate();
    }

    /**
     * 1 shrinks the text until it fits the width (and a fixed height); 0 wraps the lines.
     */
    public void setAutoSizeTextType(int type) {
        mAutoSizeTextType = type;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Text size in dp.
     */
    public void setTextSize(float size) {
        // Converts dp to px, e.g. 16 on a density-2 screen gives 32px.
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    /**
     * Gravity only moves content inside the measured box, so a redraw is enough and no layout is
     * needed.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();

        // 可用宽度: 容器宽度与父布局给的宽度中较小的一个
        float maxWidth = Float.MAX_VALUE;
        if (mContainerWidth > 0) {
            maxWidth = mContainerWidth - paddingH;
        }
        // An UNSPECIFIED spec carries no usable size, so it sets no bound.
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            maxWidth = Math.min(maxWidth, widthSize - paddingH);
        }
        // Height limits auto size only when the parent fixes it; otherwise only width can force
        // shrinking.
        float maxHeight = heightMode == MeasureSpec.EXACTLY ? heightSize - paddingV : Float.MAX_VALUE;

        float contentWidth;
        if (mAutoSizeTextType == TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
            float size = mTextSize;
            // In auto-size mode lines never wrap; only "\n" breaks them.
            contentWidth = buildLines(size, Float.MAX_VALUE);
            // 逐步缩小字号, 直到宽高都放得下
            while ((contentWidth > maxWidth || mContentHeight > maxHeight) && size > 1) {
                // Shrinks 1px per pass. For example, text 48px wide that fits only at 40px needs 8
                // more passes, and the loop stops at 1px even if the text still does not fit.
                size = Math.max(1, size - 1);
                contentWidth = buildLines(size, Float.MAX_VALUE);
            }
        } else {
            // Wrapping mode keeps the set size and breaks lines at maxWidth instead.
            contentWidth = buildLines(mTextSize, maxWidth);
        }

        // For example, content 123.2px plus 20px of padding asks for 144px; resolveSize then
        // clamps this to an AT_MOST limit or replaces it with an EXACTLY size.
        int width = resolveSize((int) Math.ceil(contentWidth) + paddingH, widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(mContentHeight) + paddingV, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float boxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float boxHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        float y = getPaddingTop();
        // Any vertical gravity other than center or bottom draws from the top.
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.CENTER_VERTICAL) {
            y += (boxHeight - mContentHeight) / 2;
        } else if (vertical == Gravity.BOTTOM) {
            y += boxHeight - mContentHeight;
        }

        // Resolves START/END to LEFT/RIGHT for the layout direction; other values draw from the
        // left.
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (Line line : mLines) {
            float x = getPaddingLeft();
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x += (boxWidth - line.width) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                x += boxWidth - line.width;
            }
            // The line's ascent is the distance from its top to its baseline, so the tallest item
            // sets where everything on the line sits.
            float baseline = y + line.ascent;
            for (Item item : line.items) {
                drawItem(canvas, item, x + item.x, baseline, line.textSize);
            }
            // Steps down by the same height buildLines added per line, so drawn height matches
            // mContentHeight, apart from the spacing after the last line, which is never used.
            y += line.ascent + line.descent + line.spacing;
        }
    }

    private void drawItem(Canvas canvas, Item item, float x, float baseline, float size) {
        if (item.type == ITEM_TEXT) {
            mPaint.setTextSize(size);
            canvas.drawText(item.text, x, baseline, mPaint);
        } else if (item.type == ITEM_FRACTION) {
            float small = size * FRACTION_SCALE;
            mPaint.setTextSize(small);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // These proportions must match measureItem, or the fraction would be drawn outside the
            // height it was measured for. For example, at size 40 the axis is 12.8, the bar 2.4,
            // the gap 3.2 and the pad 4.
            float axis = size * 0.32f;
            float bar = Math.max(1, size * 0.06f);
            float gap = size * 0.08f;
            float pad = size * 0.1f;
            float numWidth = mPaint.measureText(item.text);
            float denWidth = mPaint.measureText(item.sub);
            float inner = item.width - pad * 2;
            float barY = baseline - axis;
            // The numerator's descent ends one gap above the bar, and the part is centred in the
            // width left inside the pad.
            canvas.drawText(item.text, x + pad + (inner - numWidth) / 2, barY - bar / 2 - gap - fm.descent, mPaint);
            canvas.drawText(item.sub, x + pad + (inner - denWidth) / 2, barY + bar / 2 + gap - fm.ascent, mPaint);
            // The bar runs pad/2 past the inner area on each side and uses the same paint and
            // color as the text.
            canvas.drawRect(x + pad / 2, barY - bar / 2, x + item.width - pad / 2, barY + bar / 2, mPaint);
        } else {
            mPaint.setTextSize(size);
            canvas.drawText(item.text, x, baseline, mPaint);
            float baseWidth = mPaint.measureText(item.text);
            mPaint.setTextSize(size * POWER_SCALE);
            // The exponent is drawn at 0.6 of the size, raised 0.4 of the size above the base's
            // baseline, and starts where the base text ends.
            canvas.drawText(item.sub, x + baseWidth, baseline - size * 0.4f, mPaint);
        }
    }

    /**
     * Splits the text into source lines at "\n", each a list of items: braced fractions and
     * powers, runs of letters/digits/points, and single other characters.
     */
    private List<List<Item>> parse(String text) {
        // The result always holds at least one line, so empty text gives one empty line.
        List<List<Item>> lines = new ArrayList<>();
        List<Item> items = new ArrayList<>();
        lines.add(items);
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\n') {
                items = new ArrayList<>();
                lines.add(items);
                i++;
                continue;
            }
            if (c == '{') {
                int end = text.indexOf('}', i);
                int lineEnd = text.indexOf('\n', i);
                // A brace counts only if its closing brace lies on the same line. Otherwise the
                // '{' falls through and is added as a single-character text item.
                if (end > i && (lineEnd < 0 || end < lineEnd)) {
                    String content = text.substring(i + 1, end);
                    int slash = content.indexOf('/');
                    int pow = content.indexOf('^');
                    // The slash is checked first, so "{a^2/b}" becomes a fraction with numerator
                    // "a^2".
                    if (slash >= 0) {
                        items.add(new Item(ITEM_FRACTION, content.substring(0, slash), content.substring(slash + 1)));
                    } else if (pow >= 0) {
                        items.add(new Item(ITEM_POWER, content.substring(0, pow), content.substring(pow + 1)));
                    } else {
                        // Braced content with neither '/' nor '^' is parsed as plain text and its
                        // braces are dropped; "{}" adds nothing.
                        addTextItems(items, content);
                    }
                    i = end + 1;
                    continue;
                }
            }
            // A run of word characters such as "3.14" forms one item; each space or symbol becomes
            // its own item, which gives buildLines its break points.
            int j = i + 1;
            if (isWordChar(c)) {
                while (j < text.length() && isWordChar(text.charAt(j))) {
                    j++;
                }
            }
            items.add(new Item(ITEM_TEXT, text.substring(i, j), null));
            i = j;
        }
        return lines;
    }

    /**
     * Only the first line is kept. The content never holds '\n', because parse accepts a braced
     * group only when it closes before the next line break.
     */
    private void addTextItems(List<Item> items, String text) {
        List<List<Item>> parsed = parse(text);
        items.addAll(parsed.get(0));
    }

    private boolean isWordChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '.';
    }

    /**
     * Measures the items at the given text size and breaks them into lines no wider than
     * maxWidth. Returns the widest line's width; sets mContentHeight.
     */
    private float buildLines(float size, float maxWidth) {
        mLines = new ArrayList<>();
        // Lines start with this font's metrics, so every line is at least one plain text line
        // high.
        mPaint.setTextSize(size);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float spacing = size * 0.15f;
        for (List<Item> source : mSourceLines) {
            Line line = new Line(size, spacing, fm);
            mLines.add(line);
            for (Item item : source) {
                measureItem(item, size);
                // A line breaks only if it already holds an item, so an item wider than maxWidth
                // sits alone on its line and overflows.
                if (line.width + item.width > maxWidth && !line.items.isEmpty()) {
                    line = new Line(size, spacing, fm);
                    mLines.add(line);
                    // 换行处的空格不画
                    if (" ".equals(item.text) && item.type == ITEM_TEXT) continue;
                }
                // x is the offset from the line's start; onDraw adds the gravity offset to it.
                item.x = line.width;
                line.items.add(item);
                line.width += item.width;
                line.ascent = Math.max(line.ascent, item.ascent);
                line.descent = Math.max(line.descent, item.descent);
            }
        }
        float width = 0;
        mContentHeight = 0;
        for (int i = 0; i < mLines.size(); i++) {
            Line line = mLines.get(i);
            width = Math.max(width, line.width);
            // Spacing is added only between lines, so a single line is exactly ascent plus descent
            // high.
            mContentHeight += line.ascent + line.descent + (i < mLines.size() - 1 ? line.spacing : 0);
        }
        // Empty text still builds one blank line; this forces its height to 0 so an empty view
        // measures no taller than its padding.
        if (mText.isEmpty()) {
            mContentHeight = 0;
        }
        return width;
    }

    /**
     * Fills the item's width, ascent and descent at this size; buildLines uses them to break and
     * stack lines.
     */
    private void measureItem(Item item, float size) {
        mPaint.setTextSize(size);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        if (item.type == ITEM_TEXT) {
            item.width = mPaint.measureText(item.text);
            item.ascent = -fm.ascent;
            item.descent = fm.descent;
        } else if (item.type == ITEM_FRACTION) {
            float axis = size * 0.32f;
            float bar = Math.max(1, size * 0.06f);
            float gap = size * 0.08f;
            float pad = size * 0.1f;
            mPaint.setTextSize(size * FRACTION_SCALE);
            Paint.FontMetrics small = mPaint.getFontMetrics();
            // A fraction is as wide as its wider part plus a pad on each side.
            item.width = Math.max(mPaint.measureText(item.text), mPaint.measureText(item.sub)) + pad * 2;
            float partHeight = small.descent - small.ascent;
            // The ascent reaches from the baseline up to the top of the numerator: the axis, half
            // the bar, the gap and one line of the smaller text.
            item.ascent = axis + bar / 2 + gap + partHeight;
            // The denominator hangs the same distance below the bar, minus the axis height above
            // the baseline, but never less than plain text's descent.
            item.descent = Math.max(fm.descent, -axis + bar / 2 + gap + partHeight);
        } else {
            // The paint is still at the full size here, so the base is measured at full size.
            float baseWidth = mPaint.measureText(item.text);
            mPaint.setTextSize(size * POWER_SCALE);
            Paint.FontMetrics small = mPaint.getFontMetrics();
            item.width = baseWidth + mPaint.measureText(item.sub);
            // The ascent is the higher of plain text's top and the raised exponent's top.
            item.ascent = Math.max(-fm.ascent, size * 0.4f - small.ascent);
            item.descent = fm.descent;
        }
    }

    /**
     * One drawable piece of a line. The parser sets its kind and strings, and buildLines fills in
     * its size and position.
     */
    private static class Item {
        int type;
        String text; // 文字, 分子或底数
        String sub; // 分母或指数
        float width, ascent, descent;
        float x; // 在行内的位置

        Item(int type, String text, String sub) {
            this.type = type;
            this.text = text;
            this.sub = sub;
        }
    }

    private static class Line {
        List<Item> items = new ArrayList<>();
        /**
         * textSize is the size this line was built at, and onDraw draws at this size rather than
         * mTextSize, which auto size leaves unchanged.
         */
        float textSize, spacing;
        float width, ascent, descent;

        /**
         * An empty line is as high as one line of plain text.
         */
        Line(float textSize, float spacing, Paint.FontMetrics fm) {
            this.textSize = textSize;
            this.spacing = spacing;
            // FontMetrics ascent is negative (above the baseline), so it is negated to give a
            // positive height.
            this.ascent = -fm.ascent;
            this.descent = fm.descent;
        }
    }
}
