/*
 * Opens each SDK screen on its real layout, under native graphics so drawing gives real pixels.
 * has asserts that every listed view id resolves in the view tree, hidden views included. shot
 * lets the main looper run, checks through fits that every shown view lies within the window's
 * content, and draws the root into a PNG under target. The names get a -land suffix when a
 * subclass runs the same tests. Login, auto-login, guest-login dialogs, the float button with its
 * panel and the pay screens each get their own test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import host.SdkTestBase;

/**
 * Opens every screen on its layout, finds the views the code looks them up by, checks that each shown view lies
 * inside the window and writes a screenshot to target/screen-*.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends SdkTestBase {

    @Test
    public void loginDialogWithItsPanelsAndRememberedAccounts() {
        // AccountPrefs must be set up before the two remembered accounts are stored, one of them
        // with an empty password.
        AccountPrefs.init(RuntimeEnvironment.getApplication());
        AccountPrefs.addOptionalAccount(new AccountDataBean("alice", "pw1", "t1"));
        AccountPrefs.addOptionalAccount(new AccountDataBean("bob", "", "t2"));
        startGame();
        LoginDialog login = waitForDialog(LoginDialog.class);
        View root = login.getWindow().getDecorView();
        // The ids cover every panel of the login dialog, including those hidden at first.
        has(root, "lin_visitor_login lin_user_name_registered lin_reset_password lin_user_agreement lin_user_login_box"
                + " lin_phone_login_box tv_sign_up_now tv_forget_password tv_user_agreement iv_return iv_return1 iv_return2"
                + " iv_phone_icon iv_wx_icon iv_sw_icon edit_user_name edit_password edit_password_registered edit_new_password"
                + " edit_user_name_registered edit_phone_number edit_phone_login edit_verification_code_input_box"
                + " edit_login_code_input_box btn_login btn_try_the_game btn_registered btn_determine btn_phone_login_sms_code"
                + " btn_registered_verification_code wv_user_agreement");
        shot(root, "login");
        // Each tap switches to another panel, and each panel is photographed; the last tap must
        // bring back the visitor panel.
        tap(login, "iv_phone_icon");
        shot(root, "login-phone");
        tap(login, "tv_sign_up_now");
        shot(root, "register");
        tap(login, "tv_user_agreement");
        shot(root, "agreement");
        tap(login, "iv_return2");
        tap(login, "iv_return");
        tap(login, "tv_forget_password");
        shot(root, "reset-password");
        tap(login, "iv_return1");
        assertEquals(View.VISIBLE, view(login, "lin_visitor_login").getVisibility());

        View account = view(login, "edit_user_name");
        account.requestFocus();
        // A tap 30 px in from the right edge of the focused account field, at half its height,
        // opens the remembered-accounts popup.
        touch(account, account.getWidth() - 30, account.getHeight() / 2f);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View list = popup.getContentView().getRootView();
        // One row for each of the two stored accounts.
        waitFor(() -> ((RecyclerView) view(list, "rv_optional_account")).getChildCount() == 2);
        has(list, "tv_item_optional_account_user_name iv_item_optional_account_delete_view rl_item_optional_account_layout");
        shot(list, "remembered-accounts");
    }

    @Test
    public void autoLoginDialog() {
        AccountPrefs.init(RuntimeEnvironment.getApplication());
        // A stored token and name lead to the auto-login dialog instead of the login dialog.
        AccountPrefs.setToken("stored-token");
        AccountPrefs.setName("alice");
        startGame();
        AutoLoginDialog dialog = waitForDialog(AutoLoginDialog.class);
        has(dialog.getWindow().getDecorView(), "tv_automatic_user_name tv_countdown tv_switch_account");
        shot(dialog.getWindow().getDecorView(), "auto-login");
    }

    /** A guest login shows the saved account, then the real-name dialog; the loading dialog and the float button. */
    @Test
    public void dialogsAfterGuestLogin() {
        LoginDialog login = guestLogin();
        // After a guest login, the login dialog shows a saved-account dialog first; the real-name
        // dialog appears only once it is dismissed.
        ScreenshotShowDialog saved = login.screenshotDialog;
        assertTrue(saved.isShowing());
        has(saved.getWindow().getDecorView(), "tv_screenshot_message tv_screenshot_show_account tv_screenshot_show_password");
        shot(saved.getWindow().getDecorView(), "saved-account");
        saved.dismiss();
        RealNameDialog realName = waitForDialog(RealNameDialog.class);
        has(realName.getWindow().getDecorView(), "iv_mandatory_real_name_return tv_mandatory_real_name_header"
                + " edit_mandatory_real_name edit_mandatory_real_name_identification_number btn_mandatory_real_name_determine");
        shot(realName.getWindow().getDecorView(), "real-name");
        tap(realName, "iv_mandatory_real_name_return");
        // The loading dialog is shown by hand, so the latest dialog is that one.
        SdkManager.getInstance().loadingDialog.show();
        View loading = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        has(loading, "tipTextView");
        shot(loading, "loading");
    }

    @Test
    public void floatButtonAccountPanelAndItsDialogs() {
        guestLogin();
        View floatView = SdkManager.getInstance().floatView;
        has(floatView, "lin_float_view_layout");
        shot(game.getWindow().getDecorView(), "float-button");
        // The float button is checked against the whole game window.
        fits(floatView, bounds(game.getWindow().getDecorView()), "float-button");
        // A tap at 5,5, inside the float button, opens the account panel popup.
        touch(floatView, 5, 5);
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View root = panel.getContentView().getRootView();
        RecyclerView items = view(root, "rv_floating_window_detailed");
        // The panel holds six rows once laid out.
        waitFor(() -> items.getChildCount() == 6);
        has(root, "rl_floating_window_background lin_float_window_detailed_background tv_floating_user_id"
                + " rl_floating_window_detailed_item tv_floating_window_detailed_item_user_name1"
                + " tv_floating_window_detailed_item_user_name2");
        shot(root, "account-panel");
        String[] modes = {"bind-phone", "verify", "change-password"};
        // Rows 1 to 3 each open the edit dialog in another mode, named modes[mode - 1] for its
        // screenshot; the panel is shown again before each tap.
        for (int mode = 1; mode <= 3; mode++) {
            panel.showAtLocation(game.getWindow().getDecorView(), 0, 0, 0);
            // getChildAt(mode) matches the adapter position only while all six rows are laid out
            // from the top.
            items.getChildAt(mode).performClick();
            ModifyInfoDialog modify = waitForDialog(ModifyInfoDialog.class);
            View decor = modify.getWindow().getDecorView();
            has(decor, "iv_modify_information_return tv_modify_information_header lin_modify_information_bind_phone_layout"
                    + " lin_modify_information_verified_layout lin_modify_information_change_password_layout"
                    + " edit_modify_information_phone edit_modify_information_name edit_modify_information_identification_number"
                    + " edit_modify_information_sms_code btn_modify_information_sms_code btn_modify_information_determine"
                    + " edit_modify_information_password edit_modify_information_password1");
            shot(decor, "modify-" + modes[mode - 1]);
            tap(modify, "iv_modify_information_return");
        }
        panel.showAtLocation(game.getWindow().getDecorView(), 0, 0, 0);
        // Row 4 opens a second popup, the customer service page, rather than a dialog.
        items.getChildAt(4).performClick();
        PopupWindow service = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(service != panel && service.isShowing());
        has(service.getContentView().getRootView(), "rl_customer_service_background wv_customer_service_page");
        shot(service.getContentView().getRootView(), "customer-service");
    }

    @Test
    public void payDetailsWithItsMethodsThenPayPage() {
        startGame();
        waitForDialog(LoginDialog.class).dismiss();
        // No login is needed here: the order with two methods and empty icons is parsed by Gson
        // and handed to a dialog built directly.
        UserDataBean order = new Gson().fromJson("{order_id:'SO1',goods_name:'60 gems',amount:'6.00',pay_amount:'6.00',"
                + "pay_type:[{name:'WeChat Pay',action:'wxpay',pic:''},{name:'Alipay',action:'alipay',pic:''}]}", UserDataBean.class);
        PayDetailsDialog pay = new PayDetailsDialog(game, game, ResourceUtil.getResourceId(game, "style", "common_dialog"));
        pay.showPayDetails(order, null);
        View root = pay.getWindow().getDecorView();
        RecyclerView methods = view(root, "rv_pay_details_list");
        waitFor(() -> methods.getChildCount() == 2);
        has(root, "iv_pay_return tv_pay_details_goods_name tv_pay_details_amount tv_pay_discount tv_pay_method"
                + " tv_pay_details_discount_amount lin_pay_detail_immediately lin_pay_details_layout iv_pay_details_icon"
                + " tv_pay_details_icon_name rbtn_pay_details_icon_optional_box");
        // Tapping the second row checks it alone and sets payAction to its action.
        methods.getChildAt(1).performClick();
        assertTrue(((RadioButton) view(methods.getChildAt(1), "rbtn_pay_details_icon_optional_box")).isChecked());
        assertFalse(((RadioButton) view(methods.getChildAt(0), "rbtn_pay_details_icon_optional_box")).isChecked());
        assertEquals("alipay", pay.payAction);
        shot(root, "pay-details");

        // The pay page only has its web view checked, with no screenshot.
        PayActivity page = Robolectric.buildActivity(PayActivity.class,
                new Intent(game, PayActivity.class).putExtra("url", "http://127.0.0.1/page/pay")).setup().get();
        has(page.getWindow().getDecorView(), "wv_pay");
    }

    private LoginDialog guestLogin() {
        startGame();
        LoginDialog login = waitForDialog(LoginDialog.class);
        tap(login, "btn_try_the_game");
        // The first report means the guest login has finished.
        waitFor(() -> game.reports.size() == 1);
        return login;
    }

    /**
     * Down and up share one timestamp, so the pair reads as a tap rather than a long press.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Every named view is there. */
    private static void has(View root, String ids) {
        // Ids are separated by single spaces; a missing one fails with the id as its message.
        for (String id : ids.split(" ")) {
            assertNotNull(id, view(root, id));
        }
    }

    /** Every shown view lies inside the window's content; writes the screenshot. */
    private void shot(View root, String name) {
        // Pending main-looper work, up to 500 ms of it, runs before the check and the drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View content = root.findViewById(android.R.id.content);
        // Dialog and activity decors hold a content frame; a popup root may not, and then the root
        // serves as its own frame.
        fits(content == null ? root : content, bounds(content == null ? root : content), name);
        // Drawable state transitions are finished so the image shows their final state.
        root.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // ScreensTest itself gives no suffix, any subclass gives -land, so the two sets of files
        // stay apart.
        String land = getClass() == ScreensTest.class ? "" : "-land";
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + land + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // A failed write fails the test instead of needing a throws clause.
            throw new AssertionError(e);
        }
    }

    private static void fits(View view, Rect frame, String name) {
        Rect rect = bounds(view);
        assertTrue(name + ": " + view + " lies outside the window", frame.contains(rect));
        // Children of ScrollView and RecyclerView are skipped, since scrolled content may lie
        // outside the frame; only shown children are checked.
        if (view instanceof ViewGroup && !(view instanceof ScrollView || view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).isShown()) {
                    fits(((ViewGroup) view).getChildAt(i), frame, name);
                }
            }
        }
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds are in window coordinates, so views and frames from the same window compare
        // directly.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
