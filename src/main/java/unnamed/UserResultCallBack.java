package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserResultCallBack extends UserCallback {
    void onPasswordVerified(UserDataBean userDataBean);

    /**
     * This also receives the type string that was sent with the check.
     */
    void onTypeVerified(UserDataBean userDataBean, String type);

    void onMobileBound(UserDataBean userDataBean);

    void onRealNameSubmitted(UserDataBean userDataBean);
}
