package unnamed;

/**
 * AppDialog implements this; each call replaces its stored updateListener.
 */
public interface LoginRequester {
    void requestLogin(String arg0, String arg1, UserUpdateListener arg2);

    void requestLoginWithCode(String arg0, String arg1, String arg2, String arg3, UserUpdateListener arg4);
}
