/*
 * Reads text files from the app's assets. readAssetText first asks assetExists, and returns null
 * when the asset is absent or reading fails.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtil {

    public static String readAssetText(Context context, String assetName) {
        if (!assetExists(context, assetName))
            return null;

        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(assetName))) {
            try (BufferedReader br = new BufferedReader(reader)) {
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine strips line endings, so each line gets a '\n' back. For example,
                // "a\r\nb" becomes "a\nb\n".
                while ((line = br.readLine()) != null) {
                    builder.append(line).append('\n');
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean assetExists(Context context, String fileName) {
        try {
            // Only the top-level asset listing is searched, so a name inside a folder, such as
            // "dir/x.txt", is not matched.
            String[] list = context.getAssets().list("");
            boolean exists = false;
            for (String item : list) {
                exists = item.equals(fileName);
                if (exists) {
                    break;
                }
            }
            return exists;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
