/*
 * Produces an MD5 request signature. Parameters with non-null, non-empty values are joined in key
 * order as key=value& and followed by signKey, and the digest is then rendered as lowercase hex.
 */
package unnamed;

import android.text.TextUtils;

import com.brabevel.sdk.utils.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;

public class SignUtil {

    public static String signKey = "1";

    /**
     * 签名字符串
     */
    public static String sign(SortedMap<String, Object> parameters) {
        String signString = buildSignString(parameters, signKey);
        if (TextUtils.isEmpty(signString)) {
            return "";
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] md5Array = messageDigest.digest(signString.getBytes());
            StringBuilder md5StrBuilder = new StringBuilder();
            for (byte b : md5Array) {
                // Masking with 0xFF turns the signed byte into 0..255, and single digits are
                // zero-padded, so each byte yields two characters and the result is 32 long; e.g.
                // -1 gives ff and 10 gives 0a.
                String res = Integer.toHexString(b & 0xFF);
                if (res.length() == 1) {
                    res = "0" + res;
                }
                md5StrBuilder.append(res);
            }
            return md5StrBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 拼接签名字符串
     */
    public static String buildSignString(SortedMap<String, Object> parameters, String signKey) {
        StringBuilder sb = new StringBuilder();
        //字段名使用ASCII码顺序（字典序）排序
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            if (entry.getValue() != null && !"".equals(entry.getValue())) {
                // A TreeMap entry's toString gives key=value; e.g. {a=1, b="", c=x} with key 1
                // becomes a=1&c=x&1.
                sb.append(entry.toString());
                sb.append("&");
            }
        }
        sb.append(signKey);

        LogUtil.i("register：%s", sb.toString());
        return sb.toString();
    }
}
