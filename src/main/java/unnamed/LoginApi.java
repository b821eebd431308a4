/*
 * Two registration calls, with a name and password or random, each carrying game and device ids
 * and answering through a UserOtherListener.
 */
package unnamed;

/**
 * 注册请求：user/reg 与 user/rand-reg
 */
public interface LoginApi {
    void register(String name, String password, String gameId, String deviceId, UserOtherListener listener);
    void randomRegister(String gameId, String deviceId, UserOtherListener listener);
}
