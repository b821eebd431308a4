package unnamed;

/**
 * Single-method callback that takes an order id and the ConfigListener to report through.
 */
public interface ResultListener {

    void onResult(String orderId, ConfigListener listener);
}
