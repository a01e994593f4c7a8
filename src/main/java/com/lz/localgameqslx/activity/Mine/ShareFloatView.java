/*
 * A full-size panel that reads the share text once, at construction, from the running
 * IndexActivity and shows it. The WeChat button sends that text as a plain-text message to a chat.
 * The WeChat button, after sending, and the close button both remove the panel by hiding and
 * emptying its parent. Clicks pass through one listener and are throttled before they are
 * dispatched by view id.
 */
package com.lz.localgameqslx.activity.Mine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.Index.IndexActivity;
import com.lz.localgameqslx.utils.AppManager;
import com.lz.localgameqslx.utils.ShakeUtils.AntiShake;
import com.lz.localgameqslx.utils.ToastUtils;
import com.lz.localgameqslx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Share panel: offers the app's share text (from the app config) to a WeChat chat. Closing hides
 * and empties the container it is shown in.
 */
public class ShareFloatView extends FrameLayout {

    /**
     * Assigned only in the constructor, so later config changes are not picked up; stays null when
     * IndexActivity is not found, and setText then shows an empty line.
     */
    private String mStringShareInfo;
    /**
     * A click is dropped whenever check reports true, so fast repeated taps do not send twice.
     */
    private AntiShake mAntiShake;
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            onPageViewClick(view);
        }
    };

    public ShareFloatView(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.view_share_float, null);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAntiShake = new AntiShake();
        // The lookup can return null; the cast below is guarded by that check.
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (indexActivity != null) {
            mStringShareInfo = ((IndexActivity) indexActivity).getmStringShareInfo();
        }
        TextView tv_share_text = view.findViewById(R.id.tv_share_text);
        tv_share_text.setText(mStringShareInfo);
        view.findViewById(R.id.btn_share_wx).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_close).setOnClickListener(mClickListener);
    }

    /**
     * Hides and clears the whole parent container, not only this view, so any sibling views in it
     * go too; nothing happens when the panel is not attached.
     */
    private void close() {
        ViewGroup viewGroup = (ViewGroup) this.getParent();
        if (viewGroup != null) {
            viewGroup.setVisibility(GONE);
            viewGroup.removeAllViews();
        }
    }

    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) return;
        int id = view.getId();
        if (id == R.id.btn_close) {
            close();
        } else if (id == R.id.btn_share_wx) {
            // The API is created and registered on every share tap, using the app id that
            // WXEntryActivity exposes.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.APP_ID, false);
            wxapi.registerApp(WXEntryActivity.APP_ID);
            // Without WeChat installed the panel stays open, so the user can read the toast and
            // close it.
            if (!wxapi.isWXAppInstalled()) {
                ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
                return;
            }
            WXTextObject textObject = new WXTextObject();
            textObject.text = mStringShareInfo;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;
            msg.description = mStringShareInfo;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Appending the current time in milliseconds gives each request its own transaction
            // tag, e.g. "text" followed by that number.
            req.transaction = "text" + System.currentTimeMillis();
            req.message = msg;
            // WXSceneSession targets a single chat rather than the moments feed.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxapi.sendReq(req);
            // The panel closes as soon as the request is handed to WeChat, without waiting for
            // WeChat's answer.
            close();
        }
    }
}
