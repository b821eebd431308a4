package unnamed;

/**
 * All three hooks are required. The level log's type arrives as an int.
 */
public interface StatusCallback {

    void onComplete();

    void onResult(String gameId, String deviceId);

    void onError(String gameId, int type);
}
