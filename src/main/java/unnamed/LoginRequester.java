/*
 * Declares random and name-password registration, reporting to a UserUpdateListener.
 */
package unnamed;

public interface LoginRequester {
    void randomRegister(String gameId, String deviceId, UserUpdateListener listener);

    void register(String name, String password, String gameId, String deviceId, UserUpdateListener listener);
}
