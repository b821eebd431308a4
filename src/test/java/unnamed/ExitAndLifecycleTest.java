/*
 * Checks the SDK's exit prompt and how the activity's lifecycle reaches the statistics plug-ins
 * and the float button. Before each test, clearEvents resets the recorded plug-in events and turns
 * switch-account login off. askExit opens the exit dialog and returns it. loginAsGuest brings the
 * SDK to a logged-in state and then clears the events logged during login, so later assertions see
 * only what the test itself triggers. A process exit is caught by a temporary security manager
 * that records the status and throws instead of exiting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.brabevel.sdk.routers.RecordingStatistics;
import com.brabevel.yysdk.BrabeVel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import host.SdkTestBase;

public class ExitAndLifecycleTest extends SdkTestBase {

    @Before
    public void clearEvents() {
        // The event list is static and the manager a singleton, so both keep values from earlier
        // tests unless reset here.
        RecordingStatistics.events.clear();
        SdkManager.getInstance().switchAccountLoginEnabled = false;
    }

    private AlertDialog askExit() {
        startGame();
        // The callback reports "exit" to the game, which lets the tests tell whether it ran.
        BrabeVel.getInstance().exit(() -> game.report("exit"));
        // The prompt is a platform AlertDialog, found through Robolectric's record of the latest
        // one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Logs in as a guest and waits until the statistics plug-ins have been started. */
    private void loginAsGuest() {
        startGame();
        tap(waitForDialog(LoginDialog.class), "btn_try_the_game");
        // Login counts as done once the game holds one report and the plug-ins have logged "init
        // true".
        waitFor(() -> game.reports.size() == 1 && RecordingStatistics.events.contains("init true"));
        RecordingStatistics.events.clear();
    }

    @Test
    public void confirmingExitCallsBackAndEndsTheGame() {
        AlertDialog dialog = askExit();
        List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission allows every other check, including setting the previous
        // manager back in the finally block; only checkExit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Throwing here stops the exit from ending the test JVM; the exception leaves the
                // click and is what assertThrows expects.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, () -> {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Idling runs any work the click posted to the main looper, so an exit reached
                // from there is caught too.
                shadowOf(Looper.getMainLooper()).idle();
            });
        } finally {
            // Restored even when the assertion fails, so later tests do not run under this
            // manager.
            System.setSecurityManager(previous);
        }
        // The callback ran once, the activity is finishing, and exit was asked for once with
        // status 0.
        assertEquals(List.of("exit"), game.reports);
        assertTrue(game.isFinishing());
        assertEquals(List.of(0), exits);
    }

    @Test
    public void cancellingExitOnlyClosesTheDialog() {
        AlertDialog dialog = askExit();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the prompt without the callback and without finishing the activity.
        assertFalse(dialog.isShowing());
        assertTrue(game.reports.isEmpty());
        assertFalse(game.isFinishing());
    }

    @Test
    public void pauseAndResumeReachStatisticsAndMoveTheFloatButtonWhileLoggedIn() {
        loginAsGuest();
        FloatView button = SdkManager.getInstance().floatView;
        // While logged in the button is attached to a window; pausing detaches it and resuming
        // attaches it again.
        assertNotNull(button.getParent());
        controller.pause();
        assertNull(button.getParent());
        controller.resume();
        assertNotNull(button.getParent());
        // Only pause and resume reach the plug-ins, since the login events were cleared in
        // loginAsGuest.
        assertEquals(List.of("onPause", "onResume"), RecordingStatistics.events);
        // onStart, onCreate's and onDestroy's hooks do nothing yet; the game still goes through them
        controller.pause().stop().start().resume().pause().stop().destroy();
    }

    @Test
    public void switchAccountFlagIsReadAtLogout() {
        loginAsGuest();
        // The flag is turned on only after login and still takes effect on the next call.
        BrabeVel.getInstance().isShowSwitchAccountLoginInterface(true);
        BrabeVel.getInstance().switchAccountLogin();
        // Report 0 is the login and report 1 the switch; of the lifecycle events the plug-ins hear
        // only onPause.
        assertEquals("switch account", game.reports.get(1));
        assertEquals(List.of("onPause"), RecordingStatistics.events);
    }
}
