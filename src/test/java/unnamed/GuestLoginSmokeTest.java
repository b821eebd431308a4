package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.SdkTestBase;

public class GuestLoginSmokeTest extends SdkTestBase {
    @Test
    public void guestThenPassword() {
        startGame();
        LoginDialog login = waitForDialog(LoginDialog.class);
        tap(login, "btn_try_the_game");
        waitFor(() -> game.reports.size() == 1);
        assertTrue(game.reports.get(0).startsWith("login: "));
    }

    @Test
    public void secondTestStartsAfresh() {
        startGame();
        LoginDialog login = waitForDialog(LoginDialog.class);
        type(login, "edit_user_name", "nobody");
        type(login, "edit_password", "wrong");
        tap(login, "btn_login");
        waitFor(() -> server.lastReceived("user/login") != null);
        assertEquals("nobody", server.lastReceived("user/login").fields().get("name"));
    }
}
