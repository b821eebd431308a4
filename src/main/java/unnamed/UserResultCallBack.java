/*
 * Receives SdkApiClient's results for password change, real-name check and submission, and mobile
 * binding.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserResultCallBack extends UserCallback {
    void onPasswordChanged(UserDataBean userDataBean);

    void onRealNameChecked(UserDataBean userDataBean, String type);

    void onMobileBound(UserDataBean userDataBean);

    void onRealNameSubmitted(UserDataBean userDataBean);
}
