package com.lz.localgameqslx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgameqslx.view.MathView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Drives the app as a user and the host would: starts the app-server stand-in, starts the launcher
 * activity from the manifest, lets the main looper and clock run, answers dialogs, reads the screen.
 * Used by the tests and by StartApp.
 */
public class AppDriver {

    public static AppServer startServer() throws Exception {
        return startServer(new AppServer(0));
    }

    public static AppServer startServer(AppServer server) throws Exception {
        server.start();
        System.setProperty("server.url", server.getUrl());
        return server;
    }

    public static void stopServer(AppServer server) {
        if (server != null) server.stop();
        System.clearProperty("server.url");
    }

    private static final String[] SINGLETONS = {
            "com.lz.localgameqslx.utils.AppManager", "com.lz.localgameqslx.utils.AccountManager",
            "com.lz.localgameqslx.utils.CacheUtis.SharedPreferencesUtil", "com.lz.localgameqslx.utils.TiliManager",
            "com.lz.localgameqslx.utils.LockPointsManager", "com.lz.localgameqslx.utils.CzVipManager",
            "com.lz.localgameqslx.utils.AdManager", "com.lz.localgameqslx.utils.AudioManager",
            "com.lz.localgameqslx.utils.DialogUtil", "com.lz.localgameqslx.utils.HTTPUtils.HttpUtil",
            "com.lz.localgameqslx.utils.db.DbService", "com.lz.lzadutis.utils.AdUtils.AdPlayUtil",
            "com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil"};

    /**
     * A fresh app process: Robolectric gives each test a new application, so the singletons that a
     * real process would make once are made again (for the first test this changes nothing).
     */
    public static void newProcess() {
        try {
            for (String name : SINGLETONS) {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            // The lifecycle library's process state outlives a test here: it starts afresh too.
            Field f = Class.forName("android.arch.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
            f.setAccessible(true);
            ((AtomicBoolean) f.get(null)).set(false);
            LifecycleOwner owner = ProcessLifecycleOwner.get();
            Object[][] fresh = {{"mStartedCounter", 0}, {"mResumedCounter", 0}, {"mPauseSent", true},
                    {"mStopSent", true}, {"mRegistry", new LifecycleRegistry(owner)}};
            for (Object[] kv : fresh) {
                f = ProcessLifecycleOwner.class.getDeclaredField((String) kv[0]);
                f.setAccessible(true);
                f.set(owner, kv[1]);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The host's part at app start: Android creates the manifest's providers. */
    public static void createProviders() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.lz.localgameqslx.lifecycle-process");
    }

    /** Starts the launcher activity named by the manifest, as the home screen would. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launch).setup();
    }

    /**
     * Starts the app and waits for its main page: the privacy dialog is agreed when it shows (first
     * start), the splash is gone and the main page is built.
     */
    public static Activity startToMainPage() throws Exception {
        Activity activity = launch().get();
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            agreePrivacy();
        }
        mainPage(activity);
        return activity;
    }

    /** Waits until the splash is gone and startMainPage has wired the main page's controls. */
    public static Activity mainPage(Activity activity) {
        waitUntil("the main page", () -> activity.findViewById(R.id.ll_splashad).getVisibility() == View.GONE
                && activity.findViewById(R.id.btn_select_nj).hasOnClickListeners());
        return activity;
    }

    /** Runs the main looper and its clock in small steps until the condition holds (10 s of waiting at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets pending work run for the given time of the app's clock. */
    public static void runFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Taps a button of the dialog on top: BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public static AlertDialog tapDialog(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog showing");
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    public static void agreePrivacy() {
        tapDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** The text a MathView draws. */
    public static String mathText(MathView v) {
        try {
            Field f = MathView.class.getDeclaredField("mText");
            f.setAccessible(true);
            return (String) f.get(v);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The host's draw pass drops a view's animation once it has ended; a drawing made here must too. */
    public static void endFinishedAnimations(View v) {
        if (v.getAnimation() != null && v.getAnimation().hasEnded()) v.clearAnimation();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) endFinishedAnimations(g.getChildAt(i));
        }
    }

    /** Every shown, non-empty text under root, in drawing order. */
    public static List<String> shownTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        String text = null;
        if (v instanceof TextView) text = ((TextView) v).getText().toString();
        else if (v instanceof MathView) text = mathText((MathView) v);
        if (text != null && !text.trim().isEmpty()) out.add(text.trim());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
