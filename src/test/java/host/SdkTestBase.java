package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brabevel.example.GameActivity;
import com.brabevel.yysdk.BrabeVel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.BackendStandIn;
import unnamed.GameInfo;
import unnamed.SdkController;
import unnamed.SdkManager;

/**
 * Hosts the SDK in the example game against the back-end stand-in. The SDK keeps its state in
 * singletons, which live on from one test to the next in a test class: each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static BackendStandIn server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void startSdk() throws Exception {
        if (server == null) {
            server = new BackendStandIn();
            System.setProperty("brabevel.api.url", server.start());
        }
        SdkManager manager = SdkManager.getInstance();
        if (manager.levelTimer != null) {
            manager.levelTimer.cancel();
        }
        ReflectionHelpers.setField(BrabeVel.getInstance(), "isInit", false);
        manager.setDialogShowing(false);
        manager.loginStarted = false;
        manager.initStarted = false;
        manager.floatViewShown = false;
        manager.loginDialog = null;
        SdkController.orderStatusPending = false;
        GameInfo.uid = GameInfo.mobile = GameInfo.wechatAppId = "";
        GameInfo.isIdcard = GameInfo.wechatStatus = 0;
    }

    @After
    public void stopTimer() {
        if (SdkManager.getInstance().levelTimer != null) {
            SdkManager.getInstance().levelTimer.cancel();
        }
    }

    /** Starts the example game, which inits the SDK and opens its login. */
    protected GameActivity startGame() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        return game;
    }

    /** Runs the main looper until the condition holds; answers arrive from the stand-in on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the latest dialog is a showing one of this class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T waitForDialog(Class<T> type) {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    /** A view of a dialog or window, found by its id name as the SDK finds it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return (T) root.findViewById(id);
    }

    public static <T extends View> T view(Dialog dialog, String idName) {
        return view(dialog.getWindow().getDecorView(), idName);
    }

    protected static void type(Dialog dialog, String idName, String text) {
        ((TextView) view(dialog, idName)).setText(text);
    }

    protected static void tap(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
    }
}
