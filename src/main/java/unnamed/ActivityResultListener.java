/*
 * Receives the activity results that ActivityResultDispatcher forwards.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
