/*
 * Covers the pay gate that the server switches on with setForceRealName(1): a guest's Pay press
 * then shows the real-name dialog with its purchase header. Backing out reports that pay closed
 * and leaves no loading dialog. Passing verification leads to the order's details, and a later Pay
 * skips the real-name check. The last test loads a WeChat pay link straight into PayActivity and
 * checks the Referer header sent with it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brabevel.yysdk.activity.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.SdkTestBase;

/** The real-name gate before an order, the details' return button and a WeChat pay link. */
public class PayGateTest extends SdkTestBase {
    /**
     * The server keeps this flag between tests, so it is reset after each one.
     */
    @After
    public void notMandatory() {
        server.setForceRealName(0);
    }

    @Test
    public void backingOutOfMandatoryRealNameClosesPay() {
        RealNameDialog realName = payWithMandatoryRealName();
        assertEquals("购买需实名", ((TextView) view(realName, "tv_mandatory_real_name_header")).getText().toString());
        tap(realName, "iv_mandatory_real_name_return");
        // Index 1 follows the login's report at index 0.
        assertEquals("pay closed", game.reports.get(1));
        assertEquals("购买需要实名认证", ShadowToast.getTextOfLatestToast());
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
    }

    @Test
    public void passedRealNameGoesToOrderThenVerifiedGoesStraight() {
        RealNameDialog realName = payWithMandatoryRealName();
        type(realName, "edit_mandatory_real_name", "张三");
        // An eighteen-character ID number ending in X, which the dialog accepts.
        type(realName, "edit_mandatory_real_name_identification_number", "11010519491231002X");
        tap(realName, "btn_mandatory_real_name_determine");
        // The details dialog follows the passed check; its return icon closes pay and gives the
        // second report.
        tap(waitForDialog(PayDetailsDialog.class), "iv_pay_return");
        assertEquals("pay closed", game.reports.get(1));
        // The check count is noted so that the second Pay can be shown to create a second order
        // without another check-real-name request.
        long checks = PayFlowTest.count("user/check-real-name");
        PayFlowTest.pressPay(game);
        waitFor(() -> PayFlowTest.count("pay/create-order") == 2);
        waitForDialog(PayDetailsDialog.class);
        assertEquals(checks, PayFlowTest.count("user/check-real-name"));
    }

    /** A guest presses Pay while real name is mandatory: the real-name dialog shows. */
    private RealNameDialog payWithMandatoryRealName() {
        startGame();
        PayFlowTest.loginAsGuest(game);
        // The flag is set after the login, so only the Pay press meets the mandatory gate.
        server.setForceRealName(1);
        PayFlowTest.pressPay(game);
        RealNameDialog realName = SdkManager.getInstance().realNameController;
        waitFor(realName::isShowing);
        return realName;
    }

    @Test
    public void wechatPayLinkIsOpenedWithItsReferer() {
        String link = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("url", link);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertEquals(link, shadowOf(pay.webView).getLastLoadedUrl());
        // The page load carries a Referer header along with the link.
        assertEquals("http://referer.example", shadowOf(pay.webView).getLastAdditionalHttpHeaders().get("Referer"));
    }
}
