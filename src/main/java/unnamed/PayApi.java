/*
 * Payment calls keyed by access token and game id: submit an order with item, role, server and
 * level details, check payment by order id and pay type, or query an order's status, each
 * answering through a UserAdminListener.
 */
package unnamed;

/**
 * 支付请求：下单、获取支付链接、查询订单状态
 */
public interface PayApi {
    void submitPayOrder(String accessToken, String gameId, String cpOrderId, String amount, String goodsId, String goodsName, String roleId, String roleName, String serverId, String serverName, int level, String extendParams, UserAdminListener listener);
    void checkPayStatus(String accessToken, String gameId, String orderId, String payType, UserAdminListener listener);
    void queryOrderStatus(String accessToken, String gameId, String orderId, UserAdminListener listener);
}
