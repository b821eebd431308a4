/*
 * A single error method that receives a request code, an error code and a message.
 */
package unnamed;

/**
 * 请求失败回调，每个User*Listener都继承它
 */
public interface UserCallback {
    void onError(int requestCode, int code, String message);
}
