package unnamed;

/**
 * All three hooks are required. The level log's type arrives as an int.
 */
public interface StatusCallback {

    void uploadErrorLog();

    void uploadDeviceLog(String gameId, String deviceId);

    void uploadLevelLog(String gameId, int type);
}
