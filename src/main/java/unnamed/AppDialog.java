package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * One object serves every request kind. Each request stores the caller's listener in a field and
 * passes this object as the callback, so results go to the most recent listener of that kind. A
 * second request before the first answers replaces the earlier listener. Callbacks read these
 * fields without null checks, so a callback that arrives before its matching request has set the
 * field throws NullPointerException.
 */
public class AppDialog implements ResultListener, UserSelectListener, LoginRequester, UserOtherListener,
        AccountService, UserStatusListener, OrderApi, UserResultCallBack, UserCallback,
        UserAdminListener, StatusCallback, UserEventListener, PayHandler {
    public Context context;//上下文
    public OrderListener orderListener;
    public LoginListener loginListener;
    public UserUpdateListener updateListener;
    public PayListener payListener;
    public ConfigListener configListener;
    /**
     * Each API interface gets its own SdkApiClient instance; the six share no fields here.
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
    public void onResult(String str, ConfigListener configListener2) {
        this.configListener = configListener2;
        this.resultCallback.onResult(str, this);
    }

    @Override
    public void registerWithCode(String str, String str2, String str3, OrderListener orderListener2) {
        this.orderListener = orderListener2;
        this.requestApi.requestWithExtra(str, str2, str3, this);
    }

    @Override
    public void bindAccount(String str, String str2, String str3, OrderListener orderListener2) {
        this.orderListener = orderListener2;
        this.requestApi.post(str, str2, str3, this);
    }

    @Override
    public void onUserFrozen(UserDataBean userDataBean) {
        this.loginListener.onOrderCreated(userDataBean);
    }

    @Override
    public void onUserSelected(UserDataBean userDataBean) {
        this.configListener.onConfigLoaded(userDataBean);
    }

    /**
     * Order outcomes all follow one sequence: onCancel first, then the specific result, then
     * onOrderReady last. Keep new outcomes in the same order.
     */
    @Override
    public void onUserLogout(UserDataBean userDataBean) {
        this.orderListener.onCancel();
        this.orderListener.onSuccess(userDataBean);
        this.orderListener.onOrderReady(userDataBean);
    }

    /**
     * The update path calls onHide before delivering the data, matching onUserReport.
     */
    @Override
    public void onUserShare(UserDataBean userDataBean) {
        this.updateListener.onHide();
        this.updateListener.onAccountChanged(userDataBean);
    }

    @Override
    public void onUserBanned(UserDataBean userDataBean) {
        this.orderListener.onCancel();
        this.orderListener.onHide();
        this.orderListener.onOrderReady(userDataBean);
    }

    /**
     * The pay path also calls onHide before the data callback.
     */
    @Override
    public void onMobileBound(UserDataBean userDataBean) {
        this.payListener.onHide();
        this.payListener.onLoginSuccess(userDataBean);
    }

    @Override
    public void onUserUnfrozen(UserDataBean userDataBean) {
        this.loginListener.onRefresh(userDataBean);
    }

    @Override
    public void onUserRebind(UserDataBean userDataBean) {
        this.orderListener.onCancel();
        this.orderListener.onStatusChange(userDataBean);
        this.orderListener.onOrderReady(userDataBean);
    }

    @Override
    public void onUserReset(UserDataBean userDataBean) {
        this.orderListener.onCancel();
        this.orderListener.onHide();
        this.orderListener.onOrderReady(userDataBean);
    }

    @Override
    public void onUserDeleted(UserDataBean userDataBean) {
        this.loginListener.onPayResult(userDataBean);
    }

    @Override
    public void onUserReport(UserDataBean userDataBean) {
        this.updateListener.onHide();
        this.updateListener.onUserUpdate(userDataBean);
        this.updateListener.onAccountChanged(userDataBean);
    }

    @Override
    public void requestLoginWithCode(String str, String str2, String str3, String str4, UserUpdateListener userUpdateListener) {
        this.updateListener = userUpdateListener;
        this.loginApi.loginByPassword(str, str2, str3, str4, this);
    }

    @Override
    public void onUserLogin(UserDataBean userDataBean) {
        this.orderListener.onCancel();
        this.orderListener.onOrderReady(userDataBean);
    }

    @Override
    public void onPasswordVerified(UserDataBean userDataBean) {
        this.payListener.onHide();
        this.payListener.onExitConfirm(userDataBean);
    }

    @Override
    public void requestLogin(String str, String str2, UserUpdateListener userUpdateListener) {
        this.updateListener = userUpdateListener;
        this.loginApi.guestLogin(str, str2, this);
    }

    @Override
    public void createOrderSecure(String str, String str2, String str3, String str4, PayListener payListener2) {
        this.payListener = payListener2;
        this.eventReporter.sendEventWithExtra(str, str2, str3, str4, this);
    }

    @Override
    public void queryOrderSecure(String str, String str2, String str3, PayListener payListener2) {
        this.payListener = payListener2;
        this.eventReporter.sendReport(str, str2, str3, this);
    }

    @Override
    public void loginWithToken(String str, String str2, OrderListener orderListener2) {
        this.orderListener = orderListener2;
        this.requestApi.request(str, str2, this);
    }

    @Override
    public void loginWithCode(String str, String str2, String str3, OrderListener orderListener2) {
        this.orderListener = orderListener2;
        this.requestApi.upload(str, str2, str3, this);
    }

    @Override
    public void registerWithPassword(String str, String str2, String str3, String str4, OrderListener orderListener2) {
        this.orderListener = orderListener2;
        this.requestApi.requestWithExtras(str, str2, str3, str4, this);
    }

    @Override
    public void loginWithPassword(String str, String str2, String str3, String str4, OrderListener orderListener2) {
        this.orderListener = orderListener2;
        this.requestApi.postWithExtras(str, str2, str3, str4, this);
    }

    @Override
    public void queryOrder(String str, String str2, String str3, PayListener payListener2) {
        this.payListener = payListener2;
        this.eventReporter.sendEvent(str, str2, str3, this);
    }

    @Override
    public void createOrder(String str, String str2, String str3, String str4, PayListener payListener2) {
        this.payListener = payListener2;
        this.eventReporter.sendReportWithExtra(str, str2, str3, str4, this);
    }

    @Override
    public void onRealNameSubmitted(UserDataBean userDataBean) {
        this.payListener.onHide();
        this.payListener.onSwitchAccount(userDataBean);
    }

    @Override
    public void onTypeVerified(UserDataBean userDataBean, String str) {
        // Only the exact string "pay" takes the verify path. Any other value, including null, goes
        // to onRealNameCheck, because "pay".equals never throws on null.
        if ("pay".equals(str)) {
            this.payListener.onVerify(userDataBean.getDisplay(), userDataBean.getForce());
        } else {
            this.payListener.onRealNameCheck(userDataBean);
        }
    }

    @Override
    public void submitPayOrder(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, int i, String str11, LoginListener loginListener2) {
        this.loginListener = loginListener2;
        this.payApi.submitPayOrder(str, str2, str3, str4, str5, str6, str7, str8, str9, str10, i, str11, this);
    }

    @Override
    public void checkPayStatus(String str, String str2, String str3, String str4, LoginListener loginListener2) {
        this.loginListener = loginListener2;
        this.payApi.checkPayStatus(str, str2, str3, str4, this);
    }

    @Override
    public void queryOrderStatus(String str, String str2, String str3, LoginListener loginListener2) {
        this.loginListener = loginListener2;
        this.payApi.queryOrderStatus(str, str2, str3, this);
    }

    @Override
    public void onError(int i, int i2, String str) {
        // The toast is shown for every code before routing, so codes with no branch below only
        // produce the toast.
        Toast.makeText(this.context, str, Toast.LENGTH_LONG).show();
        if (i == 1001) {
            this.updateListener.onHide();
        } else if (i == 2001 || i == 2002 || i == 2004 || i == 3002) {
            this.orderListener.onCancel();
        } else if (i == 2005) {
            this.orderListener.onFailure(i2);
            this.orderListener.onCancel();
        } else if (i == 3005) {
            // This code goes to onVerify with zero for both values, not to onFailure.
            this.payListener.onVerify(0, 0);
        } else if (i == 3001 || i == 3003 || i == 3004) {
            this.payListener.onHide();
        } else if (i == 4002) {
            this.loginListener.hideLoading();
        }
    }


    @Override
    public void onResult(String str, String str2) {
        this.logUploader.uploadLogs(str, str2, this);
    }

    @Override
    public void onComplete() {
        // The event log is uploaded only when it has at least one line. With an empty file, no
        // request is made.
        LogFiles open = LogFiles.open(this.context, "BRABEVEL_EVENT_LOG.log");
        if (open.getLines().size() > 0) {
            this.logUploader.uploadErrors(open.getLines(), this);
        }
    }

    @Override
    public void onError(String str, int i) {
        // The level log follows the same rule: nothing is sent for an empty file.
        LogFiles open = LogFiles.open(this.context, "BRABEVEL_Level_LOG.log");
        if (open.getLines().size() > 0) {
            this.logUploader.uploadLevelLogs(str, open.getLines(), i, this);
        }
    }
}
