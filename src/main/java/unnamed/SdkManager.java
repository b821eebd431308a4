/*
 * Runs the SDK for the game as one shared instance. init creates the request handlers and starts
 * the delayed config fetch, the device log, the error log upload and a level log timer. login
 * builds the float view, pay dialog, real-name dialog and loading dialog for the given activity,
 * then opens the auto-login or login dialog. Pay requests store their order fields, then either
 * ask for a real-name check or submit the order through showLoading. Lifecycle calls attach or
 * detach the float view, and on resume they send one armed order status query.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.bean.LevelDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class SdkManager extends SdkController {
    /**
     * Created when the class loads, and every getInstance call returns it; the activity stored on
     * it by login stays referenced from this static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static final SdkManager instance = new SdkManager();
    public PayHandler payHandler;
    public StatusCallback logHandler;
    public OrderApi authHandler;
    public ResultListener configHandler;
    public Timer levelTimer;
    /**
     * Set by the first login; a later login sees it and tears down the old float view and login
     * info first.
     */
    public boolean loginStarted = false;
    public boolean dialogShowing = false;                // 是否正在显示登录弹窗
    public boolean switchAccountLoginEnabled = false;    // 是否显示切换账号

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * Requests the config with this manager as listener, then schedules startSdk after a further
     * delay of 3 without waiting for the reply.
     */
    private void fetchGameConfig() {
        configHandler.fetchGameConfig(GameInfo.gameId, getInstance());
        TaskScheduler.schedule(() -> {
            startSdk();
        }, 3L);
    }

    /**
     * Reports the level to YYStatistics and stores a level record. No upload is sent here; the
     * timer from startLevelTimer calls uploadLevelLog with 1.
     */
    public void logLevel(String roleId, String roleName, String serverId, String serverName, int level, String extendParams) {
        YYStatistics.getInstance().levelLog(level);
        saveLevelLog(roleId, roleName, serverId, serverName, level, extendParams);
    }

    /**
     * Each record gets the current token and time, and SdkApiClient.uploadLevelLogs groups records
     * by that token. A fresh one-entry list is written to the log file on every call.
     */
    public final void saveLevelLog(String roleId, String roleName, String serverId, String serverName, int level, String extendParams) {
        LevelDataBean levelDataBean = new LevelDataBean(roleId, roleName, serverId, serverName, level);
        levelDataBean.setToken(AccountPrefs.getToken());
        levelDataBean.setTime(VersionInfo.getInstance().getTime());
        LevelDataList levelDataList = new LevelDataList();
        levelDataList.append(levelDataBean);
        LogFiles.write(activity, "BRABEVEL_Level_LOG.log", levelDataList);
    }

    /**
     * Submits the order from the fields setPayParams stored, so it must run after them; the reply
     * comes back to this manager.
     */
    @Override
    public void showLoading() {
        super.showLoading();
        payHandler.submitPayOrder(AccountPrefs.getToken(), GameInfo.gameId,
                cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, this);
    }

    /**
     * Uploads the device log once after a delay of 2, using the game and device ids that are
     * current when the task runs.
     */
    public final void scheduleDeviceLog() {
        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                logHandler.uploadDeviceLog(GameInfo.gameId, GameInfo.deviceId);
            }
        }, 2L);
    }

    /**
     * StartSdk runs only after both delays have passed: this one, then the one in
     * fetchGameConfig.
     */
    public final void scheduleInitTask() {
        TaskScheduler.schedule(() -> {
            fetchGameConfig();
        }, 2L);
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    /**
     * Reads the orientation from the stored activity, and PayDetailsDialog uses it to pick its
     * layout, so activity must be set first.
     */
    public int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Clears floatViewShown first so onPause and onResume stop detaching and attaching the view;
     * the null check covers a release before any login built it.
     */
    public void releaseFloatView() {
        floatViewShown = false;
        if (floatView != null) {
            floatView.detach();
        }
    }

    /**
     * The dialogShowing flag blocks a second login dialog; it stays true until something calls
     * setDialogShowing(false).
     */
    public void showLoginDialog() {
        if (isDialogShowing()) {
            return;
        }
        setDialogShowing(true);
        loginDialog = new LoginDialog(activity, activity, ResourceUtil.getResourceId(activity, "style", "common_dialog"));
        loginDialog.show();
    }

    public void onPause() {
        YYStatistics.getInstance().onPause(activity);
        if (floatViewShown) {
            floatView.detach();
        }
    }

    public void onResume() {
        YYStatistics.getInstance().onResume(activity);
        // The orderStatusPending flag arms a single order status query. Clearing it stops later
        // resumes from repeating the query.
        if (orderStatusPending) {
            payHandler.queryOrderStatus(AccountPrefs.getToken(), GameInfo.gameId, orderId, this);
            orderStatusPending = false;
        }
        if (floatViewShown) {
            floatView.attach();
        }
    }

    /**
     * Resetting isIdcard to 0 makes the next showFloatView and setPayParams send a real-name check
     * again.
     */
    public void clearLoginInfo() {
        GameInfo.mobile = "";
        GameInfo.isIdcard = 0;
    }

    public void showFloatView() {
        // Unless GameInfo.isIdcard is 1, a "login" report is sent. The float view is shown either
        // way.
        if (GameInfo.isIdcard != 1) {
            authHandler.checkRealName(AccountPrefs.getToken(), "login", GameInfo.gameId, this);
        }
        floatViewShown = true;
        floatView.setLoginCallBack(loginCallback);
        floatView.attach();
        floatView.setOnClickListener(v -> onFloatViewClick(v));
    }

    public void logout() {
        floatView.logout();
    }

    /**
     * java.util.Timer counts in milliseconds, so the first upload runs after one second and then
     * one runs every 60 seconds on the timer's own thread.
     */
    public final void startLevelTimer() {
        levelTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                logHandler.uploadLevelLog(GameInfo.gameId, 1);
            }
        };
        levelTimer.schedule(timerTask, 1000L, 60000L);
    }

    @Override
    public void init(Activity activity, String gameId, String appKey, String gameVersion) {
        // The handlers are created before the scheduled tasks and logHandler.uploadErrorLog use them.
        super.init(activity, gameId, appKey, gameVersion);
        payHandler = new AppDialog(activity);
        logHandler = new AppDialog(activity);
        authHandler = new AppDialog(activity);
        configHandler = new AppDialog(activity);
        scheduleInitTask();
        scheduleDeviceLog();
        logHandler.uploadErrorLog();
        startLevelTimer();
    }

    public final void confirmExit(ExitCallBack exitCallBack) {
        showExitDialog("确认要退出游戏吗？", exitCallBack);
    }

    public void exit(ExitCallBack exitCallBack) {
        confirmExit(exitCallBack);
    }

    /**
     * activity and loginCallback are replaced even when an open dialog makes this return early.
     */
    public void login(Activity activity, LoginCallBack loginCallBack) {
        this.activity = activity;
        this.loginCallback = loginCallBack;
        if (isDialogShowing()) {
            return;
        }
        if (loginStarted) {
            releaseFloatView();
            clearLoginInfo();
        }
        this.loginStarted = true;
        this.floatView = new FloatView(this.activity, this.activity);
        this.payController = new PayDetailsDialog(this.activity, this.activity, ResourceUtil.getResourceId(this.activity, "style", "common_dialog"));
        this.realNameController = new RealNameDialog(this.activity, this.activity, ResourceUtil.getResourceId(this.activity, "style", "common_dialog"));
        this.loadingDialog = new LoadingDialog
                .Builder(this.activity)
                .setTip("加载中...")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build(ResourceUtil.getResourceId(this.activity, "layout", "round_dialog_layout"));
        // A stored token longer than 5 characters counts as a saved login: for a 6-character token
        // the auto-login dialog opens, and for an empty one the login dialog does.
        if (AccountPrefs.getToken().length() > 5) {
            setDialogShowing(true);
            new AutoLoginDialog(this.activity, this.activity, ResourceUtil.getResourceId(this.activity, "style", "common_dialog")).show();
        } else {
            showLoginDialog();
        }
    }

    // 处理点击事件
    private void onFloatViewClick(View v) {
        showAccountPanel(loginCallback);
    }

    public void showAccountPanel(LoginCallBack loginCallBack) {
        floatView.showAccountPanel(loginCallBack);
    }

    /**
     * Stores all order fields before any request, since showLoading reads them back from the
     * manager.
     */
    public void setPayParams(String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extendParams, PayStatusCallBack payStatusCallBack) {
        this.cpOrderId = cpOrderId;
        this.amount = amount;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.level = level;
        this.extendParams = extendParams;
        this.payCallback = payStatusCallBack;
        // Unless isIdcard is 1, a "pay" report is sent instead and showLoading is not called here.
        if (GameInfo.isIdcard != 1) {
            this.authHandler.checkRealName(AccountPrefs.getToken(), "pay", GameInfo.gameId, this);
        } else {
            showLoading();
        }
    }

    public void loginWithWechat(String wxCode, String state) {
        this.loginDialog.loginWithWechatCode(wxCode, state);
    }

    /**
     * Unlike logLevel, this uploads at once, calling uploadLevelLog with 0 right after the record
     * is saved.
     */
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName, int level, String extendParams) {
        YYStatistics.getInstance().creatingRole(roleName);
        saveLevelLog(roleId, roleName, serverId, serverName, level, extendParams);
        logHandler.uploadLevelLog(GameInfo.gameId, 0);
    }

    public void onCreate() {}

    public void onStart() {}

    public void onStop() {}

    public void onDestroy() {}
}
