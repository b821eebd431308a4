/*
 * Drives a payment from the example game against the test server. orderDetails logs in as a guest,
 * presses Pay, backs out of the real-name prompt and returns the order's details dialog.
 * payNowAndReturn checks the pay link, loads it in PayActivity and then pauses and resumes the
 * game, after which the game records the pay result. game.reports keeps results in order: index 0
 * is the login, index 1 the payment. RecordingStatistics.events collects the statistics lines the
 * tests look for. The last test builds the details dialog directly from a Gson-parsed order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabevel.example.GameActivity;
import com.brabevel.sdk.routers.RecordingStatistics;
import com.brabevel.yysdk.activity.PayActivity;
import com.brabevel.yysdk.bean.UserDataBean;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import host.SdkTestBase;

/** A payment from the example game, through the order's details, the pay link and the order's status. */
public class PayFlowTest extends SdkTestBase {
    /**
     * The events list is static, so without this an earlier test's lines could satisfy a later
     * contains check.
     */
    @Before
    public void clearStatistics() {
        RecordingStatistics.events.clear();
    }

    /** Plays as a guest and backs out of the real-name prompt that follows the login (not mandatory). */
    static void loginAsGuest(GameActivity game) {
        tap(waitForDialog(LoginDialog.class), "btn_try_the_game");
        // The first report is the login; the prompt that follows it is closed by its return icon.
        waitFor(() -> game.reports.size() == 1 && SdkManager.getInstance().realNameController.isShowing());
        tap(SdkManager.getInstance().realNameController, "iv_mandatory_real_name_return");
    }

    /** Presses the example game's Pay button. */
    static void pressPay(GameActivity game) {
        // The game's buttons are the children of the first view in the content frame; every child
        // that is a Button labelled Pay gets clicked.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button button && "Pay".contentEquals(button.getText())) {
                button.performClick();
            }
        }
    }

    static String lastOrder() {
        // Assumes at least one order was created, since the index would otherwise be -1.
        return server.orderIds().get(server.orderIds().size() - 1);
    }

    static long count(String path) {
        // Counts received requests whose path matches exactly, e.g. two create-order calls give 2.
        return server.received().stream().filter(request -> request.path().equals(path)).count();
    }

    /** Logs in, pays, backs out of the real-name prompt (not mandatory) and gets the order's details. */
    private PayDetailsDialog orderDetails() {
        startGame();
        loginAsGuest(game);
        // Pay is pressed only once the init statistic is recorded.
        waitFor(() -> RecordingStatistics.events.contains("init true"));
        pressPay(game);
        // Pressing Pay brings the real-name prompt back, and backing out of it leads on to the
        // order's details.
        waitFor(() -> SdkManager.getInstance().realNameController.isShowing());
        tap(SdkManager.getInstance().realNameController, "iv_mandatory_real_name_return");
        return waitForDialog(PayDetailsDialog.class);
    }

    /** Taps pay now and opens the pay link in PayActivity; then the game comes back. */
    private void payNowAndReturn(PayDetailsDialog details) {
        tap(details, "lin_pay_detail_immediately");
        waitFor(() -> !details.isShowing());
        // Robolectric only records the started activity, so the test reads its intent and builds
        // PayActivity itself.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The expected link swaps the API path in the base URL for the pay page and appends the
        // last order id, e.g. a base ending in api/mobile/v1/ becomes page/pay?order_id=SO1 for
        // order SO1.
        String link = server.baseUrl().replace("api/mobile/v1/", "page/pay?order_id=") + lastOrder();
        assertEquals(link, intent.getStringExtra("url"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals(link, shadowOf(pay.webView).getLastLoadedUrl());
        // Pausing and resuming the game stands for coming back from the pay page; the pay result
        // report follows this.
        controller.pause().resume();
    }

    private static String text(PayDetailsDialog details, String id) {
        return ((TextView) view(details, id)).getText().toString();
    }

    /** A pay method's row in the order's details. */
    private static View item(PayDetailsDialog details, int row) {
        // findViewByPosition gives null for a row that is not laid out, which the last test uses
        // to show that row 29 is off screen.
        return ((RecyclerView) view(details, "rv_pay_details_list")).getLayoutManager().findViewByPosition(row);
    }

    private static boolean checked(PayDetailsDialog details, int row) {
        return ((CompoundButton) view(item(details, row), "rbtn_pay_details_icon_optional_box")).isChecked();
    }

    /** The bitmap that a row's icon shows once loaded, behind Glide's cross-fade; null while the placeholder shows. */
    private static Bitmap icon(PayDetailsDialog details, int row) {
        Drawable drawable = ((ImageView) view(item(details, row), "iv_pay_details_icon")).getDrawable();
        // Glide's cross-fade wraps the image, and its last layer holds the loaded image.
        if (drawable instanceof TransitionDrawable fade) {
            drawable = fade.getDrawable(fade.getNumberOfLayers() - 1);
        }
        // Anything other than a bitmap, such as the placeholder, gives null, so callers wait for a
        // non-null result.
        return drawable instanceof BitmapDrawable bitmap ? bitmap.getBitmap() : null;
    }

    @Test
    public void wholePayment() {
        PayDetailsDialog details = orderDetails();
        // The fields the create-order request carried, which the next line checks against the
        // game's order in a fixed key order.
        Map<String, String> order = server.lastReceived("pay/create-order").fields();
        assertTrue(order.get("cp_order_id").startsWith("cp-"));
        assertEquals(List.of("6.00", "gem60", "60 gems", "role-1", "Hero", "s1", "Server 1", "10", "extra"), Stream.of("amount",
                "goods_id", "goods_name", "role_id", "role_name", "server_id", "server_name", "level", "extend_params").map(order::get).toList());
        assertEquals("商品：60 gems", text(details, "tv_pay_details_goods_name"));
        assertEquals("￥：6.00元", text(details, "tv_pay_details_amount"));
        assertEquals("实付金额：￥6.00", text(details, "tv_pay_details_discount_amount"));
        assertEquals("支付方式：微信支付", text(details, "tv_pay_method"));
        // The server offers two methods, and the first one starts checked.
        assertEquals(2, ((RecyclerView) view(details, "rv_pay_details_list")).getAdapter().getItemCount());
        assertTrue(checked(details, 0));
        waitFor(() -> icon(details, 0) != null);
        // Compares the loaded icon's top-left pixel with a fixed ARGB value.
        assertEquals(0xff2e7d32, icon(details, 0).getPixel(0, 0));
        payNowAndReturn(details);
        waitFor(() -> game.reports.size() == 2);
        // The order was never marked paid, so the status check reports failure.
        assertEquals("pay failed", game.reports.get(1));
        assertEquals("wxpay", server.lastReceived("pay/pay").fields().get("pay_type"));
        // The statistics line holds the goods name and id, the method label, the result and the
        // amount.
        assertTrue(RecordingStatistics.events.contains("pay 60 gems gem60 微信支付 false 6"));
        // A second resume and another Pay press start no new status check and no new report: the
        // count stays at 1 and there are still two reports.
        controller.pause().resume();
        pressPay(game);
        waitFor(() -> SdkManager.getInstance().realNameController.isShowing());
        assertEquals(1, count("pay/get-order-status"));
        assertEquals(2, game.reports.size());
    }

    @Test
    public void anotherMethodPaid() {
        PayDetailsDialog details = orderDetails();
        // Tapping row 1 moves the check from row 0 and updates the method label.
        view(item(details, 1), "lin_pay_details_layout").performClick();
        assertFalse(checked(details, 0));
        assertTrue(checked(details, 1));
        assertEquals("支付方式：支付宝", text(details, "tv_pay_method"));
        // The order is marked paid before pay now, so the check after the resume finds it paid.
        server.markPaid(lastOrder());
        payNowAndReturn(details);
        waitFor(() -> game.reports.size() == 2);
        assertEquals("pay successful", game.reports.get(1));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("alipay", server.lastReceived("pay/pay").fields().get("pay_type"));
        assertTrue(RecordingStatistics.events.contains("pay 60 gems gem60 支付宝 true 6"));
    }

    /** More pay methods than fit on the screen: a tap on one checks it alone, though most rows are not laid out. */
    @Test
    public void tapWithMoreMethodsThanFit() {
        startGame();
        // The dialog is built by hand, so no login is needed and the login dialog is dismissed.
        waitForDialog(LoginDialog.class).dismiss();
        // Thirty methods in single-quoted JSON with unquoted names, which Gson's fromJson reads
        // leniently.
        String methods = IntStream.range(0, 30).mapToObj(i -> "{name:'m" + i + "',action:'a" + i + "',pic:''}").collect(Collectors.joining(","));
        UserDataBean order = new Gson().fromJson("{order_id:'SO1',amount:'6.00',pay_type:[" + methods + "]}", UserDataBean.class);
        PayDetailsDialog details = new PayDetailsDialog(game, game, ResourceUtil.getResourceId(game, "style", "common_dialog"));
        details.showPayDetails(order, null);
        // Waits until row 1 is laid out; row 29 stays unlaid, since it does not fit.
        waitFor(() -> item(details, 1) != null);
        assertNull(item(details, 29));
        view(item(details, 1), "lin_pay_details_layout").performClick();
        assertTrue(checked(details, 1));
        assertFalse(checked(details, 0));
        // payAction takes the tapped row's action, a1 for row 1.
        assertEquals("a1", details.payAction);
    }
}
