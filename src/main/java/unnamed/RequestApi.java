package unnamed;

public interface RequestApi {
    void request(String accessToken, String gameId, UserStatusListener listener);
    void requestWithExtra(String mobile, String code, String gameId, UserStatusListener listener);
    void requestWithExtras(String mobile, String password, String code, String gameId,
                           UserStatusListener listener);
    void post(String name, String password, String gameId, UserStatusListener listener);
    void postWithExtras(String code, String state, String oauth, String gameId,
                        UserStatusListener listener);
    void upload(String mobile, String type, String gameId, UserStatusListener listener);
}
