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

/**
 * This is an eagerly created singleton holding SDK state. Each call to login replaces its
 * activity.
 */
public class SdkManager extends SdkController {
    /**
     * The static instance keeps an Activity reachable, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    public static final SdkManager instance = new SdkManager();
    public PayHandler payHandler;
    public StatusCallback roleHandler;
    public OrderApi authHandler;
    public ResultListener reportHandler;
    public Timer levelTimer;
    public boolean initialized2 = false;
    public boolean dialogShowing = false;                // 是否正在显示登录弹窗
    public boolean switchAccountLoginEnabled = false;    // 是否显示切换账号

    public static StatusCallback getRoleHandler(SdkManager manager) {
        return manager.roleHandler;
    }

    public static SdkManager getInstance() {
        return instance;
    }

    private void reportLevelLater() {
        reportHandler.fetchGameConfig(GameInfo.gameId, getInstance());
        TaskScheduler.schedule(() -> {
            startSdk();
        }, 3L);
    }

    public void logLevel(String gameId, String roleId, String roleName, String serverId, int level, String extraParams) {
        YYStatistics.getInstance().levelLog(level);
        saveLevelLog(gameId, roleId, roleName, serverId, level, extraParams);
    }

    /**
     * Each call writes a one-entry list. The token and time are taken when the call is made, not
     * when the log is uploaded.
     */
    public final void saveLevelLog(String gameId, String roleId, String roleName, String serverId, int level, String extraParams) {
        LevelDataBean levelDataBean = new LevelDataBean(gameId, roleId, roleName, serverId, level);
        levelDataBean.setToken(AccountPrefs.getToken());
        levelDataBean.setTime(VersionInfo.getInstance().getTime());
        LevelDataList levelDataList = new LevelDataList();
        levelDataList.append(levelDataBean);
        LogFiles.write(activity, "BRABEVEL_Level_LOG.log", levelDataList);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // This submits the order from the fields stored by setPayParams, so those must be set
        // first.
        payHandler.submitPayOrder(AccountPrefs.getToken(), GameInfo.gameId,
                cpOrderId, amount, goodsId, goodsName, roleId, roleName, serverId, serverName, level, extendParams, this);
    }

    public final void scheduleRoleLog() {
        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                roleHandler.uploadDeviceLog(GameInfo.gameId, GameInfo.deviceId);
            }
        }, 2L);
    }

    /**
     * StartSdk runs only after both delays have passed: this one, then the one in
     * reportLevelLater.
     */
    public final void scheduleInitTask() {
        TaskScheduler.schedule(() -> {
            reportLevelLater();
        }, 2L);
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    public void releaseLoginView() {
        paying = false;
        FloatView floatView = infoController;
        if (floatView != null) {
            floatView.detach();
        }
    }

    public void showLoadingDialog() {
        // This guard keeps a second login dialog from stacking over one that is already showing.
        if (isDialogShowing()) {
            return;
        }
        setDialogShowing(true);
        floatWindow = new LoginDialog(activity, activity, ResourceUtil.getResourceId(activity, "style", "common_dialog"));
        floatWindow.show();
    }

    public void onPause2() {
        YYStatistics.getInstance().onPause(activity);
        if (paying) {
            infoController.detach();
        }
    }

    public void onResume2() {
        YYStatistics.getInstance().onResume(activity);
        // The initialized flag arms a single order status query. Clearing it stops later resumes
        // from repeating the query.
        if (initialized) {
            payHandler.queryOrderStatus(AccountPrefs.getToken(), GameInfo.gameId, orderId, this);
            initialized = false;
        }
        if (paying) {
            infoController.attach();
        }
    }

    public void clearLoginInfo() {
        GameInfo.mobile = "";
        GameInfo.isIdcard = 0;
    }

    public void bindLoginView() {
        // Unless GameInfo.isIdcard is 1, a "login" report is sent. The float view is shown either
        // way.
        if (GameInfo.isIdcard != 1) {
            authHandler.checkRealName(AccountPrefs.getToken(), "login", GameInfo.gameId, this);
        }
        paying = true;
        infoController.setLoginCallBack(loginCallback);
        infoController.attach();
        infoController.setOnClickListener(v -> onLoginViewClick(v));
    }

    public void hideLoginView() {
        infoController.stopLoginFlow();
    }

    public final void startLevelTimer() {
        levelTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                roleHandler.uploadLevelLog(GameInfo.gameId, 1);
            }
        };
        // The task first runs after 1 s, then every 60 s, on the Timer's own thread rather than
        // the UI thread. It repeats until levelTimer is cancelled.
        levelTimer.schedule(timerTask, 1000L, 60000L);
    }

    @Override
    public void init2(Activity activity, String gameId, String appKey, String appSecret) {
        // The handlers are created before the scheduled tasks and roleHandler.onComplete use them.
        super.init2(activity, gameId, appKey, appSecret);
        payHandler = new AppDialog(activity);
        roleHandler = new AppDialog(activity);
        authHandler = new AppDialog(activity);
        reportHandler = new AppDialog(activity);
        scheduleInitTask();
        scheduleRoleLog();
        roleHandler.uploadErrorLog();
        startLevelTimer();
    }

    public final void confirmExit(ExitCallBack exitCallBack) {
        showExitDialog("确认要退出游戏吗？", exitCallBack);
    }

    public void exit(ExitCallBack exitCallBack) {
        confirmExit(exitCallBack);
    }

    public void login(Activity activity, LoginCallBack loginCallBack) {
        this.activity = activity;
        this.loginCallback = loginCallBack;
        // Activity and callback have already been replaced even when this returns early.
        if (isDialogShowing()) {
            return;
        }
        if (initialized2) {
            // On a repeat login, the old float view is hidden and the stored login info is cleared
            // before new views are built.
            releaseLoginView();
            clearLoginInfo();
        }
        this.initialized2 = true;
        this.infoController = new FloatView(this.activity, this.activity);
        this.payController = new PayDetailsDialog(this.activity, this.activity, ResourceUtil.getResourceId(this.activity, "style", "common_dialog"));
        this.realNameController = new RealNameDialog(this.activity, this.activity, ResourceUtil.getResourceId(this.activity, "style", "common_dialog"));
        this.loadingDialog = new LoadingDialog
                .Builder(this.activity)
                .setTip("加载中...")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build(ResourceUtil.getResourceId(this.activity, "layout", "round_dialog_layout"));
        // A token longer than five characters leads to the auto-login dialog. A shorter or empty
        // token opens the normal login dialog.
        if (AccountPrefs.getToken().length() > 5) {
            setDialogShowing(true);
            new AutoLoginDialog(this.activity, this.activity, ResourceUtil.getResourceId(this.activity, "style", "common_dialog")).show();
        } else {
            showLoadingDialog();
        }
    }

    // 处理点击事件
    private void onLoginViewClick(View v) {
        setLoginCallBack(loginCallback);
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        infoController.startLogin(loginCallBack);
    }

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

    public void updateRoleInfo(String roleName, String roleId) {
        this.floatWindow.loginWithWechatCode(roleName, roleId);
    }

    public void logCreateRole(String gameId, String roleId, String roleName, String serverId, int level, String extendParams) {
        YYStatistics.getInstance().creatingRole(roleId);
        saveLevelLog(gameId, roleId, roleName, serverId, level, extendParams);
        roleHandler.uploadLevelLog(GameInfo.gameId, 0);
    }

    public void onCreate2() {}

    public void onStart2() {}

    public void onStop2() {}

    public void onDestroy2() {}
}
