/*
 * Drives the app's first and later starts through the consent dialogs, guest registration and
 * auto-login. It checks what SharedPreferencesUtil keeps and how the test server's user count
 * changes. Each test works through AppDriver: launch builds the start activity, tapDialog presses
 * a button on the latest alert dialog, and mainPage brings up the main page for checks.
 * AppDriver.newProcess is called between a first and a second launch, and the second start is then
 * checked against the stored preferences alone.
 */
package com.lz.localgameqslx.activity.Index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lz.localgameqslx.AppDriver;
import com.lz.localgameqslx.AppTestCase;
import com.lz.localgameqslx.R;
import com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexStartTest extends AppTestCase {
    /**
     * Reads the text of tv_cur_nj, which the tests compare with a grade label such as "低年级". The
     * activity's layout must contain that view, or getText throws a NullPointerException.
     */
    private static String grade(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_cur_nj)).getText().toString();
    }

    @Test
    public void firstStartRegistersThenRestartAutoLogsInWithStoredGrade() throws Exception {
        // startToMainPage passes the first start, so the consent flag is already set and exactly
        // one guest exists on the server.
        Activity activity = AppDriver.startToMainPage();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        assertTrue(sp.getHasShowysxy());
        assertEquals("低年级", grade(activity));
        assertEquals(1, server.getUserCount());
        // Saved before the grade is changed, so the restart can be checked to reuse this identity
        // rather than register another guest.
        String userid = sp.getUserid(), token = sp.getToken();
        // Opening the grade selector and picking btn_select_znj is what should make "中年级" the
        // grade shown after the restart.
        activity.findViewById(R.id.btn_select_nj).performClick();
        activity.findViewById(R.id.btn_select_znj).performClick();
        activity.finish();

        AppDriver.newProcess();
        Activity again = AppDriver.launch().get();
        // Only the title of the latest dialog is compared, so any other dialog shown on the second
        // start still passes.
        assertNotEquals("no consent dialog on the second start", "用户协议与隐私政策",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        AppDriver.mainPage(again);
        assertEquals("中年级", grade(again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_list_znj).getVisibility());
        assertEquals("auto-login, no new guest", 1, server.getUserCount());
        assertEquals(userid, SharedPreferencesUtil.getInstance(again).getUserid());
        assertEquals(token, SharedPreferencesUtil.getInstance(again).getToken());
    }

    @Test
    public void refusingAllConsentClosesAppAndAgreeingInSecondDialogProceeds() throws Exception {
        Activity first = AppDriver.launch().get();
        // Each of the first two refusals brings up a new dialog. The third, d3, offers the quit
        // button, and the activity keeps running until that one is refused too.
        AlertDialog d1 = AppDriver.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        AlertDialog d2 = AppDriver.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        AlertDialog d3 = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d2 != d1 && d3 != d2 && d3.isShowing());
        assertEquals("退出应用", d3.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(first.isFinishing());
        AppDriver.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue("refusing the third dialog closes the app", first.isFinishing());
        // The clock runs on for a second after finishing, so any delayed work has time to send a
        // request before the zero-user check.
        AppDriver.runFor(1000);
        assertFalse(SharedPreferencesUtil.getInstance(first).getHasShowysxy());
        assertEquals("nothing sent before consent", 0, server.getUserCount());

        AppDriver.newProcess();
        Activity second = AppDriver.launch().get();
        // On the second start, refusing once and then agreeing in the second dialog is enough to
        // reach the main page and register one guest.
        AppDriver.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        AppDriver.tapDialog(DialogInterface.BUTTON_POSITIVE);
        AppDriver.mainPage(second);
        assertTrue(SharedPreferencesUtil.getInstance(second).getHasShowysxy());
        assertEquals(1, server.getUserCount());
    }

    @Test
    public void autoLoginWithBadTokenShowsServerMsg() throws Exception {
        // Stored state is seeded before launch, so start-up skips consent and tries an auto-login
        // with userid 10001 and a token the server rejects.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setHasShowysxy(true);
        sp.setUserid("10001");
        sp.setToken("bad");
        ActivityController<? extends Activity> c = AppDriver.launch();
        Activity a = c.get();
        AppDriver.waitUntil("the error toast", () -> "登录信息已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("no guest registered instead", 0, server.getUserCount());
        // A main page that had set up its grade button would have a click listener on it, so none
        // means the main page never initialised.
        assertFalse("no main page", a.findViewById(R.id.btn_select_nj).hasOnClickListeners());
        // the reply asks for a login: the main page (single task) gets it as a new intent
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals("login", login.getStringExtra("type"));
        // Delivering the intent through the controller calls onNewIntent on the same activity,
        // after which the login view must be visible.
        c.newIntent(login);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_wx_login_page).getVisibility());
    }
}
