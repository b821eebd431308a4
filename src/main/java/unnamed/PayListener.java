package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 支付模块使用
 */
public interface PayListener extends BaseListener {
    // 是否需要验证
    default void onVerify(int status, int force) {
    }

    /**
     * Login-side events default to no-ops, so pay-only implementers can ignore them.
     */
    default void onLoginSuccess(UserDataBean bean) {
    }

    default void onSwitchAccount(UserDataBean bean) {
    }

    default void onExitConfirm(UserDataBean data) {
    }

    default void onRealNameCheck(UserDataBean data) {
    }
}
