package unnamed;

/**
 * Results return through PayListener. The secure variants take the same arguments as the plain
 * ones.
 */
public interface OrderApi {

    // 创建订单
    void createOrder(String token, String roleId, String amount, String site_goodsId, PayListener listener);

    // 查询支付
    void queryOrder(String token, String roleId, String amount, PayListener listener);

    // 创建订单（加密）
    void createOrderSecure(String token, String roleId, String amount, String site_goodsId, PayListener listener);

    // 查询支付（加密）
    void queryOrderSecure(String token, String roleId, String amount, PayListener listener);
}
