/*
 * UserCallback extension with five abstract login-related callbacks, each receiving the
 * UserDataBean for that outcome.
 */
package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserStatusListener extends UserCallback {
    void onLogin(UserDataBean userDataBean);
    void onTokenLogin(UserDataBean userDataBean);
    void onForgetPassword(UserDataBean userDataBean);
    void onOauthLogin(UserDataBean userDataBean);
    void onMobileLogin(UserDataBean userDataBean);
}
