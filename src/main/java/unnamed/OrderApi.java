package unnamed;

/**
 * Results return through PayListener.
 */
public interface OrderApi {

    // 绑定手机
    void bindMobile(String token, String mobile, String code, String gameId, PayListener listener);

    // 修改密码
    void changePassword(String token, String password, String gameId, PayListener listener);

    // 实名认证
    void realNameAuth(String token, String idCard, String realName, String gameId, PayListener listener);

    // 查询实名状态
    void checkRealName(String token, String type, String gameId, PayListener listener);
}
