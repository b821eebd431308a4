package unnamed;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserAdminListener extends UserCallback {
    void onUserFrozen(UserDataBean userDataBean);
    void onUserUnfrozen(UserDataBean userDataBean);
    void onUserDeleted(UserDataBean userDataBean);
}
