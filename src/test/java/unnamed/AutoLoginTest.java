/*
 * Runs the example game through the automatic login that a stored token triggers. startWithToken
 * writes the token and name into the BrabeVelData preferences before starting the game, so the SDK
 * finds them at startup and shows AutoLoginDialog. countDown moves the main looper clock five
 * seconds ahead so the countdown can finish. The tests cover a login that succeeds, switching
 * account before the countdown ends, a token the server refuses, and a forced real-name prompt
 * after login.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LoginDialogTest.api;
import static unnamed.LoginDialogTest.shown;
import static unnamed.LoginDialogTest.waitForLogin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;

import host.SdkTestBase;

public class AutoLoginTest extends SdkTestBase {

    /** Stores a token as an earlier login would have, and starts the game, which opens the auto login. */
    private AutoLoginDialog startWithToken(String token, String name) {
        // commit writes the values synchronously, so they are in place before the game starts and
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("BrabeVelData", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("name", name).commit();
        startGame();
        return shown(AutoLoginDialog.class);
    }

    private static String guestToken() throws IOException {
        // The token comes straight from the server's random-registration endpoint, without going
        // through any dialog.
        return api("user/rand-reg").get("access_token").getAsString();
    }

    private static void countDown() {
        // idleFor runs every delayed main-looper task due within five seconds, which must cover
        // the whole countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void storedTokenLogsInAfterTheCountdown() throws IOException {
        String token = guestToken();
        AutoLoginDialog auto = startWithToken(token, "kept-name");
        assertEquals("账号：kept-name", ((TextView) view(auto, "tv_automatic_user_name")).getText().toString());
        // Nothing reaches the game before the countdown ends.
        assertTrue(game.reports.isEmpty());
        countDown();
        waitForLogin(game.reports);
        assertEquals(token, server.lastReceived("user/token-login").fields().get("access_token"));
        assertFalse(auto.isShowing());
        assertTrue(SdkManager.getInstance().floatView.isAttachedToWindow());
    }

    @Test
    public void switchAccountDuringTheCountdownOpensTheLoginDialog() throws IOException {
        AutoLoginDialog auto = startWithToken(guestToken(), "kept-name");
        tap(auto, "tv_switch_account");
        assertFalse(auto.isShowing());
        shown(LoginDialog.class);
        countDown();
        // After the switch, running the countdown no longer logs in.
        assertTrue(game.reports.isEmpty());
    }

    @Test
    public void refusedTokenIsClearedAndTheLoginDialogOpens() {
        startWithToken("expired-token-123", "kept-name");
        countDown();
        shown(LoginDialog.class);
        // The refused token is erased from AccountPrefs.
        assertEquals("", AccountPrefs.getToken());
        assertTrue(game.reports.isEmpty());
    }

    @Test
    public void forcedRealNameOffersToExitWhenBackedOut() throws IOException {
        // The server instance is static and shared across tests, so the flag is reset in finally
        // even when an assertion fails.
        server.setForceRealName(1);
        try {
            startWithToken(guestToken(), "kept-name");
            countDown();
            waitForLogin(game.reports);
            RealNameDialog realName = shown(RealNameDialog.class);
            assertEquals("进入游戏需实名", realName.title.getText().toString());
            tap(realName, "iv_mandatory_real_name_return");
            AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("未实名不可进入游戏,是否退出游戏？", shadowOf(exit).getMessage().toString());
            // The exit prompt appears over the real-name dialog, which stays open.
            assertTrue(realName.isShowing());
        } finally {
            server.setForceRealName(0);
        }
    }
}
