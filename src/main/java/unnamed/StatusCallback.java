package unnamed;

/**
 * All three hooks are required. Codes arrive as strings, and retryCount as an int.
 */
public interface StatusCallback {

    void onComplete();

    void onResult(String code, String reason);

    void onError(String errorCode, int retryCount);
}
