package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Only onLoggedIn must be implemented. The other login events are optional no-ops.
 */
public interface OrderListener extends BaseListener {
    // 登录成功
    void onLoggedIn(UserDataBean options);

    // 令牌登录
    default void onTokenLogin(UserDataBean options) {
    }

    // 请求结束
    default void onRequestDone() {
    }

    // 令牌登录失败
    default void onTokenLoginFailed(int code) {
    }

    // 微信登录
    default void onWechatLogin(UserDataBean options) {
    }

    // 重试
    default void onRetry() {
    }
}
