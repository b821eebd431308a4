package unnamed;

/**
 * AppDialog implements this; each call replaces its stored updateListener.
 */
public interface LoginRequester {
    void requestLogin(String gameId, String deviceId, UserUpdateListener listener);

    void requestLoginWithCode(String name, String password, String gameId, String deviceId, UserUpdateListener listener);
}
