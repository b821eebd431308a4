/*
 * Declares the token-based account requests (password change, real-name submission and check,
 * mobile binding), each reporting its outcome to a UserResultCallBack.
 */
package unnamed;

public interface EventReporter {

    void changePassword(String accessToken, String password, String gameId, UserResultCallBack callback);

    void realNameAuth(String accessToken, String idCard, String realName, String gameId, UserResultCallBack callback);

    void checkRealName(String accessToken, String type, String gameId, UserResultCallBack callback);

    void bindMobile(String accessToken, String mobile, String code, String gameId, UserResultCallBack callback);
}
