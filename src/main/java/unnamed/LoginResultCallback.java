package unnamed;

/**
 * Receives the message saying where WechatLoginHelper saved the account, or that saving failed.
 */
public interface LoginResultCallback {
    void onResult(String message);
}
