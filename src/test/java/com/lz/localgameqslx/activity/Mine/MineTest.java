/*
 * Tests the mine page and the pages it opens against the stub app server. A WeChat login is
 * simulated by building WXEntryActivity with a crafted response bundle, after which the mine page
 * shows a nickname built from the code that was sent. The tests cover the logged-out and logged-in
 * layouts, logout, a rejected token, the share panel and feedback. They also cover the version
 * check, including a second server whose version.json matches the installed version, and account
 * cancellation, whose result passes back through the account page to the mine page.
 */
package com.lz.localgameqslx.activity.Mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameqslx.AppDriver;
import com.lz.localgameqslx.AppTestCase;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.Vip.CzVipActivity;
import com.lz.localgameqslx.activity.WebViewActivity;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameqslx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.AppServer;

/**
 * Each test reaches the main page through AppDriver and uses the stub server held in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTestCase {
    /**
     * Used both in the delivered extras and in the checksum call below.
     */
    private static final int SDK_VERSION = 0x27000D00;

    /** The activity that a tap on v starts, created by the host. */
    private static <T extends Activity> T tapOpens(Activity from, int viewId, Class<T> cls) {
        // Throws a NullPointerException if the tap started nothing, and an assertion error if it
        // started a different class. Otherwise it builds cls with the recorded intent and takes it
        // to the resumed state.
        from.findViewById(viewId).performClick();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** WeChat's auth response, delivered to WXEntryActivity with the extras WeChat sends (checksum by the SDK). */
    private static WXEntryActivity deliverAuth(int errCode, String code) {
        // errCode and code go into the bundle through toBundle, so WXEntryActivity reads them as
        // it would a real reply.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The same content string is sent as _mmessage_content and is also passed to the checksum
        // call, together with the version and package put in the bundle.
        String content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        b.putString("_mmessage_content", content);
        b.putInt("_mmessage_sdkVersion", SDK_VERSION);
        b.putString("_mmessage_appPackage", "com.tencent.mm");
        b.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, SDK_VERSION, "com.tencent.mm"));
        // Waits until the entry page finishes itself after handling the response.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(b)).setup().get();
        AppDriver.waitUntil("WXEntryActivity to close", entry::isFinishing);
        return entry;
    }

    /** Main page, a WeChat login delivered, then the avatar opens the logged-in mine page. */
    private MineActivity loggedInMine() throws Exception {
        Activity index = AppDriver.startToMainPage();
        // The code "abc" yields the nickname waited for below.
        deliverAuth(BaseResp.ErrCode.ERR_OK, "abc");
        MineActivity mine = tapOpens(index, R.id.iv_user_head, MineActivity.class);
        // The nickname appears only after a later update, so this polls.
        AppDriver.waitUntil("nickname", () -> text(mine, R.id.tv_user_nick).equals("微信用户abc"));
        return mine;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loginDeliveredToWxEntryShowsNicknameOnMinePageAndHeadOnMainPage() throws Exception {
        // Keeps the launch controller so the main page can be paused and resumed at the end of the
        // test.
        ActivityController<? extends Activity> ic = AppDriver.launch();
        AppDriver.agreePrivacy();
        Activity index = AppDriver.mainPage(ic.get());
        MineActivity mine = tapOpens(index, R.id.iv_user_head, MineActivity.class);
        // When logged out, the login panel shows and the personal-info row and logout button are
        // hidden.
        assertTrue(shown(mine, R.id.ll_unlogin) && !shown(mine, R.id.ll_grzl) && !shown(mine, R.id.btn_logout));
        assertEquals("未登录", text(mine, R.id.tv_user_nick));
        // the agreement pages of the logged-out layout
        mine.findViewById(R.id.tv_yinsizhengce).performClick();
        // Both agreement links open WebViewActivity, passing a bundled asset page as the url
        // extra.
        Intent web = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/yinsizhengce.html", web.getStringExtra("url"));
        mine.findViewById(R.id.ll_yhxy).performClick();
        assertEquals("file:///android_asset/yonghuxieyi.html", shadowOf(mine).getNextStartedActivity().getStringExtra("url"));

        mine.findViewById(R.id.btn_login).performClick();
        // Login refuses, with only a toast, until the agreement box is ticked.
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.cb_xieyi).performClick();
        // Waits before the next tap on login, as before every repeated tap in these tests.
        AppDriver.runFor(600);
        mine.findViewById(R.id.btn_login).performClick();
        // With the box ticked but no com.tencent.mm package installed, login shows a toast and
        // starts nothing.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mine).getNextStartedActivity());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering a package of that name is enough for the installed check, and the next tap
        // starts an activity in that package.
        shadowOf(mine.getPackageManager()).installPackage(wx);
        AppDriver.runFor(600);
        mine.findViewById(R.id.btn_login).performClick();
        assertEquals("com.tencent.mm", shadowOf(mine).getNextStartedActivity().getComponent().getPackageName());

        // a refused authorisation only closes the entry page
        deliverAuth(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        // A denied authorisation stores no login and leaves the nickname unchanged. It also
        // creates no user on the server, as the later count of 1 shows.
        AppDriver.runFor(500);
        assertFalse(SharedPreferencesUtil.getInstance(mine).getIsWxLogin());
        assertEquals("未登录", text(mine, R.id.tv_user_nick));

        // the nickname comes URL-encoded and may hold \\uXXXX escapes
        deliverAuth(BaseResp.ErrCode.ERR_OK, "\\u5c0fabc");
        AppDriver.waitUntil("nickname", () -> text(mine, R.id.tv_user_nick).equals("微信用户小abc"));
        assertTrue(SharedPreferencesUtil.getInstance(mine).getIsWxLogin());
        // When logged in, the login panel hides and the personal-info row and logout button show.
        // The VIP row text loads later, so it is polled.
        assertTrue(!shown(mine, R.id.ll_unlogin) && shown(mine, R.id.ll_grzl) && shown(mine, R.id.btn_logout));
        AppDriver.waitUntil("VIP row", () -> text(mine, R.id.tv_vip_info).equals("尚未开通VIP"));
        assertEquals(1, server.getUserCount());

        mine.findViewById(R.id.iv_back).performClick();
        assertTrue(mine.isFinishing());
        // Pausing and resuming the main page makes it reload the avatar, which must end up as an
        // image other than the default index_mr.
        ic.pause().resume();
        ImageView head = index.findViewById(R.id.iv_user_head);
        AppDriver.waitUntil("head image", () -> head.getDrawable() != null
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.index_mr);
    }

    @Test
    public void logoutAskedOfServerShowsLoggedOutLayout() throws Exception {
        usePayingServer(); // a VIP logs out
        MineActivity mine = loggedInMine();
        // Buys VIP from the mine page: taps buy, confirms the dialog and waits for the VIP page to
        // finish.
        CzVipActivity vip = tapOpens(mine, R.id.fl_vip, CzVipActivity.class);
        vip.findViewById(R.id.btn_buy).performClick();
        AppDriver.tapDialog(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("payment", vip::isFinishing);
        // checkUserInfo re-reads the account, after which the VIP button text changes to the
        // viewing label.
        mine.checkUserInfo();
        AppDriver.waitUntil("VIP row", () -> text(mine, R.id.tv_vip_btn).equals("查看"));
        // The layout changes only when the logout completes, so this polls.
        mine.findViewById(R.id.btn_logout).performClick();
        AppDriver.waitUntil("logged-out layout", () -> shown(mine, R.id.ll_unlogin));
        assertEquals("未登录", text(mine, R.id.tv_user_nick));
        // Logout resets the VIP row to its logged-out texts and clears the stored login flag.
        assertEquals("尚未开通VIP", text(mine, R.id.tv_vip_info));
        assertEquals("升级", text(mine, R.id.tv_vip_btn));
        assertFalse(shown(mine, R.id.btn_logout));
        assertFalse(SharedPreferencesUtil.getInstance(mine).getIsWxLogin());
    }

    @Test
    public void loginNoLongerValidShowsLoginPanel() throws Exception {
        MineActivity mine = loggedInMine();
        // A token the server does not know makes the next user-info check fail.
        SharedPreferencesUtil.getInstance(mine).setToken("bad");
        mine.checkUserInfo();
        ViewGroup fl = mine.findViewById(R.id.fl_float);
        // The failed check shows a toast and puts a LoginView as the first child of fl_float,
        // which becomes visible.
        AppDriver.waitUntil("login panel", () -> shown(mine, R.id.fl_float) && fl.getChildAt(0) instanceof LoginView);
        assertEquals("登录信息已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The panel's own login also requires the agreement box, so it shows the same toast.
        fl.findViewById(R.id.tv_login).performClick();
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        fl.findViewById(R.id.iv_close).performClick();
        assertFalse(shown(mine, R.id.fl_float));
    }

    @Test
    public void shareWithoutWechatToastsAndCloses() throws Exception {
        // Not logged in here. Tapping share opens a ShareFloatView as the float panel's first
        // child, showing its fixed share text.
        MineActivity mine = tapOpens(AppDriver.startToMainPage(), R.id.iv_user_head, MineActivity.class);
        mine.findViewById(R.id.btn_share).performClick();
        ViewGroup fl = mine.findViewById(R.id.fl_float);
        assertTrue(fl.getChildAt(0) instanceof ShareFloatView && fl.getVisibility() == View.VISIBLE);
        assertEquals("每天练几分钟速算，计算又快又准！一起来练习吧。", text(mine, R.id.tv_share_text));
        mine.findViewById(R.id.btn_share_wx).performClick();
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.btn_close).performClick();
        // Closing hides the panel and removes its child view.
        assertTrue(fl.getVisibility() == View.GONE && fl.getChildCount() == 0);
    }

    @Test
    public void feedbackRefusedWhenBlankThenStoredByServer() throws Exception {
        MineActivity mine = tapOpens(AppDriver.startToMainPage(), R.id.iv_user_head, MineActivity.class);
        FanKuiActivity fk = tapOpens(mine, R.id.ll_yjfk, FanKuiActivity.class);
        EditText et = fk.findViewById(R.id.et_fankui);
        // Text made only of spaces counts as blank.
        et.setText("   ");
        fk.findViewById(R.id.tv_upload).performClick();
        assertEquals("意见和建议不能为空", ShadowToast.getTextOfLatestToast());
        AppDriver.runFor(600);
        // After the wait, the blank text has not been sent and the page is still open.
        assertTrue(server.getFeedbacks().isEmpty() && !fk.isFinishing());
        et.setText("题目再多一些 & 更难");
        // The counter counts every character: six, then " & " as three, then two, giving 11.
        assertEquals("11", text(fk, R.id.tv_text_length));
        fk.findViewById(R.id.tv_upload).performClick();
        AppDriver.waitUntil("feedback sent", fk::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server stored the text whole, so the & in it did not split the form field.
        assertEquals("[题目再多一些 & 更难]", server.getFeedbacks().toString());
    }

    @Test
    public void versionCheckOffersNewerVersionAndToastsWhenCurrent() throws Exception {
        MineActivity mine = tapOpens(AppDriver.startToMainPage(), R.id.iv_user_head, MineActivity.class);
        AboutUsActivity about = tapOpens(mine, R.id.ll_gywm, AboutUsActivity.class);
        // Checks the installed version and the filing line on the about page.
        assertEquals("V1.0.0", text(about, R.id.tv_app_version));
        assertTrue(text(about, R.id.tv_beian).startsWith("速算练习工作室（版权所有）"));
        // Kept so the wait below can tell when a newer dialog appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        about.findViewById(R.id.fl_check_version).performClick();
        AppDriver.waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals("发现新版本 V1.0.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The positive button starts an activity whose data is the download address.
        AppDriver.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://app.example/download/localgameqslx.apk", shadowOf(about).getNextStartedActivity().getDataString());

        // Copies the stub version.json into a temp directory with 1.0.1 replaced by 1.0.0, so the
        // second server offers the version already installed.
        File dir = Files.createTempDirectory("appdata").toFile();
        String version = new String(Files.readAllBytes(new File("stubs/appserver/data/version.json").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(dir, "version.json").toPath(), version.replace("1.0.1", "1.0.0").getBytes(StandardCharsets.UTF_8));
        AppServer same = new AppServer(0, dir);
        same.start();
        try {
            // Points the next check at the second server through the server.url property. The
            // check then shows a toast and no new dialog.
            System.setProperty("server.url", same.getUrl());
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            AppDriver.runFor(600);
            about.findViewById(R.id.fl_check_version).performClick();
            AppDriver.waitUntil("current toast", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() == update);
        } finally {
            // Stops the second server even when an assertion fails.
            same.stop();
        }
    }

    @Test
    public void accountCancellationReachesMinePage() throws Exception {
        MineActivity mine = loggedInMine();
        mine.findViewById(R.id.ll_user_info).performClick();
        // The info row opens AccountActivity for result with request code 0.
        ShadowActivity.IntentForResult forResult = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(0, forResult.requestCode);
        Intent accIntent = forResult.intent;
        AccountActivity acc = Robolectric.buildActivity(AccountActivity.class, accIntent).setup().get();
        AppDriver.waitUntil("account nickname", () -> text(acc, R.id.tv_nickname).equals("微信用户abc"));
        // The account page shows the user id kept in preferences.
        String userid = SharedPreferencesUtil.getInstance(acc).getUserid();
        assertEquals(userid, text(acc, R.id.tv_userid));

        acc.findViewById(R.id.fl_zhzx).performClick();
        Intent zxIntent = shadowOf(acc).getNextStartedActivityForResult().intent;
        ZhuXiaoActivity zx = Robolectric.buildActivity(ZhuXiaoActivity.class, zxIntent).setup().get();
        // Cancellation finishes ZhuXiaoActivity with RESULT_OK and clears the stored login flag.
        zx.findViewById(R.id.btn_zhuxiao).performClick();
        AppDriver.waitUntil("cancellation", zx::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(zx).getResultCode());
        assertFalse(SharedPreferencesUtil.getInstance(zx).getIsWxLogin());
        // Queries the server directly with the id and the token still in preferences, and expects
        // an empty nickname for the cancelled account.
        assertTrue(post("webservice/account/UserInfo.ashx", "action=getUserInfo&userid=" + userid
                + "&token=" + SharedPreferencesUtil.getInstance(zx).getToken()).contains("\"nickname\":\"\""));

        // Feeding that result to the account page makes it finish. The mine page keeps its
        // logged-in layout until the account page's own result reaches it.
        shadowOf(acc).receiveResult(zxIntent, shadowOf(zx).getResultCode(), shadowOf(zx).getResultIntent());
        assertTrue(acc.isFinishing());
        assertTrue(shown(mine, R.id.ll_grzl));
        shadowOf(mine).receiveResult(accIntent, shadowOf(acc).getResultCode(), shadowOf(acc).getResultIntent());
        assertTrue(shown(mine, R.id.ll_unlogin) && !shown(mine, R.id.ll_grzl));
        assertEquals("未登录", text(mine, R.id.tv_user_nick));
    }

    private String post(String path, String form) throws Exception {
        // Sends the form as the request body; writing to the output stream makes the request a
        // POST. The whole reply is then read as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
