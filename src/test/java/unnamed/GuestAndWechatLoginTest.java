/*
 * Tests guest play and WeChat login against the backend held by the base class. A fresh guest is
 * registered through user/rand-reg. When a guest token is stored in the BrabeVelData preferences
 * under randomAccount, the login goes through user/token-login with that token, and a refused
 * token leads to a new registration. playAsGuestAndSeeNewAccount holds the checks shared by the
 * new-guest cases: the stored token, the details dialog and the remembered password. api, shown
 * and waitForLogin are the static helpers of LoginDialogTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.LoginDialogTest.api;
import static unnamed.LoginDialogTest.shown;
import static unnamed.LoginDialogTest.waitForLogin;

import android.content.Context;
import android.view.View;

import com.brabevel.example.wxapi.WXEntryActivity;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import host.SdkTestBase;

public class GuestAndWechatLoginTest extends SdkTestBase {

    private static void storeGuestToken(String token) {
        // commit writes at once, so the game started next reads the token.
        RuntimeEnvironment.getApplication().getSharedPreferences("BrabeVelData", Context.MODE_PRIVATE).edit()
                .putString("randomAccount", token).commit();
    }

    private long guestRegistrations() {
        // Counts every guest registration the server has seen in the run, so the tests compare
        // counts before and after.
        return server.received().stream().filter(request -> request.path().equals("user/rand-reg")).count();
    }

    /** Taps play as guest; a new guest's account and password are shown and saved as a picture. */
    private void playAsGuestAndSeeNewAccount() {
        LoginDialog login = shown(LoginDialog.class);
        tap(login, "btn_try_the_game");
        waitForLogin(game.reports);
        // A new guest's random account is longer than 5 characters, and the same value is stored
        // as the token.
        assertTrue(AccountPrefs.getRandomAccount().length() > 5);
        assertEquals(AccountPrefs.getRandomAccount(), AccountPrefs.getToken());
        ScreenshotShowDialog details = login.screenshotDialog;
        assertTrue(details.isShowing());
        // The message starts with the saved-to-album text, and the account line shows the stored
        // name.
        assertTrue(details.messageText.getText().toString().startsWith("账号已保存到相册"));
        String name = AccountPrefs.getName();
        assertEquals("账号:" + name, details.accountText.getText().toString());
        // The shown password follows its label prefix and must match the one remembered for this
        // account.
        String password = details.passwordText.getText().toString().substring("密码:".length());
        assertEquals(password, AccountPrefs.getOptionalAccounts().get(name).getPassword());
    }

    @Test
    public void playAsGuestFirstTime() {
        startGame();
        playAsGuestAndSeeNewAccount();
    }

    @Test
    public void playAsGuestLaterWithStoredToken() throws IOException {
        // Registers a guest straight with the server, outside the game, to get a token the server
        // accepts.
        JsonObject guest = api("user/rand-reg");
        String token = guest.get("access_token").getAsString();
        storeGuestToken(token);
        // the guest is remembered, though not as the newest account
        AccountPrefs.init(RuntimeEnvironment.getApplication());
        AccountPrefs.addOptionalAccount(new AccountDataBean(guest.get("name").getAsString(), "guest-pw", token));
        // player9 is added after the guest, so the guest sits second, at index 1 in insertion
        // order.
        AccountPrefs.addOptionalAccount(new AccountDataBean("player9", "secret9", "token9"));
        // Taken after the direct registration above, so that registration is included in the
        // count.
        long registrations = guestRegistrations();
        startGame();
        tap(shown(LoginDialog.class), "btn_try_the_game");
        waitForLogin(game.reports);
        // The stored token goes to token-login and no new guest is registered.
        assertEquals(token, server.lastReceived("user/token-login").fields().get("access_token"));
        assertEquals(registrations, guestRegistrations());
        List<AccountDataBean> remembered = new ArrayList<>(AccountPrefs.getOptionalAccounts().values());
        // The guest's remembered entry keeps its place and its password after the login.
        assertEquals(guest.get("name").getAsString(), remembered.get(1).getAccount());
        assertEquals("guest-pw", remembered.get(1).getPassword());
    }

    @Test
    public void playAsGuestWithRefusedToken() {
        storeGuestToken("expired-guest-token");
        startGame();
        playAsGuestAndSeeNewAccount();
        // The refused token is replaced by the new guest's.
        assertNotEquals("expired-guest-token", AccountPrefs.getRandomAccount());
    }

    @Test
    public void loginWithWechat() {
        startGame();
        LoginDialog login = shown(LoginDialog.class);
        View icon = view(login, "iv_wx_icon");
        // Visibility follows the WeChat status loaded at init; that status may not be loaded yet,
        // hence the wait for the icon to show.
        assertEquals(GameInfo.wechatStatus == 1 ? View.VISIBLE : View.GONE, icon.getVisibility());
        waitFor(() -> icon.getVisibility() == View.VISIBLE);
        icon.performClick();
        // The tap shows the loading dialog while the auth reply is awaited.
        assertTrue(SdkManager.getInstance().loadingDialog.isShowing());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code-1";
        resp.state = "wechat_sdk_demo_test";
        // A successful SendAuth reply, built by hand, is handed to the entry activity in place of
        // the WeChat app's reply.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        waitForLogin(game.reports);
        // The code goes to oauth-login marked as wechat; afterwards both the login dialog and the
        // loading dialog are closed.
        assertEquals("wechat", server.lastReceived("user/oauth-login").fields().get("oauth"));
        assertEquals("wx-auth-code-1", server.lastReceived("user/oauth-login").fields().get("code"));
        assertFalse(login.isShowing());
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
    }
}
