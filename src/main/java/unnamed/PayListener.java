package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 账号信息模块使用
 */
public interface PayListener extends BaseListener {
    // 是否需要验证
    default void onVerify(int status, int force) {
    }

    /**
     * Account events default to no-ops, so implementers override only the ones they handle.
     */
    default void onMobileBound(UserDataBean bean) {
    }

    default void onRealNameSubmitted(UserDataBean bean) {
    }

    default void onPasswordChanged(UserDataBean data) {
    }

    default void onRealNameCheck(UserDataBean data) {
    }
}
