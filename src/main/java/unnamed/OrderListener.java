package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Only onOrderReady must be implemented. The other order events are optional no-ops.
 */
public interface OrderListener extends BaseListener {
    // 订单生成
    void onOrderReady(UserDataBean options);

    // 成功
    default void onSuccess(UserDataBean options) {
    }

    // 取消
    default void onCancel() {
    }

    // 失败
    default void onFailure(int code) {
    }

    // 状态变化
    default void onStatusChange(UserDataBean options) {
    }

    // 重试
    default void onRetry() {
    }
}
