/*
 * An OkHttp interceptor that logs each call through java.util.logging under the given tag, at a
 * settable level. Before the call it logs the method and URL. After the call it logs status,
 * message, URL and elapsed milliseconds. In BODY mode it also logs request and response bodies,
 * but only those whose media type isText accepts.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Http日志拦截器: BASIC logs the request line and the response status, BODY also the text bodies.
 */
public class LogInterceptor implements Interceptor {
    public enum LogLevel { BASIC, BODY }

    private final Logger logger;
    /**
     * Defaults: BASIC detail at INFO.
     */
    private LogLevel logLevel = LogLevel.BASIC;
    private Level level = Level.INFO;

    public LogInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    /**
     * The two setLevel overloads differ by argument type: this one picks the detail, the other
     * picks the logging Level.
     */
    public void setLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log(level, "--> " + request.method() + " " + request.url());
        RequestBody requestBody = request.body();
        if (logLevel == LogLevel.BODY && requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            // The body is copied into a separate Buffer for logging, and the request passed on is
            // the original. The charset comes from the content type, or is UTF-8 when it names
            // none.
            requestBody.writeTo(buffer);
            logger.log(level, buffer.readString(requestBody.contentType().charset(StandardCharsets.UTF_8)));
        }
        // Only chain.proceed is timed, so body logging is not counted in the elapsed milliseconds.
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // Logs the URL of the request that produced the response, which can differ from the first
        // URL after a redirect.
        logger.log(level, "<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        if (logLevel == LogLevel.BODY) {
            // peekBody with Long.MAX_VALUE copies the whole body into memory without consuming it,
            // so the caller can still read the response returned below.
            ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);
            if (isText(responseBody.contentType())) {
                logger.log(level, responseBody.string());
            }
        }
        return response;
    }

    private static boolean isText(MediaType mediaType) {
        return mediaType != null && ("text".equals(mediaType.type()) || mediaType.subtype().contains("json")
                || mediaType.subtype().contains("x-www-form-urlencoded") || mediaType.subtype().contains("xml"));
    }
}
