/*
 * Thin wrapper over one shared Gson instance that serializes objects to JSON and parses JSON into
 * a given class; malformed input throws JsonSyntaxException.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Json工具类
 */
public class JsonUtil {
    public static Gson gson = new Gson();

    /**
     * 将对象序列化为json字符串
     */
    public static <T> String toJson(T object) {
        return gson.toJson(object);
    }

    /**
     * 通过Json字符串解析出对象
     */
    public static <T> T fromJson(String jsonStr, Class<T> clazz) throws JsonSyntaxException {
        return gson.fromJson(jsonStr, clazz);
    }
}
