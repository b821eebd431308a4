/*
 * Connects the SDK's request calls to their result callbacks. Each request method stores the
 * listener it was given in one of five fields, then forwards the call to an SdkApiClient with this
 * object as the callback. The matching result method later passes the data to that stored
 * listener. Listeners share one slot per kind, so a newer request replaces the listener an
 * earlier, unfinished request would report to. A result or error callback needs its request method
 * to have run first, because each listener field stays null until then.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.brabevel.yysdk.bean.UserDataBean;

public class AppDialog implements ResultListener, UserSelectListener, LoginRequester, UserOtherListener,
        AccountService, UserStatusListener, OrderApi, UserResultCallBack, UserCallback,
        UserAdminListener, StatusCallback, UserEventListener, PayHandler {
    public Context context;//上下文
    /**
     * Set by mobileLogin, login, loginWithToken, sendSms, forgetPassword and oauthLogin; read by
     * the login result methods and by the 2001, 2002, 2004, 2005 and 3002 branches of onError.
     */
    public OrderListener orderListener;
    /**
     * Set by submitPayOrder, checkPayStatus and queryOrderStatus. It receives onOrderCreated,
     * onPay and onOrderStatus results through its onOrderCreated, onPayLink and onPayResult
     * methods, and hideLoading for request code 4002.
     */
    public LoginListener loginListener;
    /**
     * Set by register and randomRegister; read by onRegister, onRandomRegister and request code
     * 1001 in onError.
     */
    public UserUpdateListener updateListener;
    /**
     * Set by realNameAuth, checkRealName, changePassword and bindMobile; read by onMobileBound,
     * onPasswordChanged, onRealNameSubmitted, onRealNameChecked and request codes 3001, 3003, 3004
     * and 3005 in onError.
     */
    public PayListener payListener;
    /**
     * Set only by fetchGameConfig and read only by onConfigFetched.
     */
    public ConfigListener configListener;
    /**
     * Each of the six client fields holds its own SdkApiClient object, typed to the one interface
     * whose calls go through it.
     */
    public final LoginApi loginApi = new SdkApiClient();
    public final ResultCallback resultCallback = new SdkApiClient();
    public final RequestApi requestApi = new SdkApiClient();
    public final EventReporter eventReporter = new SdkApiClient();
    public final PayApi payApi = new SdkApiClient();
    public final LogUploader logUploader = new SdkApiClient();

    public AppDialog(Context context) {
        this.context = context;
    }

    @Override
    public void fetchGameConfig(String gameId, ConfigListener configListener) {
        // The listener is stored before the request goes out, so it is in place when
        // onConfigFetched fires.
        this.configListener = configListener;
        this.resultCallback.fetchGameConfig(gameId, this);
    }

    @Override
    public void mobileLogin(String mobile, String code, String gameId, OrderListener orderListener) {
        this.orderListener = orderListener;
        this.requestApi.mobileLogin(mobile, code, gameId, this);
    }

    @Override
    public void login(String name, String password, String gameId, OrderListener orderListener) {
        this.orderListener = orderListener;
        this.requestApi.login(name, password, gameId, this);
    }

    @Override
    public void onOrderCreated(UserDataBean userDataBean) {
        this.loginListener.onOrderCreated(userDataBean);
    }

    @Override
    public void onConfigFetched(UserDataBean userDataBean) {
        this.configListener.onConfigLoaded(userDataBean);
    }

    /**
     * Login outcomes all follow one sequence: onRequestDone first, then the specific result, then
     * onLoggedIn last. Keep new outcomes in the same order.
     */
    @Override
    public void onTokenLogin(UserDataBean userDataBean) {
        this.orderListener.onRequestDone();
        this.orderListener.onTokenLogin(userDataBean);
        this.orderListener.onLoggedIn(userDataBean);
    }

    /**
     * The update path calls onHide before delivering the data, matching onRandomRegister.
     */
    @Override
    public void onRegister(UserDataBean userDataBean) {
        this.updateListener.onHide();
        this.updateListener.onRegistered(userDataBean);
    }

    @Override
    public void onForgetPassword(UserDataBean userDataBean) {
        // Same order as onMobileLogin: onRequestDone, then onHide, then onLoggedIn with the
        // returned data.
        this.orderListener.onRequestDone();
        this.orderListener.onHide();
        this.orderListener.onLoggedIn(userDataBean);
    }

    /**
     * The pay path also calls onHide before the data callback.
     */
    @Override
    public void onMobileBound(UserDataBean userDataBean) {
        this.payListener.onHide();
        this.payListener.onMobileBound(userDataBean);
    }

    @Override
    public void onPay(UserDataBean userDataBean) {
        this.loginListener.onPayLink(userDataBean);
    }

    @Override
    public void onOauthLogin(UserDataBean userDataBean) {
        this.orderListener.onRequestDone();
        // The step specific to this outcome is onWechatLogin, called between onRequestDone and
        // onLoggedIn.
        this.orderListener.onWechatLogin(userDataBean);
        this.orderListener.onLoggedIn(userDataBean);
    }

    @Override
    public void onMobileLogin(UserDataBean userDataBean) {
        this.orderListener.onRequestDone();
        this.orderListener.onHide();
        this.orderListener.onLoggedIn(userDataBean);
    }

    @Override
    public void onOrderStatus(UserDataBean userDataBean) {
        this.loginListener.onPayResult(userDataBean);
    }

    @Override
    public void onRandomRegister(UserDataBean userDataBean) {
        this.updateListener.onHide();
        // The listener gets onGuestRegistered and then onRegistered with the same data, so a
        // random registration also runs the normal registration handler.
        this.updateListener.onGuestRegistered(userDataBean);
        this.updateListener.onRegistered(userDataBean);
    }

    @Override
    public void register(String name, String password, String gameId, String deviceId, UserUpdateListener updateListener) {
        this.updateListener = updateListener;
        this.loginApi.register(name, password, gameId, deviceId, this);
    }

    @Override
    public void onLogin(UserDataBean userDataBean) {
        // Plain login has no middle step; only onRequestDone and onLoggedIn are called.
        this.orderListener.onRequestDone();
        this.orderListener.onLoggedIn(userDataBean);
    }

    @Override
    public void onPasswordChanged(UserDataBean userDataBean) {
        this.payListener.onHide();
        this.payListener.onPasswordChanged(userDataBean);
    }

    @Override
    public void randomRegister(String gameId, String deviceId, UserUpdateListener updateListener) {
        this.updateListener = updateListener;
        this.loginApi.randomRegister(gameId, deviceId, this);
    }

    @Override
    public void realNameAuth(String token, String idCard, String realName, String gameId, PayListener payListener) {
        this.payListener = payListener;
        this.eventReporter.realNameAuth(token, idCard, realName, gameId, this);
    }

    @Override
    public void checkRealName(String token, String type, String gameId, PayListener payListener) {
        this.payListener = payListener;
        this.eventReporter.checkRealName(token, type, gameId, this);
    }

    @Override
    public void loginWithToken(String token, String gameId, OrderListener orderListener) {
        this.orderListener = orderListener;
        this.requestApi.tokenLogin(token, gameId, this);
    }

    @Override
    public void sendSms(String mobile, String type, String gameId, OrderListener orderListener) {
        this.orderListener = orderListener;
        this.requestApi.sendSms(mobile, type, gameId, this);
    }

    @Override
    public void forgetPassword(String mobile, String password, String code, String gameId, OrderListener orderListener) {
        this.orderListener = orderListener;
        this.requestApi.forgetPassword(mobile, password, code, gameId, this);
    }

    @Override
    public void oauthLogin(String code, String state, String oauth, String gameId, OrderListener orderListener) {
        this.orderListener = orderListener;
        this.requestApi.oauthLogin(code, state, oauth, gameId, this);
    }

    @Override
    public void changePassword(String token, String password, String gameId, PayListener payListener) {
        this.payListener = payListener;
        this.eventReporter.changePassword(token, password, gameId, this);
    }

    @Override
    public void bindMobile(String token, String mobile, String code, String gameId, PayListener payListener) {
        this.payListener = payListener;
        this.eventReporter.bindMobile(token, mobile, code, gameId, this);
    }

    @Override
    public void onRealNameSubmitted(UserDataBean userDataBean) {
        this.payListener.onHide();
        this.payListener.onRealNameSubmitted(userDataBean);
    }

    @Override
    public void onRealNameChecked(UserDataBean userDataBean, String type) {
        // "pay".equals sends a null type to the else branch. Only the exact string pay passes
        // display and force to onVerify; any other type goes to onRealNameCheck.
        if ("pay".equals(type)) {
            this.payListener.onVerify(userDataBean.getDisplay(), userDataBean.getForce());
        } else {
            this.payListener.onRealNameCheck(userDataBean);
        }
    }

    @Override
    public void submitPayOrder(String accessToken, String gameId, String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extendParams, LoginListener loginListener) {
        this.loginListener = loginListener;
        this.payApi.submitPayOrder(accessToken, gameId, cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, this);
    }

    @Override
    public void checkPayStatus(String accessToken, String gameId, String orderId, String payType, LoginListener loginListener) {
        this.loginListener = loginListener;
        this.payApi.checkPayStatus(accessToken, gameId, orderId, payType, this);
    }

    @Override
    public void queryOrderStatus(String accessToken, String gameId, String orderId, LoginListener loginListener) {
        this.loginListener = loginListener;
        this.payApi.queryOrderStatus(accessToken, gameId, orderId, this);
    }

    @Override
    public void onError(int requestCode, int code, String message) {
        // The toast shows the message for every request code, including codes that no branch below
        // handles. After that, the request code picks which stored listener is closed.
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
        if (requestCode == 1001) {
            this.updateListener.onHide();
        } else if (requestCode == 2001 || requestCode == 2002 || requestCode == 2004 || requestCode == 3002) {
            this.orderListener.onRequestDone();
        } else if (requestCode == 2005) {
            // onError(2005, 7, msg) calls onTokenLoginFailed(7) first, then onRequestDone.
            this.orderListener.onTokenLoginFailed(code);
            this.orderListener.onRequestDone();
        } else if (requestCode == 3005) {
            // Passes zeros to onVerify, the same callback that the pay branch of onRealNameChecked
            // gives display and force.
            this.payListener.onVerify(0, 0);
        } else if (requestCode == 3001 || requestCode == 3003 || requestCode == 3004) {
            this.payListener.onHide();
        } else if (requestCode == 4002) {
            this.loginListener.hideLoading();
        }
    }


    @Override
    public void uploadDeviceLog(String gameId, String deviceId) {
        // No listener is stored for this upload; this object itself is the callback.
        this.logUploader.uploadDeviceLog(gameId, deviceId, this);
    }

    @Override
    public void uploadErrorLog() {
        // The event log is read on every call. The upload is skipped when the log has no lines, so
        // an empty log sends no request.
        LogFiles eventLog = LogFiles.open(this.context, "BRABEVEL_EVENT_LOG.log");
        if (eventLog.getLines().size() > 0) {
            this.logUploader.uploadErrors(eventLog.getLines(), this);
        }
    }

    @Override
    public void uploadLevelLog(String gameId, int type) {
        // type is passed in the level parameter of uploadLevelLogs; an empty level log sends
        // nothing.
        LogFiles levelLog = LogFiles.open(this.context, "BRABEVEL_Level_LOG.log");
        if (levelLog.getLines().size() > 0) {
            this.logUploader.uploadLevelLogs(gameId, levelLog.getLines(), type, this);
        }
    }
}
