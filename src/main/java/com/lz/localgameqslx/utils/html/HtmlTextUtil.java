/*
 * Builds a SpannableString from text that may hold one link marker of the form [URL]{json}[/URL].
 * The marker is replaced by the JSON "text" value, and that range gets a Clickable that opens the
 * "url" value, a foreground color taken from "color" (blue by default) and a NoUnderlineSpan. Text
 * without both markers is rendered through Html.fromHtml instead. Empty text, a null context or
 * any parsing error give null.
 */
package com.lz.localgameqslx.utils.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.net.URLDecoder;

import org.json.JSONObject;

public class HtmlTextUtil {

    /**
     * 解析超链接
     *
     * @param str
     * @return SpannableString return
     * @Title: getClickableSpan
     */
    public static SpannableString getClickableSpan(Context mContext, String str) {
        if (TextUtils.isEmpty(str)) return null;
        if (mContext == null) return null;
        try {
            // Only the first pair of markers is converted; any later ones stay as literal text.
            if (str.contains("[URL]") && str.contains("[/URL]")) {
                // Example: for ab[URL]{"text":"go"}[/URL]c this takes [URL]{"text":"go"}, the JSON
                // is parsed from after the tag, and returnedstr becomes abgoc; if [/URL] comes
                // before [URL], substring throws and null is returned.
                String needparen = str.substring(str.indexOf("[URL]"), str.indexOf("[/URL]"));
                JSONObject json = new JSONObject(needparen.substring("[URL]".length()));
                // Missing keys fall back to empty strings, so an object without "text" yields a
                // zero-length span.
                String displayStr = json.has("text") ? json.getString("text") : "";
                String url = json.has("url") ? json.getString("url") : "";
                String color = "#0000ff";
                color = json.has("color") ? json.getString("color") : color;
                String returnedstr = str.substring(0, str.indexOf("[URL]")) +
                        displayStr
                        + str
                        .substring(str.indexOf("[/URL]")
                                + "[/URL]".length());

                // The link text starts where the marker stood, even if the prefix holds the same words.
                int start = returnedstr.indexOf(displayStr, str.indexOf("[URL]"));
                // In the example above, start is 2 and end is 4.
                int end = start + displayStr.length();
                if (start != -1) {
                    SpannableString mSbuSpannableString = new SpannableString(
                            returnedstr);// 你需要处理的字符串
                    mSbuSpannableString.setSpan(new Clickable(mContext,
                            url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(color))
                        mSbuSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(URLDecoder.decode(color))), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mSbuSpannableString.setSpan(new NoUnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    return mSbuSpannableString;
                } else {
                    return new SpannableString(Html.fromHtml(str));
                }
            } else {
                return new SpannableString(Html.fromHtml(str));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static class Clickable extends ClickableSpan implements
            View.OnClickListener {
        private String url;
        private Context mContext;

        public Clickable(Context mContext, String url) {
            this.url = url;
            this.mContext = mContext;
        }

        @Override
        public void onClick(View widget) {

            try {
                Intent it = new Intent();
                it.setData(Uri.parse(URLDecoder.decode(url)));
                it.setAction(Intent.ACTION_VIEW);
                // If the activity can't be started, for example because no app handles the URI,
                // the error is printed and the click does nothing.
                mContext.startActivity(it);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setUnderlineText(false);
        }
    }
}
