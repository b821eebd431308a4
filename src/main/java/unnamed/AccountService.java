package unnamed;

/**
 * Login, registration and binding calls. Each reports its outcome through the given OrderListener,
 * not through a return value.
 */
public interface AccountService {

    void loginWithPassword(String account, String password,String gameId, String time, OrderListener listener);

    void loginWithToken(String token,String gameId, OrderListener listener);

    void loginWithCode(String mobile, String code, String gameId, OrderListener listener);

    void registerWithPassword(String account, String password,String gameId, String time, OrderListener listener);

    void registerWithCode(String mobile, String code, String gameId, OrderListener listener);

    void bindAccount(String token, String code, String gameId, OrderListener listener);
}
