package com.lz.localgameqslx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import appserver.AppServer;

/**
 * The README's start command (not a test): starts the app-server stand-in, has Robolectric start the
 * launcher activity, lets start-up run with the privacy consent agreed, prints the texts on screen and
 * saves a screenshot of the main page to target/main-page.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    /**
     * Runs this class's test through JUnit so it can be started as a plain program, and exits with
     * 1 on any failure.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Started before anything else, because startServer sets the server.url property that must
        // be in place before the app starts.
        AppServer server = AppDriver.startServer();
        try {
            AppDriver.createProviders();
            Activity activity = AppDriver.startToMainPage();
            AppDriver.runFor(500);
            View root = activity.getWindow().getDecorView();
            // Clears ended animations so the saved drawing matches what the screen would show.
            AppDriver.endFinishedAnimations(root);
            System.out.println("Server stand-in: " + server.getUrl() + ", users registered: " + server.getUserCount());
            System.out.println("Texts on screen:");
            for (String text : AppDriver.shownTexts(root)) System.out.println("  " + text.replace('\n', ' '));
            // The w360dp-h720dp-xhdpi qualifier makes the window about 720 by 1440 px at density
            // 2.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/main-page.png");
            // FileOutputStream does not create missing folders, so the target directory must
            // already exist.
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // Stops the server and clears server.url even when a step fails.
            AppDriver.stopServer(server);
        }
    }
}
