package unnamed;

import android.content.Context;

/**
 * Looks up a resource id by its type and name in the host app's package.
 */
public class ResourceUtil {

    /**
     * @param type 资源类型，如 "id"、"layout"、"mipmap"
     * @param name 资源名
     * @return 资源 id，找不到时为 0
     */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
