package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Reads one attribute of a view's XML by name, without a declare-styleable.
 */
public class AttrUtil {

    /**
     * A reference ("@mipmap/...") gives its resource id; otherwise the value is read as an integer
     * (a colour "#RRGGBB"/"#AARRGGBB", a dimension such as "40dp" as its number, or a plain int).
     * Absent or unparsable values give defaultValue.
     */
    public static <T> T getAttr(Context context, AttributeSet attrs, String name, Class<T> type, T defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            // 去掉命名空间前缀，如 "app:ClearIcon"
            if (attrName == null || !attrName.substring(attrName.indexOf(':') + 1).equals(name)) {
                continue;
            }
            int resId = attrs.getAttributeResourceValue(i, 0);
            Object value = resId != 0 ? Integer.valueOf(resId) : parseInt(attrs.getAttributeValue(i));
            return type.isInstance(value) ? type.cast(value) : defaultValue;
        }
        return defaultValue;
    }

    private static Integer parseInt(String raw) {
        if (raw == null) {
            return null;
        }
        String text = raw.trim();
        try {
            if (text.startsWith("#")) {
                return Color.parseColor(text);
            }
            // 去掉尺寸单位，如 "40dp"、"40.0dip"、"40px"
            String number = text.replaceAll("[a-zA-Z]+$", "");
            return (int) Float.parseFloat(number);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
