/*
 * Declares the account requests: token, phone, password and OAuth login, password reset by SMS
 * code, and sending SMS codes. Each reports its outcome to the given UserStatusListener.
 */
package unnamed;

public interface RequestApi {
    void tokenLogin(String accessToken, String gameId, UserStatusListener listener);
    void mobileLogin(String mobile, String code, String gameId, UserStatusListener listener);
    void forgetPassword(String mobile, String password, String code, String gameId,
                           UserStatusListener listener);
    void login(String name, String password, String gameId, UserStatusListener listener);
    void oauthLogin(String code, String state, String oauth, String gameId,
                        UserStatusListener listener);
    void sendSms(String mobile, String type, String gameId, UserStatusListener listener);
}
