/*
 * Builds a Retrofit client and its ApiService proxy for each ApiClient instance, on an OkHttp
 * client with a logging interceptor, and posts asynchronous callbacks on the main looper. The base
 * URL can be overridden by the brabevel.api.url system property. buildRequestBody separately
 * assembles request JSON from string-valued parameters plus a pre-serialized data field.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.brabevel.sdk.utils.LogUtil;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Http请求
 */
public class ApiClient {
    public final Retrofit retrofit;
    public final ApiService apiService;

    {
        // 服务器地址可由系统属性 brabevel.api.url 指定；回调在主线程执行（与Android上Retrofit的默认行为一致）
        retrofit = new Retrofit.Builder().baseUrl(System.getProperty("brabevel.api.url", "https://sdk-api.example/api/mobile/v1/"))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(createHttpClientBuilder().build()).build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * 创建Http服务的构建器
     */
    public final OkHttpClient.Builder createHttpClientBuilder() {
        //okhttp创建
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        //日志拦截器创建
        LogInterceptor logInterceptor = new LogInterceptor("SDK_HTTP");
        //初始化日志级别
        if (LogUtil.isOpenLog()) {
            logInterceptor.setLevel(LogInterceptor.LogLevel.BODY);
        } else {
            logInterceptor.setLevel(LogInterceptor.LogLevel.BASIC);
        }
        // Besides the LogLevel chosen above, the interceptor also receives the java.util.logging
        // Level INFO through a separate overload.
        logInterceptor.setLevel(Level.INFO);
        //添加日志拦截器
        httpClientBuilder.addInterceptor(logInterceptor);
        return httpClientBuilder;
    }

    /**
     * 构建请求体
     *
     * @param signMap  所有参数
     * @param dataJson data字段的JSON
     */
    public String buildRequestBody(SortedMap<String, Object> signMap, String dataJson) {
        // Non-null values are stored as their toString() text, so numbers end up as JSON strings,
        // and any "data" entry is removed so only dataJson supplies that field.
        SortedMap<String, Object> data = new TreeMap<>();
        for (String key : signMap.keySet()) {
            if (signMap.get(key) != null) {
                data.put(key, signMap.get(key).toString());
            }
        }
        data.remove("data");
        String json = JsonUtil.toJson(data);
        // Cuts the closing brace and appends dataJson unparsed as the last field; e.g. {a=1} with
        // dataJson {"x":2} gives {"a":"1","data":{"x":2}}.
        json = json.substring(0, json.length() - 1);
        json = json + ",\"data\":" + dataJson + "}";

        return json;
    }
}
