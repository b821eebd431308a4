/*
 * Reads the app's manifest meta-data and checks one flag in it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaData {

    public static boolean isOpenLogEnabled(final Activity activity) {
        // True only when the openLog value equals the fixed string. A missing key gives null, and
        // equals then returns false.
        return "brabevel".equals(getMetaData(activity).getString("openLog"));
    }

    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null)
                return ai.metaData;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        // Returning an empty Bundle rather than null lets callers read keys without a null check.
        return new Bundle();
    }

}
