/*
 * Central controller that links SDK start-up, configuration, payment and real-name verification,
 * and serves as the config, login and pay listener for them. init stores the activity and static
 * settings and must run first, since the other methods use the activity and the dialog fields
 * without null checks. onConfigLoaded records WeChat settings, the floating-window list and
 * whether play may continue, then starts the underlying SDK once. A payment runs from onVerify (an
 * optional real-name step, then a loading dialog) to onOrderCreated, which shows the pay details,
 * and ends in onPayResult, which notifies the pay callback and reports statistics.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;

import com.brabevel.sdk.YYSDK;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

/**
 * 控制器
 */
public class SdkController extends Constants implements ConfigListener, LoginListener, PayListener {

    public static boolean orderStatusPending = false;

    public PayStatusCallBack payCallback;              // 支付回调
    public LoginCallBack loginCallback;                // 登录回调

    public LoginDialog loginDialog;
    public FloatView floatView;
    public PayDetailsDialog payController;             // 支付详情
    public RealNameDialog realNameController;          // 实名认证
    public LoadingDialog loadingDialog;                // 加载页
    public boolean floatViewShown = false;             // 是否显示了悬浮按钮
    public boolean showFloat = true;                   // 是否显示悬浮按钮
    /**
     * Cleared only when the config's report result is not "1", and passed to the SDK in startSdk;
     * nothing here sets it back to true.
     */
    public boolean canEnterGame = true;                // 是否能继续玩游戏(true:yes|false:no)
    public Activity activity;
    /**
     * Guards startSdk so the underlying SDK is initialised at most once per controller.
     */
    public boolean initStarted = false;
    public ArrayList<FloatWindowDataBean> sdkList = new ArrayList<>();   // 悬浮窗中的游戏条目

    /**
     * 初始化
     */
    public void init(final Activity activity, String gameId, String appKey, String gameVersion) {
        // Static config is set before helpers start. The game version is assigned before
        // VersionInfo.init, and channel is read only after it. AccountPrefs must be initialised
        // here before any account access.
        this.activity = activity;
        SignUtil.signKey = appKey;
        GameInfo.gameId = gameId;
        // 日志类
        LogUtil.init(activity);
        // 账号信息类
        AccountPrefs.init(activity);
        // 版本号
        VersionInfo.versionName = gameVersion;
        VersionInfo.getInstance().init(activity);
        // 获取渠道号
        channel = VersionInfo.getInstance().getChannel();
    }

    @Override
    public void onConfigLoaded(UserDataBean bean) {
        GameInfo.wechatStatus = bean.getConfig().getWechat_status();
        GameInfo.wechatAppId = bean.getConfig().getWechat_appid();
        // sdk初始化
        initSdkList(bean.getSdk_list());
        // 判断是否允许再进入游戏
        if (!bean.getReport().getReport_result().equals("1")) {
            // Any report result other than the string "1" blocks play; a null report result throws
            // here, before the SDK is started.
            canEnterGame = false;
        }
        // 初始化微信
        if (loginDialog != null) {
            // Skipped if loginDialog does not exist yet.
            loginDialog.initWxApi();
        }
        // 启动
        startSdk();
    }

    @Override
    public void hideLoading() {
        // Dialogs must be changed on the main thread, so the dismissal is posted and may run after
        // this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }

    public void showLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    @Override
    public void onPayResult(UserDataBean bean) {
        boolean payState;
        if (bean.getPay_status() == 1) {
            payState = true;
            if (payCallback != null) {
                payCallback.paySuccessful();
            }
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
        } else {
            payState = false;
            if (payCallback != null) {
                payCallback.payFailed();
            }
        }
        // The inherited amount is parsed as a decimal, cut toward zero and raised to at least 1.
        // Example: "0.5" gives 0, then 1, and "12.9" gives 12; a null or non-numeric amount
        // throws.
        int payMoney = Math.max(((int) Double.parseDouble(amount)), 1);
        // 上报支付数据
        YYStatistics.getInstance().pay(goodsName, goodsId, payType, payState, payMoney);
    }

    @Override
    public void onRealNameCheck(UserDataBean bean) {
        // The real-name dialog opens only when display is 1; any other value does nothing.
        if (bean.getDisplay() == 1) {
            realNameController.show(bean.getForce(), "login", new VerifyCallback() {
                @Override
                public void onBlocked() {
                    // 登录游戏时需要实名，但是没有通过，退出游戏
                    if (bean.getForce() == 1) {
                        showExitDialog("未实名不可进入游戏,是否退出游戏？", null);
                    }
                }
            });
        }
    }

    @Override
    public void onOrderCreated(UserDataBean bean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 关闭loading
                loadingDialog.dismiss();
            }
        });
        orderId = bean.getOrder_id();
        // 显示支付详情页
        payController.showPayDetails(bean, payCallback);
    }

    @Override
    public void onVerify(int type, int status) {
        // Type 1 runs real-name verification with status as the force flag: a pass or an unforced
        // block shows loading, and a forced block (status 1) closes the payment and shows a toast.
        // Any other type shows loading directly.
        if (type == 1) {
            // 实名认证
            realNameController.show(status, "pay", new VerifyCallback() {
                @Override
                public void onPass() {
                    showLoading();
                }

                @Override
                public void onBlocked() {
                    if (status == 1) {
                        if (payCallback != null) {
                            payCallback.closePay();
                        }
                        Toast.makeText(activity, "购买需要实名认证", Toast.LENGTH_SHORT).show();
                    } else {
                        showLoading();
                    }
                }
            });
        } else {
            showLoading();
        }
    }

    public void initSdkList(ArrayList<FloatWindowDataBean> list) {
        // Keeps the caller's list itself, not a copy, so later changes to it show through
        // getSdkList.
        sdkList = list;
    }

    public ArrayList<FloatWindowDataBean> getSdkList() {
        return sdkList;
    }

    /**
     * 加载sdk
     */
    public void startSdk() {
        if (initStarted) {
            return;
        }
        initStarted = true;
        YYSDK.getInstance().init(activity, canEnterGame, VersionInfo.getInstance().getAppKey(), VersionInfo.getInstance().getAppSecret());
    }

    /**
     * 退出应用
     *
     * @param content  提示语
     * @param callback 退出接口
     */
    public void showExitDialog(final String content, final ExitCallBack callback) {
        // Confirming calls the optional exit callback, finishes the activity and ends the process
        // with System.exit(0); cancelling only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage(content);
        //退出游戏
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (callback != null) {
                    callback.exit();
                }
                activity.finish();
                System.exit(0);
            }
        });
        //取消
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
