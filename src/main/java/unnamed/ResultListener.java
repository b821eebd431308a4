package unnamed;

/**
 * Single-method callback that takes a game id and the ConfigListener to report through.
 */
public interface ResultListener {

    void fetchGameConfig(String gameId, ConfigListener listener);
}
