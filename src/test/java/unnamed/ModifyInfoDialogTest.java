/*
 * Checks the three account-edit flows of the dialog that rows 1 to 3 of the account panel open:
 * binding a phone, real-name verification and a password change. Each test gets its dialog from
 * open(row), enters input the dialog rejects on the device and checks the toast, then corrects it
 * and calls submit, which waits for the success toast the server's reply brings. The server and
 * AccountPrefs are shared state. Afterwards the test checks what changed, either in the reopened
 * panel row or in the saved accounts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Bind phone, real name and change password, opened from the account panel's rows 1 to 3. */
public class ModifyInfoDialogTest extends PanelTestBase {

    /**
     * The guest login must come first, since the float button and its panel only exist after it;
     * the dialog is returned once it shows.
     */
    ModifyInfoDialog open(int row) {
        loginAsGuest();
        tapRow(openPanel(), row);
        return waitForDialog(ModifyInfoDialog.class);
    }

    /** Submits and waits for the toast that tells the answer. */
    static void submit(ModifyInfoDialog dialog, String toast) {
        // The reply comes asynchronously, so the test waits until the latest toast equals the
        // expected text; a null or older toast just keeps it waiting.
        tap(dialog, "btn_modify_information_determine");
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindPhone() {
        ModifyInfoDialog dialog = open(1);
        Button send = view(dialog, "btn_modify_information_sms_code");
        // Ten digits, one short of a valid number: the dialog rejects it with a toast and sends no
        // sms/send-sms request.
        type(dialog, "edit_modify_information_phone", "1380013800");
        send.performClick();
        assertEquals("手机格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastReceived("sms/send-sms"));

        type(dialog, "edit_modify_information_phone", "13800138000");
        send.performClick();
        // A valid eleven-digit number starts the countdown: the button is disabled and reads 60s.
        assertFalse(send.isEnabled());
        assertEquals("60s", send.getText().toString());
        // The code reaches the test server asynchronously, and the test types back the code the
        // server recorded for that number.
        waitFor(() -> server.lastSmsCode("13800138000") != null);
        assertEquals("bind", server.lastReceived("sms/send-sms").fields().get("type"));
        type(dialog, "edit_modify_information_sms_code", server.lastSmsCode("13800138000"));
        submit(dialog, "手机绑定成功");
        assertFalse(dialog.isShowing());
        // Row 1's second text now shows the bound phone number.
        assertEquals("13800138000", rowText(shownPanel(), 1, "tv_floating_window_detailed_item_user_name2"));
    }

    @Test
    public void realName() {
        ModifyInfoDialog dialog = open(2);
        type(dialog, "edit_modify_information_name", "张三");
        // Seventeen characters, one short of an eighteen-character ID number, so the dialog
        // refuses it before sending.
        type(dialog, "edit_modify_information_identification_number", "11010119900101123");
        tap(dialog, "btn_modify_information_determine");
        assertEquals("身份证号码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        // Eighteen characters ending in X are accepted.
        type(dialog, "edit_modify_information_identification_number", "11010119900101123X");
        submit(dialog, "认证成功");
        assertEquals("张三", server.lastReceived("user/real-name").fields().get("real_name"));
        assertEquals("已认证", rowText(shownPanel(), 2, "tv_floating_window_detailed_item_user_name2"));
    }

    @Test
    public void changePassword() {
        ModifyInfoDialog dialog = open(3);
        // Two different passwords are rejected on the device, with no change-password request.
        type(dialog, "edit_modify_information_password", "secret1");
        type(dialog, "edit_modify_information_password1", "secret2");
        tap(dialog, "btn_modify_information_determine");
        assertEquals("输入密码不一致，请重新输入密码!", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastReceived("user/change-password"));

        type(dialog, "edit_modify_information_password1", "secret1");
        submit(dialog, "密码修改成功");
        // The remembered account saved under the current name takes the new password, and its
        // token matches the current token.
        assertEquals("secret1", AccountPrefs.getOptionalAccounts().get(AccountPrefs.getName()).getPassword());
        assertEquals(AccountPrefs.getToken(), AccountPrefs.getOptionalAccounts().get(AccountPrefs.getName()).getToken());
    }
}
