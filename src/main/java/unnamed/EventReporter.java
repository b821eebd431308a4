package unnamed;

public interface EventReporter {

    void sendEvent(String arg0, String arg1, String arg2, UserResultCallBack arg3);

    void sendEventWithExtra(String arg0, String arg1, String arg2, String arg3, UserResultCallBack arg4);

    void sendReport(String arg0, String arg1, String arg2, UserResultCallBack arg3);

    void sendReportWithExtra(String arg0, String arg1, String arg2, String arg3, UserResultCallBack arg4);
}
