/*
 * The same three calls with the same parameters as PayApi, except that each result goes to a
 * LoginListener instead of a UserAdminListener.
 */
package unnamed;

/**
 * 支付模块使用，结果通过LoginListener返回
 */
public interface PayHandler {
    void submitPayOrder(String accessToken, String gameId, String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extendParams, LoginListener listener);
    void checkPayStatus(String accessToken, String gameId, String orderId, String payType, LoginListener listener);
    void queryOrderStatus(String accessToken, String gameId, String orderId, LoginListener listener);
}
