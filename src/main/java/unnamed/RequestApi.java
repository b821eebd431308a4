package unnamed;

public interface RequestApi {

    void request(String baseUrl, String path, UserStatusListener listener);

    void requestWithExtra(String baseUrl, String path, String token, UserStatusListener listener);

    void requestWithExtras(String baseUrl, String path, String token, String channel,
                           UserStatusListener listener);

    void post(String baseUrl, String path, String body, UserStatusListener listener);

    void postWithExtras(String baseUrl, String path, String body, String token,
                        UserStatusListener listener);

    void upload(String baseUrl, String path, String filePath, UserStatusListener listener);

}
