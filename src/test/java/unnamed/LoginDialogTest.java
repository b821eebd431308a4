/*
 * Tests the login dialog's own forms: name and password, phone code, registration, password reset,
 * the agreement panel and the remembered-accounts list. Its static helpers are shared with other
 * test classes. api calls the backend outside the game to set up accounts or to check results,
 * shown finds the live dialog of a type, and waitForLogin waits for a finished login. Each login
 * test ends with waitForLogin, which also checks that the game received exactly one report and
 * that it is the login.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.view.customize.AccountEditText;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import host.SdkTestBase;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginDialogTest extends SdkTestBase {

    /** Calls the stand-in directly (fields as name, value pairs) and returns its data, or null on a refusal. */
    static JsonObject api(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("game_id", "1001");
        // Fields come in name, value pairs, so their count must be even.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        // try-with-resources closes the response once its body has been read and parsed as JSON.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return answer.get("data").isJsonNull() ? null : answer.getAsJsonObject("data");
        }
    }

    /**
     * The showing dialog of this class. Not the latest dialog: an answer to an earlier test's request may still
     * open a dialog in this one.
     */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        // First waits until a matching showing dialog exists, then reduce keeps the last such
        // entry in Robolectric's shown-dialog list.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> type.isInstance(dialog) && dialog.isShowing()));
        return (T) ShadowDialog.getShownDialogs().stream().filter(dialog -> type.isInstance(dialog) && dialog.isShowing())
                .reduce((older, newer) -> newer).get();
    }

    private LoginDialog loginDialog() {
        startGame();
        return shown(LoginDialog.class);
    }

    /** Waits for the game's login report, then for the real-name check that follows every login of a new account. */
    static void waitForLogin(List<String> reports) {
        waitFor(() -> reports.size() == 1);
        assertTrue(reports.get(0).startsWith("login: "));
        // The real-name dialog must show after the login report.
        shown(RealNameDialog.class);
    }

    @Test
    public void passwordLoginAndWrongPassword() throws IOException {
        // The account exists on the server before the game starts.
        api("user/reg", "name", "player1", "password", "secret1");
        LoginDialog login = loginDialog();
        type(login, "edit_user_name", "player1");
        type(login, "edit_password", "wrong");
        tap(login, "btn_login");
        // A wrong password shows the error toast, closes the loading dialog and leaves the login
        // dialog up.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
        assertTrue(login.isShowing());

        type(login, "edit_password", "secret1");
        tap(login, "btn_login");
        waitForLogin(game.reports);
        assertFalse(login.isShowing());
        // After login the float button hangs on the game window's decor view.
        assertSame(game.getWindow().getDecorView(), SdkManager.getInstance().floatView.getParent());
        // The password typed at login is remembered along with the name.
        assertEquals("secret1", AccountPrefs.getOptionalAccounts().get("player1").getPassword());
        assertEquals("player1", AccountPrefs.getName());
    }

    @Test
    public void phoneCodeLogin() {
        LoginDialog login = loginDialog();
        tap(login, "iv_phone_icon");
        type(login, "edit_phone_login", "1380000");
        tap(login, "btn_phone_login_sms_code");
        // Seven digits fail the local phone check: a toast appears and no code is sent.
        assertEquals("手机格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("1380000"));

        type(login, "edit_phone_login", "13800000001");
        tap(login, "btn_phone_login_sms_code");
        // With eleven digits a code is sent; the server records it and the test types it back in.
        waitFor(() -> server.lastSmsCode("13800000001") != null);
        type(login, "edit_login_code_input_box", server.lastSmsCode("13800000001"));
        tap(login, "btn_login");
        waitForLogin(game.reports);
        assertEquals("13800000001", GameInfo.mobile);
    }

    @Test
    public void registerNameAndPassword() throws IOException {
        LoginDialog login = loginDialog();
        tap(login, "tv_sign_up_now");
        type(login, "edit_user_name_registered", "newbie");
        type(login, "edit_password_registered", "pass99");
        tap(login, "btn_registered");
        waitForLogin(game.reports);
        assertEquals("newbie", AccountPrefs.getName());
        // The new account also works for a direct login with the same password.
        assertTrue(api("user/login", "name", "newbie", "password", "pass99").has("access_token"));
    }

    @Test
    public void resetPasswordWithSmsCode() throws IOException {
        // The number first becomes an account through a phone login, so the reset has an account
        // to change.
        api("sms/send-sms", "mobile", "13900000002", "type", "login");
        api("user/mobile-login", "mobile", "13900000002", "code", server.lastSmsCode("13900000002"));
        LoginDialog login = loginDialog();
        tap(login, "tv_forget_password");
        type(login, "edit_phone_number", "13900000002");
        tap(login, "btn_registered_verification_code");
        // The reset form asks for a code of type modify, not login.
        waitFor(() -> "modify".equals(server.lastReceived("sms/send-sms").fields().get("type")));
        type(login, "edit_verification_code_input_box", server.lastSmsCode("13900000002"));
        type(login, "edit_new_password", "fresh1");
        tap(login, "btn_determine");
        waitForLogin(game.reports);
        // A name login with the phone number and the new password succeeds.
        assertTrue(api("user/login", "name", "13900000002", "password", "fresh1").has("access_token"));
    }

    @Test
    public void agreementPanelAndItsReturn() {
        LoginDialog login = loginDialog();
        tap(login, "tv_sign_up_now");
        tap(login, "tv_user_agreement");
        // The agreement link replaces the registration form, and the return icon brings it back.
        assertEquals(View.VISIBLE, login.agreementLayout.getVisibility());
        assertEquals(View.GONE, login.userRegisterLayout.getVisibility());
        tap(login, "iv_return2");
        assertEquals(View.GONE, login.agreementLayout.getVisibility());
        assertEquals(View.VISIBLE, login.userRegisterLayout.getVisibility());
    }

    @Test
    public void rememberedAccounts() throws IOException {
        AccountPrefs.init(RuntimeEnvironment.getApplication());
        // Six accounts are registered and remembered; the store keeps the five newest.
        for (int i = 1; i <= 6; i++) {
            String token = api("user/reg", "name", "kept" + i, "password", "pw").get("access_token").getAsString();
            AccountPrefs.addOptionalAccount(new AccountDataBean("kept" + i, "", token));
        }
        LoginDialog login = loginDialog();
        AccountEditText name = login.userNameEdit;
        name.requestFocus();
        long now = SystemClock.uptimeMillis();
        // The touch hits the middle of the drop-down button at the field's right end: x = width -
        // spacing - buttonWidth/2.
        float x = name.getWidth() - name.buttonSpacing - name.buttonWidth / 2f;
        name.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, name.getHeight() / 2f, 0));
        waitFor(() -> login.accountPopup.isShowing());
        RecyclerView list = view(login.accountPopup.getContentView(), "rv_optional_account");
        waitFor(() -> list.getChildCount() == 5);
        // The list shows five rows, newest first, so kept6 is on top.
        assertEquals("kept6", ((TextView) view(list.getChildAt(0), "tv_item_optional_account_user_name")).getText().toString());

        // The fifth row is the oldest kept, kept2; its delete icon removes it from the store and
        // the list.
        view(list.getChildAt(4), "iv_item_optional_account_delete_view").performClick();
        assertNull(AccountPrefs.getOptionalAccounts().get("kept2"));
        assertEquals(4, list.getAdapter().getItemCount());

        // Picking a row fills in the name, and the login then succeeds even though no password was
        // remembered for it.
        view(list.getChildAt(0), "rl_item_optional_account_layout").performClick();
        assertEquals("kept6", login.userNameEdit.getText().toString());
        tap(login, "btn_login");
        waitForLogin(game.reports);
        assertEquals("kept6", AccountPrefs.getName());
    }
}
