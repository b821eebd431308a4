/*
 * Drives the SDK's custom input fields and buttons inside the dialogs that host them, with
 * Robolectric's main looper clock moved by hand through idleFor. Each test starts the game through
 * the base class, waits for the login dialog and looks views up by resource name. The clear-icon
 * checks depend on tapNearEnd sending a single release event at a pixel offset from the field's
 * right edge. The countdown and loading-dialog checks depend on how much looper time has passed at
 * each assertion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevel.yysdk.view.customize.VerificationCodeButton;

import org.junit.Test;

import java.time.Duration;

import host.SdkTestBase;

/** The custom views as the login and account dialogs use them. */
public class CustomViewsTest extends SdkTestBase {

    @Test
    public void fieldsClearByTheirIconAndMaskPasswords() {
        startGame();
        LoginDialog login = waitForDialog(LoginDialog.class);
        EditText account = view(login, "edit_user_name");
        account.setText("abcdefghijklmnopqrstuvwxyz0123456789");
        // The 36-character input is cut to 30, so the account field holds at most 30 characters.
        assertEquals(30, account.length());
        // 25 px in from the right edge of the focused field hits its clear icon, which empties the
        // field.
        tapNearEnd(account, 25);
        assertEquals("", account.getText().toString());

        // The sign-up form holds the registration password field, which masks its text and has the
        // same clear icon.
        tap(login, "tv_sign_up_now");
        EditText password = view(login, "edit_password_registered");
        password.setText("secret");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tapNearEnd(password, 15);
        assertEquals("", password.getText().toString());

        // The dialog is built directly, with its style id looked up by name; show(1, null) opens
        // it in a mode that has the SMS code field.
        ModifyInfoDialog modify = new ModifyInfoDialog(game, game, ResourceUtil.getResourceId(game, "style", "common_dialog"));
        modify.show(1, null);
        type(modify, "edit_modify_information_sms_code", "12345678");
        // Eight digits are typed and six are kept, so the code field takes at most six characters.
        assertEquals("123456", ((TextView) view(modify, "edit_modify_information_sms_code")).getText().toString());
    }

    @Test
    public void codeButtonCountsDownSixtySeconds() {
        startGame();
        LoginDialog login = waitForDialog(LoginDialog.class);
        tap(login, "iv_phone_icon");
        type(login, "edit_phone_login", "13800000000");
        VerificationCodeButton button = view(login, "btn_phone_login_sms_code");
        // The label before the countdown, which must come back once the count ends.
        String text = button.getText().toString();
        button.performClick();
        assertFalse(button.isEnabled());
        // The count reads 60 at the click itself and drops by one per second of looper time, so 1
        // s later it reads 59.
        assertEquals("60s", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", button.getText().toString());
        // After 1 + 56 = 57 s the button is still disabled; the next 5 s take the total to 62 s,
        // past the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(56));
        assertFalse(button.isEnabled());
        // Robolectric's frames move its clock on by a few ms a second, so the end is looked at a little after 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(button.isEnabled());
        assertEquals(text, button.getText().toString());
    }

    /** A loading dialog closes itself five seconds after it shows, though another was built after it. */
    @Test
    public void loadingDialogClosesItselfAfterFiveSeconds() {
        startGame();
        waitForDialog(LoginDialog.class);
        // The manager's own loading dialog is fetched before a second one is built, so the test
        // shows the older instance.
        LoadingDialog loading = SdkManager.getInstance().loadingDialog;
        new LoadingDialog.Builder(game).build(ResourceUtil.getResourceId(game, "layout", "round_dialog_layout"));
        loading.show();
        // Six seconds of looper time covers the five-second auto close with one second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(loading.isShowing());
    }

    /** A tap this many pixels from the focused field's right edge, where its clear icon is drawn. */
    private static void tapNearEnd(EditText field, int fromEnd) {
        field.requestFocus();
        long now = SystemClock.uptimeMillis();
        // Only a release is sent, with down time equal to event time; the field acts on it at x =
        // width - fromEnd and half its height.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - fromEnd, field.getHeight() / 2f, 0);
        field.dispatchTouchEvent(up);
    }
}
