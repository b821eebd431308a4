package unnamed;

public interface EventReporter {

    void sendEvent(String accessToken, String password, String gameId, UserResultCallBack callback);

    void sendEventWithExtra(String accessToken, String idCard, String realName, String gameId, UserResultCallBack callback);

    void sendReport(String accessToken, String type, String gameId, UserResultCallBack callback);

    void sendReportWithExtra(String accessToken, String mobile, String code, String gameId, UserResultCallBack callback);
}
