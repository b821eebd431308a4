package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserStatusListener extends UserCallback {
    void onUserLogin(UserDataBean userDataBean);
    void onUserLogout(UserDataBean userDataBean);
    void onUserBanned(UserDataBean userDataBean);
    void onUserRebind(UserDataBean userDataBean);
    void onUserReset(UserDataBean userDataBean);
}
