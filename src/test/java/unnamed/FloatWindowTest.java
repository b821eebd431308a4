/*
 * Exercises the float button shown after login, the account panel it opens, the customer service
 * web page reached from that panel, and logout. openPage and bridge lead from the panel to the
 * service page and to the JavaScript object the page registers as WapJs. The page and panel share
 * one flow: opening the page hides the panel, and the way the page closes decides whether the
 * panel shows again. Timing checks move the main looper clock with idleFor. Static GameInfo fields
 * are set before logout and read afterwards to see what it resets.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.activity.ImageChooserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The float button, its account panel, the panel's service page entry and logout. */
public class FloatWindowTest extends PanelTestBase {
    @Test
    public void buttonDocksHalfHiddenAndOpensPanel() {
        loginAsGuest();
        FloatView button = floatView();
        Point screen = new Point();
        game.getWindowManager().getDefaultDisplay().getRealSize(screen);
        // The touch starts 5 px below the button's top edge, so it begins on the button.
        float y = button.getY() + 5;
        touch(button, MotionEvent.ACTION_DOWN, 5, y);
        // The drag goes to 70% of the screen width, past the middle, and 100 px down.
        touch(button, MotionEvent.ACTION_MOVE, screen.x * 0.7f, y + 100);
        touch(button, MotionEvent.ACTION_UP, screen.x * 0.7f, y + 100);
        // On release the button docks fully on the right edge: x = screen width - button width,
        // e.g. 1080 - 150 = 930.
        assertEquals(screen.x - button.getWidth(), button.getX(), 0.5);
        // A drag is not a tap, so the panel stays closed.
        assertFalse(((FloatWindow) ReflectionHelpers.getField(button, "accountPanel")).popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After 4 s idle it slides half off screen and dims: x = width - w/2, e.g. 1080 - 75 =
        // 1005, with alpha 0.5.
        assertEquals(screen.x - button.getWidth() / 2f, button.getX(), 0.5);
        assertEquals(0.5f, button.getAlpha(), 0.01);

        FloatWindow panel = openPanel();
        assertEquals("UID:" + GameInfo.uid, panel.uidText.getText().toString());
        // The six row labels in order; only the label of each row is compared.
        String[] names = {"用户名", "手机号码", "实名认证", "修改密码", "客服中心", "退出登录"};
        assertEquals(names.length, rows(panel).getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], rowText(panel, i, "tv_floating_window_detailed_item_user_name1"));
        }
        // The first row's value is the stored account name, and the third row's value is the
        // unverified status text.
        assertEquals(AccountPrefs.getName(), rowText(panel, 0, "tv_floating_window_detailed_item_user_name2"));
        assertEquals("未认证", rowText(panel, 2, "tv_floating_window_detailed_item_user_name2"));
    }

    @Test
    public void servicePage() {
        loginAsGuest();
        FloatWindow panel = openPanel();
        View page = openPage(panel);
        // Opening the page hides the panel.
        assertFalse(panel.popup.isShowing());
        WebView web = view(page, "wv_customer_service_page");
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // The URL starts with the first SDK list entry's address, the stored token, game id 1001
        // and a vest id, and carries sv and then gv 1.0.0 at the end.
        assertTrue(url, url.startsWith(SdkManager.getInstance().getSdkList().get(0).getUrl() + "?access_token=" + AccountPrefs.getToken()
                + "&game_id=1001&vest_id="));
        assertTrue(url, url.contains("&sv=") && url.endsWith("&gv=1.0.0"));

        // A load starting on the service URL hands the token to the bridge, and a load on another
        // host clears it to empty.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        assertEquals(AccountPrefs.getToken(), bridge(page).getAccessToken());
        shadow.getWebViewClient().onPageStarted(web, "https://elsewhere.example/page", null);
        assertEquals("", bridge(page).getAccessToken());

        Uri[][] chosen = new Uri[1][];
        // The callback stores the uris the page receives, and the chooser is started as its own
        // activity.
        shadow.getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        Intent start = shadowOf(game).getNextStartedActivity();
        assertEquals(ImageChooserActivity.class.getName(), start.getComponent().getClassName());
        // The activity is built from the recorded intent, so it sees the same extras.
        ImageChooserActivity chooser = Robolectric.buildActivity(ImageChooserActivity.class, start).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(chooser).getNextStartedActivityForResult();
        // The chooser asks for a picture with request code 100100, passes the picked uri back to
        // the page, then finishes.
        assertEquals(100100, picker.requestCode);
        Uri image = Uri.parse("content://media/external/images/7");
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, chosen[0][0]);
        assertTrue(chooser.isFinishing());

        View root = page.getRootView();
        // Back needs both a press and a release on the root view; it closes the page and shows the
        // panel again.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAttachedToWindow());
        assertTrue(panel.popup.isShowing());
    }

    /** Taps the panel's service entry and returns the page's window content. */
    static View openPage(FloatWindow panel) {
        tapRow(panel, 4);
        // The page is a popup window, so it is found as the latest popup the application created.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static CustomerServiceWindow.JsBridge bridge(View page) {
        return (CustomerServiceWindow.JsBridge) shadowOf((WebView) view(page, "wv_customer_service_page")).getJavascriptInterface("WapJs");
    }

    @Test
    public void pageClosesItself() {
        loginAsGuest();
        FloatWindow panel = openPanel();
        View page = openPage(panel);
        // close(1) shuts the page and leaves the panel hidden, while close(2) shuts it and shows
        // the panel again.
        bridge(page).close(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAttachedToWindow());
        assertFalse(panel.popup.isShowing());

        panel = openPanel();
        page = openPage(panel);
        bridge(page).close(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAttachedToWindow());
        assertTrue(panel.popup.isShowing());
    }

    @Test
    public void logoutFromPanel() {
        loginAsGuest();
        // Set to non-empty values so the test can see that logout resets them.
        GameInfo.mobile = "13800138000";
        GameInfo.isIdcard = 1;
        FloatWindow panel = openPanel();
        // Row 5 is logout.
        tapRow(panel, 5);
        assertFalse(panel.popup.isShowing());
        assertEquals("", GameInfo.mobile);
        assertEquals(0, GameInfo.isIdcard);
        // After logout the button is detached, the game's last report is the switch, and the
        // auto-login dialog appears.
        assertNull(floatView().getParent());
        assertEquals("switch account", game.reports.get(game.reports.size() - 1));
        waitForDialog(AutoLoginDialog.class);
    }

    @Test
    public void switchAccountLogin() {
        loginAsGuest();
        GameInfo.isIdcard = 1;
        // The game-side call does the same resets as the panel's logout row.
        BrabeVel.getInstance().switchAccountLogin();
        assertEquals(0, GameInfo.isIdcard);
        assertNull(floatView().getParent());
        assertEquals("switch account", game.reports.get(game.reports.size() - 1));
    }
}
