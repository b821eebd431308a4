/*
 * Account operations that each take a game id and report their outcome through an OrderListener
 * instead of returning a value.
 */
package unnamed;

public interface AccountService {
    void oauthLogin(String code, String state, String oauth, String gameId, OrderListener listener);
    /**
     * Signs in with a stored access token instead of credentials; AutoLoginDialog passes it
     * AccountPrefs.getToken().
     */
    void loginWithToken(String token,String gameId, OrderListener listener);
    void sendSms(String mobile, String type, String gameId, OrderListener listener);
    void forgetPassword(String mobile, String password, String code, String gameId, OrderListener listener);
    void mobileLogin(String mobile, String code, String gameId, OrderListener listener);
    void login(String name, String password, String gameId, OrderListener listener);
}
