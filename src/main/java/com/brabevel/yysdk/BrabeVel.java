package com.brabevel.yysdk;

import android.app.Activity;
import android.util.Log;

import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import unnamed.GameInfo;
import unnamed.SdkManager;

/**
 * sdk对外接口
 */
public class BrabeVel {

    private static final BrabeVel brabeVel = new BrabeVel();

    public static BrabeVel getInstance() {
        return brabeVel;
    }

    private boolean isInit = false;

    private BrabeVel() {
    }

    /**
     * sdk初始化
     *
     * @param activity
     * @param appId
     * @param appKey
     * @param gameVersion
     */
    public void init(Activity activity, String appId, String appKey, String gameVersion) {
        if (!isInit) {
            isInit = true;
            SdkManager.getInstance().init(activity, appId, appKey, gameVersion);
        }
    }


    /**
     * sdk登陆
     *
     * @param activity
     * @param loginCallBack
     */
    public void login(Activity activity, LoginCallBack loginCallBack) {
        if (!isInit) {
            Log.e("BRABEVEL_SDK", "未初始化");
            return;
        }
        SdkManager.getInstance().login(activity, loginCallBack);
    }

    public void thirdPartyLogin(String wxCode, String state) {
        SdkManager.getInstance().loginWithWechat(wxCode, state);
    }


    /**
     * 支付：参数按顺序作为下单接口的字段上报
     *
     * @param cp_order_id　游戏的订单号
     * @param amount　支付金额
     * @param goods_id　商品id
     * @param goods_name　商品名称
     * @param role_id　角色id
     * @param role_name　角色名
     * @param server_id　区服id
     * @param server_name　区服名
     * @param level　角色等级
     * @param extend_params　透传字段
     * @param payCallBack　支付回调
     */
    public void pay(String cp_order_id, String amount, String goods_id, String goods_name,
                    String role_id, String role_name, String server_id, String server_name, int level
            , String extend_params, PayStatusCallBack payCallBack) {
        if (!isInit) {
            return;
        }
        SdkManager.getInstance().setPayParams(cp_order_id, amount, goods_id, goods_name,
                role_id, role_name, server_id, server_name, level, extend_params, payCallBack);
    }

    /**
     * 是否显示切换账号
     */
    public void isShowSwitchAccountLoginInterface(boolean isShow) {
        SdkManager.getInstance().switchAccountLoginEnabled = isShow;
    }

    /**
     * 切换账号登录
     */
    public void switchAccountLogin() {
        if (!isInit) {
            return;
        }
        SdkManager.getInstance().logout();
    }

    /**
     * 创建角色上报
     *
     * @param roleId     角色ID
     * @param roleName   角色名称
     * @param serverId   服务ID
     * @param serverName 服务名称
     * @param level      角色等级
     * @param attach     自定义字段
     */
    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int level, String attach) {
        if (!isInit) {
            return;
        }
        SdkManager.getInstance().logCreateRole(roleId, roleName, serverId, serverName, level, attach);
    }

    /**
     * 等级升级上报
     *
     * @param roleId     角色ID
     * @param roleName   角色名称
     * @param serverId   服务ID
     * @param serverName 服务名称
     * @param level      角色等级
     * @param attach     自定义字段
     */
    public void levelLog(String roleId, String roleName, String serverId, String serverName, int level, String attach) {
        if (!isInit) {
            return;
        }
        SdkManager.getInstance().logLevel(roleId, roleName, serverId, serverName, level, attach);

    }

    public void exit(ExitCallBack exitCallBack) {
        if (!isInit) {
            return;
        }
        SdkManager.getInstance().exit(exitCallBack);
    }

    public void onCreate() {
        SdkManager.getInstance().onCreate();
    }

    public void onDestroy() {
        SdkManager.getInstance().onDestroy();
    }

    public void onPause() {
        SdkManager.getInstance().onPause();
    }

    public void onResume() {
        SdkManager.getInstance().onResume();
    }

    public void onStart() {
        SdkManager.getInstance().onStart();
    }

    public String getWXId() {
        return GameInfo.wechatAppId;
    }

}
