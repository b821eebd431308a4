package unnamed;

/**
 * 注册请求：user/reg 与 user/rand-reg
 */
public interface LoginApi {
    void loginByPassword(String name, String password, String gameId, String deviceId, UserOtherListener listener);
    void guestLogin(String gameId, String deviceId, UserOtherListener listener);
}
