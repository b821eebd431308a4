package unnamed;

/**
 * Login, registration and binding calls. Each reports its outcome through the given OrderListener,
 * not through a return value.
 */
public interface AccountService {
    void loginWithPassword(String code, String state, String oauth, String gameId, OrderListener listener);
    void loginWithToken(String token,String gameId, OrderListener listener);
    void loginWithCode(String mobile, String type, String gameId, OrderListener listener);
    void registerWithPassword(String mobile, String password, String code, String gameId, OrderListener listener);
    void registerWithCode(String mobile, String code, String gameId, OrderListener listener);
    void bindAccount(String name, String password, String gameId, OrderListener listener);
}
