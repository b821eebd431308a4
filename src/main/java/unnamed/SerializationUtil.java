/*
 * Turns serializable objects into Base64 text with Java object serialization and back, so they can
 * be kept as preference strings. Failures are never thrown to the caller: serialize returns an
 * empty string and deserialize returns null.
 */
package unnamed;

import android.util.Base64;

import com.brabevel.sdk.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {

    public static String serialize(Object obj) {
        String serStr = "";
        // A non-serializable object, null included, is logged and gives an empty string.
        if (obj instanceof Serializable) {
            try {
                // 创建字节输出流
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // 创建对象输出流，new对象
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                // writeObject是把对象写进流中，然后字节流写进缓冲流中
                objectOutputStream.writeObject(obj);
                // 把缓冲流转换成字符串
                serStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
                // An IOException before this point leaves serStr empty.
                objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e("the object must implement Serializble");
        }
        return serStr;
    }

    /**
     * 反序列化
     */
    public static Object deserialize(String serStr) {
        try {
            // Null or empty input returns null before any decoding is attempted.
            if (serStr == null || serStr.equals("")) {
                return null;
            }
            // 读字符串的流
            byte[] bytes = Base64.decode(serStr.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
            // Any decode, class or stream failure is caught and gives null, so callers cannot tell
            // corrupt data from no data.
            return objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
