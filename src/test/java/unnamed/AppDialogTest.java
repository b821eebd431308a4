/*
 * Runs each AppDialog request end to end against the test back end, checking which listener
 * callbacks fire, in what order and with what data. Before each test a plain Activity is built,
 * SdkController.init runs with a fixed game id and key, and a new AppDialog wraps it. Rec
 * implements every listener and logs each callback under a short name, so an expected list such as
 * hide, update, account pins down both the set of calls and their order. Helpers register a guest
 * and fetch SMS codes that the server issued. One test recomputes the request signature from the
 * fields the server received.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brabevel.yysdk.bean.ErrorDataBean;
import com.brabevel.yysdk.bean.LevelDataBean;
import com.brabevel.yysdk.bean.UserDataBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import host.SdkTestBase;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** The request layer as the dialogs use it: AppDialog → SdkApiClient → back end → ApiCallback → the caller's listener. */
public class AppDialogTest extends SdkTestBase {
    /**
     * KEY is passed to init and is also the secret appended when the test recomputes a signature.
     */
    private static final String GAME = "1001", KEY = "test-app-key";
    private Activity activity;
    private AppDialog dialog;

    /** Records what AppDialog hands on, in order. */
    static class Rec implements OrderListener, UserUpdateListener, PayListener, LoginListener, ConfigListener {
        /**
         * Call names are kept in arrival order. They differ from the method names: onRequestDone
         * logs "cancel" and onTokenLogin logs "success".
         */
        final List<String> calls = new ArrayList<>();
        UserDataBean bean;

        void on(String call, UserDataBean data) {
            calls.add(call);
            // Null data keeps the earlier bean, so a later "hide" or "cancel" does not erase what
            // an earlier callback delivered.
            bean = data != null ? data : bean;
        }

        public void onLoggedIn(UserDataBean b) { on("ready", b); }
        public void onTokenLogin(UserDataBean b) { on("success", b); }
        public void onRequestDone() { on("cancel", null); }
        public void onTokenLoginFailed(int code) { on("failure " + code, null); }
        public void onWechatLogin(UserDataBean b) { on("status", b); }
        public void onHide() { on("hide", null); }
        public void onRegistered(UserDataBean b) { on("account", b); }
        public void onGuestRegistered(UserDataBean b) { on("update", b); }
        public void onVerify(int status, int force) { on("verify " + status + " " + force, null); }
        public void onMobileBound(UserDataBean b) { on("bound", b); }
        public void onRealNameSubmitted(UserDataBean b) { on("realName", b); }
        public void onPasswordChanged(UserDataBean b) { on("password", b); }
        public void onRealNameCheck(UserDataBean b) { on("check", b); }
        public void onPayResult(UserDataBean b) { on("payResult", b); }
        public void onPayLink(UserDataBean b) { on("payLink", b); }
        public void onOrderCreated(UserDataBean b) { on("order", b); }
        public void hideLoading() { on("hideLoading", null); }
        public void onConfigLoaded(UserDataBean b) { on("config", b); }

        /** Waits for the answer, then the calls it made. */
        List<String> calls() {
            // Returns as soon as one call has arrived. Asserting a longer list relies on all the
            // callbacks of one answer arriving in the same looper pass.
            waitFor(() -> !calls.isEmpty());
            return calls;
        }
    }

    @Before
    public void initSdk() {
        // A bare Activity, not the example game, so no SDK login flow starts on its own.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the SDK's own init without SdkManager's timed uploads, which would race the requests here
        new SdkController().init(activity, GAME, KEY, "2.0.0");
        dialog = new AppDialog(activity);
    }

    /**
     * Registers a random guest for the current device id. It expects hide, update, account in that
     * order and a generated password that is not empty.
     */
    private UserDataBean guest() {
        Rec rec = new Rec();
        dialog.randomRegister(GAME, GameInfo.deviceId, rec);
        assertEquals(Arrays.asList("hide", "update", "account"), rec.calls());
        assertTrue(rec.bean.getPassword().length() > 0);
        return rec.bean;
    }

    private String smsCode(String mobile, String type) {
        // The request count is taken first so the wait knows when this SMS request reached the
        // server. The code is then read from the server, and the Rec passed in is ignored.
        int sent = server.received().size();
        dialog.sendSms(mobile, type, GAME, new Rec());
        waitFor(() -> server.received().size() > sent);
        return server.lastSmsCode(mobile);
    }

    @Test
    public void config() {
        Rec rec = new Rec();
        // The game config answer is parsed into the bean's config, report and sdk_list parts.
        dialog.fetchGameConfig(GAME, rec);
        assertEquals(Arrays.asList("config"), rec.calls());
        assertEquals(1, rec.bean.getConfig().getWechat_status());
        assertTrue(rec.bean.getConfig().getWechat_appid().length() > 0);
        assertEquals("1", rec.bean.getReport().getReport_result());
        assertEquals(1, rec.bean.getSdk_list().size());
    }

    @Test
    public void nameRegistrationThenPasswordLoginSignedAsSent() throws Exception {
        Rec reg = new Rec(), login = new Rec();
        dialog.register("alice", "pw1", GAME, GameInfo.deviceId, reg);
        // Registering by name gives hide then account, with no update call, unlike the guest path.
        // Login gives cancel then ready.
        assertEquals(Arrays.asList("hide", "account"), reg.calls());
        dialog.login("alice", "pw1", GAME, login);
        assertEquals(Arrays.asList("cancel", "ready"), login.calls());
        assertEquals("alice", login.bean.getName());

        // The TreeMap orders the sent fields by key. With sign removed, each non-empty field is
        // joined as key=value& and KEY is appended. Fields a=1, b="", c=2 give
        // "a=1&c=2&test-app-key", whose MD5 must equal sign.
        Map<String, String> sent = new TreeMap<>(server.lastReceived("user/login").fields());
        String sign = sent.remove("sign");
        StringBuilder text = new StringBuilder();
        sent.forEach((k, v) -> text.append(v.isEmpty() ? "" : k + "=" + v + "&"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append(KEY).toString().getBytes("UTF-8"));
        // %032x keeps the leading zeros that BigInteger drops, matching a 32-digit lowercase hex
        // sign.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        // the shared device fields go along
        assertEquals(GameInfo.deviceId, sent.get("device_id"));
        assertEquals("android", sent.get("os_type"));
        assertEquals("2.0.0", sent.get("gv"));
        assertEquals(activity.getPackageName(), sent.get("package_name"));
    }

    @Test
    public void refusalReachesTheCallerWithItsMessage() {
        Rec rec = new Rec();
        dialog.login("nobody", "wrong", GAME, rec);
        // A refused login ends in cancel alone, and the server's message reaches the user as a
        // toast.
        assertEquals(Arrays.asList("cancel"), rec.calls());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortBodyIsANetworkError() {
        List<String> errors = new ArrayList<>();
        // Request id 7 is carried into the error call. A "{}" body without the expected fields
        // goes to the error listener with code -1 and the generic network message, never to the
        // data listener.
        new ApiCallback(7, (request, code, message) -> errors.add(request + " " + code + " " + message), data -> errors.add("data"))
                .onResponse(null, Response.success(ResponseBody.create(null, "{}")));
        assertEquals(Arrays.asList("7 -1 网络错误，请稍后重试"), errors);
    }

    @Test
    public void tokenLogin() {
        UserDataBean user = guest();
        Rec rec = new Rec(), stale = new Rec();
        dialog.loginWithToken(user.getAccess_token(), GAME, rec);
        // A valid token gives cancel, success, ready and the same uid as the guest. An unknown
        // token gives failure with code 1101, then cancel.
        assertEquals(Arrays.asList("cancel", "success", "ready"), rec.calls());
        assertEquals(user.getUid(), rec.bean.getUid());
        dialog.loginWithToken("no-such-token", GAME, stale);
        assertEquals(Arrays.asList("failure 1101", "cancel"), stale.calls());
    }

    @Test
    public void phoneLoginThenPasswordReset() {
        Rec login = new Rec(), wrong = new Rec(), reset = new Rec(), again = new Rec();
        dialog.mobileLogin("13800000001", smsCode("13800000001", "login"), GAME, login);
        // The SMS code with type "login" signs in and returns the mobile number. The reset uses a
        // separate code of type "modify". A wrong code gives only cancel plus a toast, and the new
        // password then works for an ordinary login.
        assertEquals(Arrays.asList("cancel", "hide", "ready"), login.calls());
        assertEquals("13800000001", login.bean.getMobile());
        dialog.forgetPassword("13800000001", "newpw", "000000", GAME, wrong);
        assertEquals(Arrays.asList("cancel"), wrong.calls());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        dialog.forgetPassword("13800000001", "newpw", smsCode("13800000001", "modify"), GAME, reset);
        assertEquals(Arrays.asList("cancel", "hide", "ready"), reset.calls());
        dialog.login("13800000001", "newpw", GAME, again);
        assertEquals(Arrays.asList("cancel", "ready"), again.calls());
    }

    @Test
    public void wechatLogin() {
        Rec rec = new Rec();
        dialog.oauthLogin("wx-code", "state", "wechat", GAME, rec);
        // OAuth login gives cancel, status, ready, and the bean carries an oauth token that is not
        // empty.
        assertEquals(Arrays.asList("cancel", "status", "ready"), rec.calls());
        assertTrue(rec.bean.getOauth_token().length() > 0);
    }

    @Test
    public void bindPhoneAndChangePassword() {
        String token = guest().getAccess_token();
        Rec bind = new Rec(), change = new Rec();
        dialog.bindMobile(token, "13800000002", smsCode("13800000002", "bind"), GAME, bind);
        // Binding uses a code of type "bind" and gives hide then bound. A password change answers
        // with an access token different from the old one.
        assertEquals(Arrays.asList("hide", "bound"), bind.calls());
        assertEquals("13800000002", bind.bean.getMobile());
        dialog.changePassword(token, "pw2", GAME, change);
        assertEquals(Arrays.asList("hide", "password"), change.calls());
        assertNotEquals(token, change.bean.getAccess_token());
    }

    @Test
    public void realNameAndItsCheck() {
        String token = guest().getAccess_token();
        Rec before = new Rec(), submit = new Rec(), after = new Rec();
        dialog.checkRealName(token, "pay", GAME, before);
        // Before submission the check reports verify with status 1 and force 0. After realNameAuth
        // gives hide and realName, the check answers through onRealNameCheck with is_idcard 1.
        assertEquals(Arrays.asList("verify 1 0"), before.calls());
        dialog.realNameAuth(token, "11010119900307123X", "张三", GAME, submit);
        assertEquals(Arrays.asList("hide", "realName"), submit.calls());
        dialog.checkRealName(token, "login", GAME, after);
        assertEquals(Arrays.asList("check"), after.calls());
        assertEquals(1, after.bean.getIs_idcard());
    }

    @Test
    public void orderPayLinkAndStatus() {
        String token = guest().getAccess_token();
        Rec order = new Rec(), link = new Rec(), unpaid = new Rec(), paid = new Rec();
        dialog.submitPayOrder(token, GAME, "cp-1", "6.00", "gem60", "60 gems", "r1", "Hero", "s1", "S 1", 10, "x", order);
        // The level argument 10 arrives at create-order as the string "10". The second of the two
        // pay types has the action that gets a link containing the order id. Pay status stays 0
        // until the server marks the order paid, then becomes 1.
        assertEquals(Arrays.asList("order"), order.calls());
        assertEquals("10", server.lastReceived("pay/create-order").fields().get("level"));
        String orderId = order.bean.getOrder_id();
        assertEquals(2, order.bean.getPay_type().size());
        dialog.checkPayStatus(token, GAME, orderId, order.bean.getPay_type().get(1).getAction(), link);
        assertEquals(Arrays.asList("payLink"), link.calls());
        assertTrue(link.bean.getUrl().contains(orderId));
        dialog.queryOrderStatus(token, GAME, orderId, unpaid);
        assertEquals(Arrays.asList("payResult"), unpaid.calls());
        assertEquals(0, unpaid.bean.getPay_status());
        server.markPaid(orderId);
        dialog.queryOrderStatus(token, GAME, orderId, paid);
        assertEquals(Arrays.asList("payResult"), paid.calls());
        assertEquals(1, paid.bean.getPay_status());
    }

    @Test
    public void logUploads() {
        // These uploads take no listener, so each step waits for the request to reach the server
        // instead.
        dialog.uploadDeviceLog(GAME, "device-x");
        waitFor(() -> server.lastReceived("log/device-log") != null);
        assertEquals("device-x", server.lastReceived("log/device-log").fields().get("device_id"));

        LevelDataBean level = new LevelDataBean("role-7", "Hero", "s1", "S 1", 3);
        level.setToken("token-7");
        level.setTime(VersionInfo.getInstance().getTime());
        // The level upload reads back the entries written to this log file and sends their token
        // and data.
        LogFiles.write(activity, "BRABEVEL_Level_LOG.log", Arrays.asList(level));
        dialog.uploadLevelLog(GAME, 3);
        waitFor(() -> server.lastReceived("log/level-log-batch") != null);
        Map<String, String> sent = server.lastReceived("log/level-log-batch").fields();
        assertEquals("token-7", sent.get("access_token"));
        assertTrue(sent.get("data").contains("role-7"));

        ErrorDataBean error = new ErrorDataBean();
        error.setMsg("boom-7");
        // The error upload sends the entries of the event log file, checked here in the raw body.
        LogFiles.write(activity, "BRABEVEL_EVENT_LOG.log", Arrays.asList(error));
        dialog.uploadErrorLog();
        waitFor(() -> server.lastReceived("error/log") != null);
        assertTrue(server.lastReceived("error/log").body().contains("boom-7"));
    }
}
