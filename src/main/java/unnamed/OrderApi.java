package unnamed;

/**
 * Results return through PayListener. The secure variants take the same arguments as the plain
 * ones.
 */
public interface OrderApi {

    // 创建订单
    void createOrder(String token, String mobile, String code, String gameId, PayListener listener);

    // 查询支付
    void queryOrder(String token, String password, String gameId, PayListener listener);

    // 创建订单（加密）
    void createOrderSecure(String token, String idCard, String realName, String gameId, PayListener listener);

    // 查询支付（加密）
    void queryOrderSecure(String token, String type, String gameId, PayListener listener);
}
