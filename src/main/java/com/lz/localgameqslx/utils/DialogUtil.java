/*
 * Builds every dialog as an AlertDialog. The three consent variants differ only in title, the text
 * around the links, the button labels, and whether refusing finishes the activity; all of them go
 * through showYinSiDialog. showYinSiDialog splices two clickable agreement links into the message,
 * and each link opens its page through ClickUtil's WebViewWithoutParams method. The update dialog
 * sends its button to ClickUtil's Browser method. createMessageView builds the message view of
 * every dialog and turns on link taps.
 */
package com.lz.localgameqslx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lz.localgameqslx.bean.ClickBean;
import com.lz.localgameqslx.interfac.IOnBtnClick;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The privacy consent dialogs and the update dialog. The consent dialogs call back onClick(0)
 * for agree (after storing the consent) and onClick(1) for refuse; their text links open the two
 * agreement pages.
 */
public class DialogUtil {

    /**
     * A lazily created singleton; it holds no per-dialog state, so one instance serves every
     * activity.
     */
    private static DialogUtil instance;

    /**
     * Color of the agreement links, which are drawn without an underline.
     */
    private static final int LINK_COLOR = Color.parseColor("#1E88E5");

    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * First consent prompt: refusing keeps the activity open, and the caller decides what follows
     * from onClick(1).
     */
    public void showYinSiXieYiDialog(Activity activity, IOnBtnClick iOnBtnClick) {
        showYinSiDialog(activity, "用户协议与隐私政策",
                "感谢您使用本应用！我们非常重视您的个人信息和隐私保护。使用前请您仔细阅读",
                "，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意全部条款。",
                "同意", "不同意", iOnBtnClick, false);
    }

    /**
     * Second prompt after a refusal; refusing here still leaves the activity open.
     */
    public void showDisagreeYinsiXieYiDialog(Activity activity, IOnBtnClick iOnBtnClick) {
        showYinSiDialog(activity, "温馨提示",
                "您需要同意",
                "后才能使用本应用，我们会严格按照协议保护您的个人信息。",
                "同意并继续", "不同意", iOnBtnClick, false);
    }

    /**
     * The last chance: refusing here closes the app.
     */
    public void showDisagreeYinsiXieYiDialogAgain(Activity activity, IOnBtnClick iOnBtnClick) {
        showYinSiDialog(activity, "温馨提示",
                "若不同意",
                "，将无法继续使用本应用。",
                "同意并继续", "退出应用", iOnBtnClick, true);
    }

    /**
     * The message reads textStart, the user-agreement link, a joining word, the privacy-policy
     * link, then textEnd, so each variant passes only the text before and after the links.
     */
    private void showYinSiDialog(final Activity activity, String title, String textStart, String textEnd,
                                 String agreeText, String refuseText, final IOnBtnClick iOnBtnClick,
                                 final boolean finishOnRefuse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        SpannableStringBuilder text = new SpannableStringBuilder(textStart);
        appendLink(text, activity, "《用户协议》", "file:///android_asset/yonghuxieyi.html");
        text.append("与");
        appendLink(text, activity, "《隐私政策》", "file:///android_asset/yinsizhengce.html");
        text.append(textEnd);
        // setCancelable(false) blocks the back key and outside taps, so the dialog closes only
        // through a button and the callback always receives 0 or 1.
        builder.setTitle(title)
                .setView(createMessageView(builder, text))
                .setCancelable(false)
                .setPositiveButton(agreeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Consent is stored before the callback runs, so code in the callback
                        // already sees getHasShowysxy return true.
                        SharedPreferencesUtil.getInstance(activity).setHasShowysxy(true);
                        iOnBtnClick.onClick(0);
                    }
                })
                .setNegativeButton(refuseText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback runs before finish, so the caller can still act while the
                        // activity is alive.
                        iOnBtnClick.onClick(1);
                        if (finishOnRefuse) {
                            activity.finish();
                        }
                    }
                });
        // AlertDialog buttons dismiss the dialog after their listener runs.
        builder.show();
    }

    /**
     * Update dialog: "立即更新" opens the download url in the browser.
     */
    public void showUpdataVersionDialog(final Activity activity, String type, String verName, String note,
                                        final String url, String dloadType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null negative listener just dismisses the dialog.
        builder.setTitle("发现新版本 V" + verName)
                .setView(createMessageView(builder, note))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no app can open the url, ClickUtil catches the exception and nothing
                        // happens.
                        ClickBean clickBean = new ClickBean();
                        clickBean.setMethod("Browser");
                        clickBean.setUrl(url);
                        ClickUtil.click(activity, clickBean);
                    }
                })
                .setNegativeButton("以后再说", null);
        builder.show();
    }

    private TextView createMessageView(AlertDialog.Builder builder, CharSequence text) {
        TextView textView = new TextView(builder.getContext());
        // Padding is 20dp at both sides, 10dp at the top and none at the bottom, leaving room for
        // the dialog's buttons.
        int padding = ScreenUtils.dp2px(builder.getContext(), 20);
        textView.setPadding(padding, padding / 2, padding, 0);
        textView.setTextSize(15);
        textView.setText(text);
        // Without LinkMovementMethod, ClickableSpans get no taps; the transparent highlight hides
        // the background shown while a link is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        return textView;
    }

    private void appendLink(SpannableStringBuilder text, final Activity activity, String linkText, final String url) {
        // start is read before the append, so the span covers exactly the link; for example, 10
        // chars of prior text plus a 6-char link gives span 10 to 16. EXCLUSIVE_EXCLUSIVE keeps
        // text appended later out of it.
        int start = text.length();
        text.append(linkText);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    ClickBean clickBean = new ClickBean();
                    // Builds {"url": url}, the config shape that ClickUtil's WebViewWithoutParams
                    // branch parses.
                    JSONObject config = new JSONObject();
                    clickBean.setMethod("WebViewWithoutParams");
                    config.put("url", url);
                    clickBean.setConfig(config.toString());
                    ClickUtil.click(activity, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link look: LINK_COLOR with no underline.
                ds.setColor(LINK_COLOR);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
