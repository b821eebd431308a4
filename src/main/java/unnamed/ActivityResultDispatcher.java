/*
 * Process-wide singleton that forwards activity results to one registered listener; each
 * setCallback call replaces the one before.
 */
package unnamed;

import android.content.Intent;

/**
 * 页面信息转发
 */
public class ActivityResultDispatcher {

    public static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public ActivityResultListener callback;

    public void setCallback(ActivityResultListener callback) {
        this.callback = callback;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Throws a NullPointerException if setCallback has not been called.
        callback.onActivityResult(requestCode, resultCode, data);
    }
}
