/*
 * Drives IndexActivity through AppDriver as a user would and checks what each action does. Each
 * action is followed by advancing Robolectric's clock, so animations, delayed tasks and cooldowns
 * run before the asserts. The grade picker, the buttons, the back-press timing, the splash on
 * return, the WeChat login panel and the activation layer are each checked against a fresh process
 * and server.
 */
package com.lz.localgameqslx.activity.Index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgameqslx.AppDriver;
import com.lz.localgameqslx.AppTestCase;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.activity.LianXi.Print.PrintActivity;
import com.lz.localgameqslx.activity.Mine.MineActivity;
import com.lz.localgameqslx.activity.SplashActivity;
import com.lz.localgameqslx.activity.Vip.CzVipActivity;
import com.lz.localgameqslx.utils.AccountManager;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import appserver.AppServer;

/** IndexActivity reads System.currentTimeMillis(); instrumenting its package puts that on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lz.localgameqslx.activity.Index")
public class IndexMainPageTest extends AppTestCase {
    /**
     * A folder that holds the changed copy of the server data and is deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs 600 ms of the app's clock after the click, so animations and posted work finish before
     * the asserts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppDriver.runFor(600);
    }

    /**
     * Advances only the main looper's clock and runs the tasks that fall due, without runFor's
     * real sleeps.
     */
    private static void clockPasses(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void gradePickerShowsChosenGradeAndClosesOnBackdrop() throws Exception {
        Activity a = AppDriver.startToMainPage();
        View picker = a.findViewById(R.id.ll_select_nj);
        click(a, R.id.btn_select_nj);
        assertEquals(View.VISIBLE, picker.getVisibility());
        click(a, R.id.btn_select_znj);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals("中年级", ((TextView) a.findViewById(R.id.tv_cur_nj)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.ll_list_dnj).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_list_znj).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_list_gnj).getVisibility());
        // Choosing the middle grade stores index 1 under LastSelectedNj.
        assertEquals(1, AccountManager.getInstance(a).getInt("LastSelectedNj", 0));

        click(a, R.id.btn_select_nj);
        // Clicking the picker's own full-size container is how the backdrop tap is made.
        click(a, R.id.ll_select_nj);
        assertEquals("the backdrop closes the picker", View.GONE, picker.getVisibility());

        click(a, R.id.btn_print);
        Intent print = shadowOf(a).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("xchj", print.getStringExtra("mtype"));
    }

    @Test
    public void headVipAndWrongBookOpenTheirScreens() throws Exception {
        Activity a = AppDriver.startToMainPage();
        click(a, R.id.iv_user_head);
        assertEquals(MineActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.iv_vip);
        assertEquals(CzVipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.btn_ctb);
        ViewGroup flFloat = a.findViewById(R.id.fl_float);
        // For a non-VIP user, the wrong-book button opens an UnlockFloatView in fl_float instead
        // of a new screen.
        assertNull("a non-VIP user gets no wrong book yet", shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, flFloat.getVisibility());
        assertTrue(flFloat.getChildAt(0) instanceof UnlockFloatView);
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        Activity a = AppDriver.startToMainPage();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        clockPasses(3); // the app's clock starts near 0 here, a device's wall clock never does
        int toasts = ShadowToast.shownToastCount();
        a.dispatchKeyEvent(back);
        assertFalse(a.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Three seconds is more than the two-second window, so the second press only warns again.
        // The third press comes at once and finishes the activity.
        clockPasses(3);
        a.dispatchKeyEvent(back);
        assertFalse("a press after 2 s only warns again", a.isFinishing());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void returnToAppShowsSplashOnlyAfterCooldownAndNotToVip() throws Exception {
        ActivityController<? extends Activity> c = AppDriver.launch();
        AppDriver.agreePrivacy();
        Activity a = AppDriver.mainPage(c.get());
        // Pausing and stopping the activity stands for sending the app to the background, and
        // restart/resume for returning to it.
        c.pause().stop();
        clockPasses(20);
        c.restart().resume();
        assertNull("before kp_cd_sec (30 s)", shadowOf(a).getNextStartedActivity());

        c.pause().stop();
        clockPasses(31);
        c.restart().resume();
        Intent splash = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash activity is run until its ad ends so it does not stay pending while the later
        // steps run.
        Activity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        AppDriver.waitUntil("the splash ad ends", s::isFinishing);

        // Setting VIP before the next return checks that the same 31-second gap then starts
        // nothing.
        SharedPreferencesUtil.getInstance(a).setIsVip(true);
        c.pause().stop();
        clockPasses(31);
        c.restart().resume();
        assertNull("no splash for VIP users", shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void closedMainPageShowsNoSplashOnLaterReturn() throws Exception {
        ActivityController<? extends Activity> closed = AppDriver.launch();
        AppDriver.agreePrivacy();
        AppDriver.mainPage(closed.get());
        // The first main page is destroyed, so only the second one, still alive, may start the
        // splash on return.
        closed.pause().stop().destroy();
        ActivityController<? extends Activity> c = AppDriver.launch();
        AppDriver.mainPage(c.get());
        c.pause().stop();
        clockPasses(31);
        c.restart().resume();
        assertEquals(SplashActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(closed.get()).getNextStartedActivity());
    }

    @Test
    public void loginIntentShowsWxPanelThatNeedsConsentAndWeChat() throws Exception {
        ActivityController<? extends Activity> c = AppDriver.launch();
        AppDriver.agreePrivacy();
        Activity a = AppDriver.mainPage(c.get());
        // A new intent with type "login" opens the WeChat login panel on the running main page.
        c.newIntent(new Intent(a, IndexActivity.class).putExtra("type", "login"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_wx_login_page).getVisibility());
        click(a, R.id.tv_login_index);
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        click(a, R.id.iv_check_box_login);
        click(a, R.id.tv_login_index);
        // Once consent is ticked, the tap gets as far as the WeChat check, and the test
        // environment has no WeChat client installed.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelOneWithForceActiveShowsActivationLayer() throws Exception {
        File dir = tmp.newFolder();
        for (File f : new File("stubs/appserver/data").listFiles()) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            // Only the exact text "force_active": "0" is replaced; a file written with other
            // spacing is copied unchanged.
            Files.write(new File(dir, f.getName()).toPath(), text.replace("\"force_active\": \"0\"",
                    "\"force_active\": \"1\"").getBytes(StandardCharsets.UTF_8));
        }
        // Replaces the test's server with one serving the changed data, and sets server.url by
        // hand just as startServer would.
        AppDriver.stopServer(server);
        server = new AppServer(0, dir);
        server.start();
        System.setProperty("server.url", server.getUrl());
        Context app = RuntimeEnvironment.getApplication();
        // The channel meta-data must be set before the app starts, so that start-up reads channel
        // 1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("LZ_CHANNEL_ID", 1);

        Activity a = AppDriver.startToMainPage();
        View layer = a.findViewById(R.id.fl_jihuo);
        assertEquals(View.VISIBLE, layer.getVisibility());
        // The count is taken before the tap, so the wait looks for exactly one new ad report.
        int ads = server.getAdActionCount();
        click(a, R.id.iv_jihuo);
        assertEquals(View.GONE, layer.getVisibility());
        assertTrue(SharedPreferencesUtil.getInstance(a).getJiHuoStatus());
        AppDriver.waitUntil("the reward ad reported", () -> server.getAdActionCount() == ads + 1);
    }
}
