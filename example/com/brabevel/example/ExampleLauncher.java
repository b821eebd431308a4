package com.brabevel.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brabevel.yysdk.BrabeVelApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;
import unnamed.LoginDialog;

/**
 * Starts the example game under Robolectric against the back-end stand-in, waits for the login screen,
 * writes a screenshot of it, plays as a guest and prints what the SDK reported to the game.
 * Run: mvn -B test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrabeVelApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        BackendStandIn server = new BackendStandIn();
        // The value start returns is set as the property before the activity is built, so it is
        // already in place when GameActivity.onCreate initializes the SDK.
        System.setProperty("brabevel.api.url", server.start());
        System.out.println("Back-end stand-in at " + server.baseUrl());

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Both checks are needed: the latest dialog may be another dialog, or a LoginDialog that
        // is not showing yet.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog login = ShadowDialog.getLatestDialog();
        File screenshot = new File("target/example-login.png");
        View decor = login.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the dialog must already be shown and
        // measured here.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Login screen: " + screenshot.getAbsolutePath());

        // The button id is looked up by name in the host package at run time; getIdentifier gives
        // 0 for an unknown name.
        login.findViewById(login.getContext().getResources().getIdentifier("btn_try_the_game", "id", login.getContext().getPackageName())).performClick();
        // Login through the guest button ends in a callback that calls report, so a non-empty list
        // means the SDK answered.
        waitFor(() -> !game.reports.isEmpty());
        for (String report : game.reports) {
            System.out.println("SDK reported: " + report);
        }
        server.stop();
    }

    /**
     * Polls at most 500 times, 20 ms apart (about 10 s plus looper work), idling the main looper
     * before each sleep. The condition is checked once more after the loop, and the test fails
     * with "timed out" if it is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
