package unnamed;

import android.content.Context;

import com.brabevel.yysdk.bean.ErrorDataBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;

/**
 * Records an uncaught exception's stack trace in the event log, which AppDialog uploads later,
 * then hands the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        ErrorDataBean errorDataBean = new ErrorDataBean();
        errorDataBean.setMsg(stackTrace.toString());
        LogFiles.write(context, "BRABEVEL_EVENT_LOG.log", Collections.singletonList(errorDataBean));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
