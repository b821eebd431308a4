/*
 * Callbacks for payment and order events; all are no-ops by default, so an implementer overrides
 * only the ones it handles.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 支付模块使用
 */
public interface LoginListener extends BaseListener {
    default void onPayResult(UserDataBean options) {
    }

    // 支付链接
    default void onPayLink(UserDataBean options) {
    }

    // 下单事件
    default void onOrderCreated(UserDataBean options) {
    }

    // 关闭加载弹窗
    default void hideLoading() {
    }
}
